/*
 * Builds one shared Retrofit client whose services return RxJava2 types and parse JSON with Gson.
 * Every call passes through three OkHttp application interceptors in the order they are added.
 * First comes a logging pass that sorts requests by URL and buffers the response body. Next, a
 * pass appends fixed JSON, version and platform headers. Last, a pass swaps the host for
 * JaltaviaApp.ApiHost when that is set. Callers get services through instance.create, so all of
 * them share the one client and its interceptor chain.
 */
package com.jaltavia.library.network

import com.jaltavia.library.JaltaviaApp
import com.jaltavia.library.JaltaviaLibrary
import com.jaltavia.library.common.state.LogTag
import com.jaltavia.library.common.utils.SPreference
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.nio.charset.Charset

/**
 * The private constructor leaves the lazy instance below as the only way to get a factory.
 */
class RetrofitFactory private constructor() {

    /**
     * Built once when the single instance is constructed, so FrontendApiURL is read only at that
     * moment; per-request host changes come from the host interceptor instead.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(JaltaviaApp.FrontendApiURL)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(initOkHttpClient())
        .build()

    companion object {
        // lazy uses its synchronized default, so concurrent first accesses still construct one
        // factory; @JvmStatic lets Java callers reach instance without going through Companion.
        @JvmStatic
        val instance: RetrofitFactory by lazy {
            RetrofitFactory()
        }
    }

    /**
     * Asks the shared Retrofit for an implementation of the given service interface, so every
     * service gets the same base URL, converters and client.
     */
    fun <T> create(clazz: Class<T>): T {
        return retrofit.create(clazz)
    }

    private fun initCommonInterceptor(): Interceptor {
        return Interceptor { chain ->
            val requestBuilder = chain.request().newBuilder()
            // addHeader appends rather than replaces, so a request that already carries one of
            // these headers is sent with both values.
            requestBuilder.addHeader("Content-Type", "application/json")
            requestBuilder.addHeader("charset", "UTF-8")
            requestBuilder.addHeader("X-TH1GAMES-VERSION", JaltaviaLibrary.APPVersion)
            requestBuilder.addHeader("X-TH1GAMES-PLATFORM", "app")

            chain.proceed(requestBuilder.build())
        }
    }


    /**
     * Saves the cookies returned by login and register requests.
     */
    private fun initCookieIntercept(): Interceptor {
        // Lets the request run first and only then inspects it, since the cookies arrive in the
        // response headers.
        return Interceptor { chain ->
            var request = chain.request()
            var response = chain.proceed(request)

            val path = request.url().toString()
            val host = request.url().host()
            // Plain substring matching on the full URL, so any URL containing user/login or
            // user/register triggers the save; a matching response with no Set-Cookie headers
            // still saves an empty string.
            if (path.contains("user/login") || path.contains("user/register")) {
                var cookies: List<String>? = response.headers("set-cookie")
                if (cookies != null) {
                    saveCookie(host, parseCookie(cookies))
                }
            }

            response
        }
    }

    private fun initHostInterceptor(): Interceptor {
        return Interceptor { chain ->
            var response: Response?
            val apiHost = JaltaviaApp.ApiHost
            // ApiHost is read on every request, so changing it redirects later calls without
            // rebuilding the client.
            if (apiHost != null) {
                val originalRequest = chain.request()
                var request = originalRequest
                try {
                    val urlBuilder = originalRequest.url().newBuilder()
                    // Only the host is replaced; scheme, port, path and query stay as built from
                    // the base URL and the service method.
                    urlBuilder.host(apiHost)
                    var url = urlBuilder.build()

                    val requestBuilder = originalRequest.newBuilder()
                    requestBuilder.url(url)
                    request = requestBuilder.build()
                } catch (e: Exception) {
                }
                // If building the new URL throws, for example on a host string OkHttp rejects,
                // request still holds the original, so the call goes to the base URL's host.
                response = chain.proceed(request)
            } else {
                response = chain.proceed(chain.request())
            }
            response

        }
    }

    private fun initLogInterceptor(): Interceptor {
        // Sits outermost in the chain, so oldRequest is the caller's request before headers and
        // host rewrite, while response.request() reflects the request after them; path checks
        // agree for both because only the host changes.
        return Interceptor { chain ->
            val oldRequest = chain.request()
            val newRequest = oldRequest.newBuilder()
            var oldHost = oldRequest.url().host()
            //获取response对象
            val response = chain.proceed(newRequest.build())
            var oldPath = oldRequest.url().toString()
            // Category is picked by substring in a fixed order: a GET whose URL contains /self is
            // SelfAPI before payment or game are checked, so a GET to a /game/.../self URL still
            // counts as SelfAPI.
            if (oldPath.contains("/self") && oldRequest.method() == "GET") {
                var tag = LogTag.SelfAPI.name
                "❤️➡️ " + response.request().url()
            } else if (response.request().url().toString().contains("/payment/v2")) {
                var tag = LogTag.PAYMENT.name
                "❤️➡️ " + oldRequest.url() + " " + oldRequest.body()
            } else {
                if (response.request().url().toString().contains("/game/")) {
                    var tag = LogTag.GameAPI.name
                    "❤️➡️ " + oldRequest.url() + " " + oldRequest.body()
                } else {
                    var tag = LogTag.WEBAPI.name
                    "❤️➡️ " + oldRequest.url() + " " + oldRequest.body()

                }
            }

            //获取response中body数据
            val responseBody = response.body()
            //返回数据
            val bodyString = if (responseBody != null) {
                val source = responseBody.source()
                // Asking for Long.MAX_VALUE bytes reads the whole body into the source's buffer,
                // so a large response is held in memory in full.
                source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
                val buffer = source.buffer()
                var charset = Charset.defaultCharset()
                val contentType = responseBody.contentType()
                if (contentType != null) {
                    charset = contentType.charset(charset)
                }
                // Reading from a clone leaves the original buffer unread, so the Gson converter
                // downstream still receives the full body.
                buffer.clone().readString(charset)
            } else {
                ""
            }
            // Any code outside 200..299, such as 404 or 500, takes the ERROR branch.
            if (response.code() in 200..299) {


            } else {
                var tag = LogTag.ERROR.name
                "❌httpCode: + ${response.code()} +  &&  + " + response.request().url()
            }

            // Same four-way classification as before the call, but every check here uses the
            // request recorded on the response.
            if (response.request().url().toString().contains("/self") && response.request().method() == "GET") {
                var tag = LogTag.SelfAPI.name
                "⬅️⬅️ " + response.request().url() + " " + bodyString
            } else if (response.request().url().toString().contains("/payment/v2")) {
                var tag = LogTag.PAYMENT.name
                "⬅️⬅️ " + response.request().url() + " " + bodyString
            } else {
                if (response.request().url().toString().contains("/game/")) {
                    var tag = LogTag.GameAPI.name
                    "⬅️⬅️ " + response.request().url() + " " + bodyString
                } else {
                    var tag = LogTag.WEBAPI.name
                    "⬅️⬅️ " + response.request().url() + " " + bodyString
                }
            }


            response
        }
    }

    private fun initOkHttpClient(): OkHttpClient {

        val builder = OkHttpClient.Builder()

        // The first interceptor added is outermost, so logging wraps the header and host passes,
        // and the host rewrite runs last, after the headers are added.
        builder.addInterceptor(initLogInterceptor())
        builder.addInterceptor(initCommonInterceptor())
        builder.addInterceptor(initHostInterceptor())
        // Connection failures are not retried, so they reach the RxJava observer as errors on the
        // first attempt.
        builder.retryOnConnectionFailure(false)
        return builder.build()
    }


    /**
     * Joins Set-Cookie values with ";" and drops the trailing one: ["a=1; Path=/", "b=2"] becomes
     * "a=1; Path=/;b=2", with attributes kept as received; an empty list gives an empty string.
     */
    private fun parseCookie(cookies: List<String>): String {
        if (cookies.isEmpty()) {
            return ""
        }
        val sb = StringBuilder()
        for (cookie in cookies) {
            sb.append(cookie).append(";")
        }
        val last = sb.lastIndexOf(";")
        return if (sb.isEmpty()) {
            ""
        } else {
            sb.deleteCharAt(last).toString()
        }
    }

    /**
     * 保存Cookie到SharedPreferences
     */
    private fun saveCookie(url: String?, cookies: String) {
        // The host only gates the write and is not part of the key, so every host shares the
        // single "cookie" entry and the latest login or register replaces it.
        url?.let {
            var savedCookie: String by SPreference("cookie", cookies)
            savedCookie = cookies
        }
    }

}
