package testsupport

import com.th1games.oze.R
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import java.net.URL

/** The stand-in server on the port the app's settings point at, started once for the test run. */
object StandIn {
    private var running: StandInServer? = null

    /** Each Robolectric sandbox loads its own copy of this object: the last one to ask owns the port. */
    fun server(): StandInServer = running?.takeIf { System.getProperties()[KEY] === it } ?: run {
        System.getProperties()[KEY]?.let { it.javaClass.getMethod("stop").invoke(it) }
        StandInServer.start(URL(RuntimeEnvironment.getApplication().getString(R.string.setting_api_url)).port)
            .also { running = it; System.getProperties()[KEY] = it }
    }

    private const val KEY = "standin.server"
}
