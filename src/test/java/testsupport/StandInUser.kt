package testsupport

import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL

/** A fresh account on the stand-in server, signed in as the site would sign it in. */
class StandInUser(name: String = "u" + System.nanoTime()) {
    val uidSite: String = json("POST", "user/register/official/apk", """{"username":"$name","password":"secret1"}""").get("uid_site").asString
    val token: String = json("POST", "user/login", """{"username":"$name","password":"secret1"}""").get("token").asString

    /** Tops the balance up with a promo code, then plays one round of a game on the site page. */
    fun play(code: String) {
        call("POST", "activities/promo-code", """{"promoCode":"WELCOME"}""", token)
        call("GET", "game/play?code=$code&bet=1000&x=$token", null)
    }

    private fun json(method: String, path: String, body: String) = JsonParser.parseString(call(method, path, body)).asJsonObject

    private fun call(method: String, path: String, body: String?, auth: String? = null): String {
        val c = URL(StandIn.server().baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        if (auth != null) c.setRequestProperty("Authorization", auth)
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        check(c.responseCode == 200) { "$method $path: ${c.responseCode}" }
        return c.inputStream.bufferedReader().use { it.readText() }
    }
}
