package launch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.FacebookSdk
import com.torbedex.app.activity.view.PwaFragment
import com.torbedex.app.http.ApiConfig
import com.zing.zalo.zalosdk.oauth.ZaloSDK
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import testsupport.StandIn
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Starts the app under Robolectric as a device would, against the stand-in server (README, "Start
 * the app"). Not a test: its name matches none of surefire's test patterns, so `mvn test` leaves it
 * out; run it with
 *
 *     mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 *
 * It does only the host's part: starts the launcher activity, lets the clock run, starts the
 * activity the app asks for, and fetches the page the WebView was given (Robolectric's WebView
 * loads nothing). It prints what each screen shows and saves target/start-app/<n>-<screen>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
class StartApp {
    private val out = File("target/start-app").apply { mkdirs() }
    private val looper = shadowOf(Looper.getMainLooper())

    @Test
    fun start() {
        val server = StandIn.server()
        say("stand-in server at ${server.baseUrl()}")
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch)
            .setup().get()
        screen("1-splash", splash)

        // Let the app run until it starts its next screen or shows a dialog (the update offer).
        var next: Intent? = null
        val deadline = System.currentTimeMillis() + 20_000
        while (next == null && ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < deadline) {
            looper.idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
            next = shadowOf(splash).nextStartedActivity
        }
        say("config fetched: PWA_URL=${ApiConfig.PWA_URL}, Zalo app id=${ZaloSDK.Instance.appID}, " +
            "Facebook app id=${if (FacebookSdk.isInitialized()) FacebookSdk.getApplicationId() else "(not set)"}")
        ShadowAlertDialog.getLatestAlertDialog()?.let { dialog ->
            say("update offered: ${texts(dialog.window!!.decorView).joinToString(" | ")}")
            shot("2-update", dialog.window!!.decorView)
            return
        }
        if (next == null) {
            say("the splash opened no screen within 20 s")
            return
        }
        say("no update needed; splash finished=${splash.isFinishing}, starts ${next.component?.className}")

        @Suppress("UNCHECKED_CAST")
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
            .setup().get() as androidx.fragment.app.FragmentActivity
        looper.idleFor(Duration.ofMillis(200))
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<PwaFragment>().firstOrNull()
        val webView = fragment?.agentWeb?.webCreator?.webView
        say("fragment added: ${fragment?.javaClass?.simpleName}; WebView: ${webView?.javaClass?.name}")
        val url = webView?.let { shadowOf(it).lastLoadedUrl }
        say("WebView loaded: $url")
        say("user agent: ${webView?.settings?.userAgentString}")
        fragment?.viewDataBinding?.let { b ->
            fun shown(v: View) = if (v.visibility == View.VISIBLE) "shown" else "hidden"
            say("main screen: loading box ${shown(b.loadingBox)}, error box ${shown(b.errorBox)}, overlay button ${shown(b.overlayImage)}")
        }
        screen("2-main", main)
        url?.let { page(it) }
    }

    /** Fetches the page as the WebView would, and prints its title and text. */
    private fun page(url: String) {
        val connection = URL(url).openConnection() as HttpURLConnection
        val html = connection.inputStream.bufferedReader().readText()
        val title = Regex("<title>(.*?)</title>").find(html)?.groupValues?.get(1)
        val text = html.replace(Regex("<title>.*?</title>"), "").replace(Regex("<[^>]+>"), " ")
            .replace(Regex("\\s+"), " ").trim()
        say("page ${connection.responseCode} \"$title\": $text")
    }

    private fun screen(name: String, activity: Activity) {
        looper.idle()
        val root = activity.window.decorView
        say("screen ${activity.javaClass.simpleName} shows: ${texts(root).joinToString(" | ").ifEmpty { "(no text)" }}")
        shot(name, root)
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun shot(name: String, view: View) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        val file = File(out, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        say("screenshot ${view.width}x${view.height}: ${file.path}")
    }

    private fun say(line: String) = println("[start] $line")
}
