/*
 * Builds one shared Retrofit client, reached through the lazily created instance, from which API
 * interfaces such as HostApiService are made with create. Calls go to JaltaviaApp.FrontendApiURL
 * unless they pass a full @Url, bodies are parsed with Gson and results come back as RxJava 2
 * types. Every call passes through two OkHttp interceptors in the order they were added: the
 * logging one is outermost, so it sees the request before the common headers are added and gets
 * the response after the inner one returns.
 */
package com.jaltavia.library.hostswitch

import com.jaltavia.library.JaltaviaApp
import com.jaltavia.library.common.state.LogTag
import java.net.HttpURLConnection
import java.nio.charset.Charset
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSource
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class DomainUrlManager {
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(JaltaviaApp.FrontendApiURL)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(initOkHttpClient())
        .build()

    /**
     * Adds JSON and UTF-8 headers to every request; addHeader appends, so a Content-Type already
     * set stays alongside the new one.
     */
    private fun initCommonInterceptor(): Interceptor {
        return Interceptor { chain ->
            val request: Request = chain.request()
            val newBuilder: Request.Builder = request.newBuilder()
            newBuilder.addHeader("Content-Type", "application/json")
            newBuilder.addHeader("charset", "UTF-8")

            chain.proceed(newBuilder.build())
        }
    }

    private fun initLogInterceptor(): Interceptor {
        return Interceptor { chain ->
            val request: Request = chain.request()
            val newBuilder: Request.Builder = request.newBuilder()
            request.url().host()

            val response: Response = chain.proceed(newBuilder.build())
            val outLog = "\u2764\uFE0F\u27A1\uFE0F " + request.url() + " " + request.body()

            val body = response.body()
            val source: BufferedSource
            var bodyString = ""
            var charset: Charset = Charset.defaultCharset()
            if (body != null) {
                source = body.source()
                // Loads the whole body into the buffer and reads a clone, so the response body is
                // not used up and callers can still read it.
                source.request(Long.MAX_VALUE)
                val buffer = source.buffer()
                val contentType = body.contentType()
                if (contentType != null) {
                    // When the content type names no charset, the platform default passed in is
                    // kept.
                    charset = contentType.charset(charset)!!
                }
                bodyString = buffer.clone().readString(charset)
            }

            // Codes outside 200..299 count as errors, e.g. 404 or 503, while 204 does not.
            if (response.code() < HttpURLConnection.HTTP_OK || response.code() >= HttpURLConnection.HTTP_MULT_CHOICE) {
                LogTag.ERROR.name
                val errorLog = "\u274ChttpCode: + ${response.code()} +  &&  + ${response.request().url()}"
            }
            LogTag.WEBAPI.name
            val inLog = "\u2B05\uFE0F\u2B05\uFE0F ${response.request().url()} $bodyString"

            response
        }
    }

    private fun initOkHttpClient(): OkHttpClient {
        val dispatcher = Dispatcher()
        // At most 10 requests run at once per host.
        dispatcher.setMaxRequestsPerHost(10)
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
        builder.addInterceptor(initLogInterceptor())
        builder.addInterceptor(initCommonInterceptor())
        builder.dispatcher(dispatcher)
        builder.retryOnConnectionFailure(false) //是否需要失败重连
        return builder.build()
    }

    fun <T> create(clazz: Class<T>): T {
        return retrofit.create(clazz)
    }

    companion object {
        @JvmStatic
        val instance: DomainUrlManager by lazy{ DomainUrlManager()}

    }
}
