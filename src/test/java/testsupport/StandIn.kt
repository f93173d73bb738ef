package testsupport

import com.th1games.oze.R
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import java.net.URL

/** The stand-in server on the port the app's settings point at, started once for the test run. */
object StandIn {
    private var running: StandInServer? = null

    fun server(): StandInServer = running ?: StandInServer.start(
        URL(RuntimeEnvironment.getApplication().getString(R.string.setting_api_url)).port
    ).also { running = it }
}
