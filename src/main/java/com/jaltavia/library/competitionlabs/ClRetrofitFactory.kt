/*
 * Builds one shared Retrofit instance for the workspace API and hands out service proxies through
 * create. The Retrofit object is built when the lazy singleton is first read. It uses the base URL
 * from ClApiRepository, Gson for bodies, RxJava2 call adapters and an OkHttp client whose
 * interceptors run in the order added: the logger first, then the header interceptor. The logger
 * reads each response body from a buffered copy, so the converter can still parse it afterwards.
 * The cookie helpers join the set-cookie headers from login and register responses into one string
 * and write it under the key "cookie".
 */
package com.jaltavia.library.competitionlabs

import com.jaltavia.library.common.state.LogTag
import com.jaltavia.library.common.utils.SPreference
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.nio.charset.Charset

/**
 * The constructor is private, so callers reach the single object through instance, whose first
 * read also builds the Retrofit object and its client.
 */
class ClRetrofitFactory private constructor() {
    private val retrofit: Retrofit =
        Retrofit.Builder()
            .baseUrl(ClApiRepository.clWorkspaceUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(initOkHttpClient())
            .build()

    /**
     * Adds a JSON content type and a UTF-8 charset header to every request it sees, keeping the
     * original URL, method and body.
     */
    private fun initCommonInterceptor(): Interceptor =
        Interceptor { chain: Interceptor.Chain ->
            chain.request()
                .newBuilder().also {
                    it.addHeader("Content-Type", "application/json")
                    it.addHeader("charset", "UTF-8")
                }
                .build()
                .let { chain.proceed(it) }
        }

    /**
     * Sends the request on first, so the cookies come from the real response; only URLs containing
     * user/login or user/register have their set-cookie headers joined and saved.
     */
    private fun initCookieIntercept(): Interceptor =
        Interceptor { chain ->
            chain.request()
                .run {
                    chain.proceed(this)
                        .also { resp ->
                            url().toString().let { url ->
                                this.url().encodedPath().let { path ->
                                    if (url.contains("user/login") || url.contains("user/register")) {
                                        resp.headers("set-cookie").also { list ->
                                            list?.let { cookieList -> saveCookie(path, parseCookie(cookieList)) }
                                        }
                                    }
                                }
                            }
                        }
                }
        }

    private fun initLogInterceptor(): Interceptor =
        Interceptor { chain ->
            chain.request().let { request ->
                request.newBuilder()
                    .let { builder ->
                        val url = request.url().encodedPath()
                        chain.proceed(builder.build()).let { response ->

                            LogTag.WEBAPI.name.logDebug("❤️➡️ ${request.url()} ${request.method()}")
                            val contentType: MediaType? = response.body()?.contentType()
                            val responseString: String =
                                response.body()?.source()?.let { source ->
                                    source.request(Long.MAX_VALUE)
                                    val buffer: Buffer = source.buffer()
                                    // The charset comes from the Content-Type parameter, falling
                                    // back to the platform default when the header or its charset
                                    // is absent.
                                    buffer.clone().readString(contentType?.charset(Charset.defaultCharset()) ?: Charset.defaultCharset())
                                } ?: ""
                            // Any status outside 200..299 also goes to the error log, for example
                            // a 301 or a 404.
                            if (response.code() < 200 || response.code() >= 300) {
                                LogTag.ERROR.name.logError("❌httpCode: + ${response.code()} +  &&  + ${response.request().url()}")
                            }

                            val requestUrl = response.request().url().toString()
                            // The first match wins: a GET to .../user/self goes to SelfAPI, while
                            // a POST to the same URL falls through to the payment, game or general
                            // WEBAPI branches.
                            if (requestUrl.contains("/self") && response.request().method() == "GET") {
                                "⬅️⬅️ ${response.request().url()} $responseString".logDebug(LogTag.SelfAPI)
                            } else if (response.request().url().toString().contains("/payment/v2")) {
                                "⬅️⬅️ ${response.request().url()} $responseString".logDebug(LogTag.PAYMENT)
                            } else if (requestUrl.contains("/game/")) {
                                "⬅️⬅️ ${response.request().url()} $responseString".logDebug(LogTag.GameAPI)
                            } else {
                                "⬅️⬅️ ${response.request().url()} $responseString".logDebug(LogTag.WEBAPI)
                            }

                            response
                        }
                    }
            }
        }

    private fun initOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(initLogInterceptor())
        builder.addInterceptor(initCommonInterceptor())
        // OkHttp will not quietly retry a request after a connection failure, so the error is
        // passed back to the caller.
        builder.retryOnConnectionFailure(false)
        return builder.build()
    }

    /**
     * cookies are separated by ";" so when parsing, all cookies are output as StringBuilder to separate them
     * e.g: cookies:{"abc=xxx","def=ooo"}
     * @param cookies : original cookie
     */
    private fun parseCookie(cookies: List<String>): String {
        if (cookies.isEmpty()) {
            return ""
        }
        val sb = StringBuilder()
        for (cookie in cookies) {
            // Example: {"abc=xxx","def=ooo"} builds "abc=xxx;def=ooo;" here, and the trailing
            // separator is removed below.
            sb.append(cookie).append(";")
        }
        return if (sb.isEmpty()) {
            ""
        } else sb.deleteCharAt(sb.length - 1).toString()
    }

    /**
     * 保存cookie
     * @param path : e.g: user/login 和 user/register 会返回cookie
     * @param cookie : original cookie
     */
    private fun saveCookie(
        path: String?,
        cookie: String
    ) {
        // The path only gates the write; any non-null path stores under the same key "cookie", so
        // a later login overwrites a cookie saved from register.
        if (path != null) {
            // Assigning through the SPreference delegate hands the value over under key "cookie";
            // the default passed in is the same cookie string.
            var savedCookie: String by SPreference("cookie", cookie)
            savedCookie = cookie
        }
    }

    /**
     * Returns a Retrofit proxy for a service interface; every proxy shares this one client and its
     * interceptors.
     */
    fun <T> create(clazz: Class<T>): T {
        return retrofit.create(clazz)
    }

    companion object {
        @JvmStatic
        val instance: ClRetrofitFactory by lazy { ClRetrofitFactory() }
    }
}
