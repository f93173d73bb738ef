package com.jaltavia.library.hostswitch

import com.jaltavia.library.JaltaviaApp
import com.jaltavia.library.common.state.LogTag
import java.net.HttpURLConnection
import java.nio.charset.Charset
import okhttp3.a0
import okhttp3.d0
import okhttp3.f0
import okhttp3.h0
import okhttp3.s
import okio.e_2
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

    private fun initCommonInterceptor(): a0 {
        return a0 { chain ->
            val request: f0 = chain.request()
            val newBuilder: f0.a = request.g()
            newBuilder.a("Content-Type", "application/json")
            newBuilder.a("charset", "UTF-8")

            chain.d(newBuilder.b())
        }
    }

    private fun initLogInterceptor(): a0 {
        return a0 { chain ->
            val request: f0 = chain.request()
            val newBuilder: f0.a = request.g()
            request.i().m()

            val response: h0 = chain.d(newBuilder.b())
            val outLog = "\u2764\uFE0F\u27A1\uFE0F " + request.i() + " " + request.a()

            val body = response.a()
            val source: e_2
            var bodyString = ""
            var charset: Charset = Charset.defaultCharset()
            if (body != null) {
                source = body.source()
                // Buffers the whole body so it can be read here without consuming it for the
                // caller.
                source.request(Long.MAX_VALUE)
                val buffer = source.f()
                val contentType = body.contentType()
                if (contentType != null) {
                    // Falls back to the platform default charset when the response has no content
                    // type charset.
                    charset = contentType.b(charset)
                }
                // Reads a clone, leaving the buffered bytes for the converter downstream.
                bodyString = buffer.clone().A0(charset)
            }

            // Anything outside 200..299 counts as an error for logging.
            if (response.d() < HttpURLConnection.HTTP_OK || response.d() >= HttpURLConnection.HTTP_MULT_CHOICE) {
                LogTag.ERROR.name
                val errorLog = "\u274ChttpCode: + ${response.d()} +  &&  + ${response.w().i()}"
            }
            LogTag.WEBAPI.name
            val inLog = "\u2B05\uFE0F\u2B05\uFE0F ${response.w().i()} $bodyString"

            response
        }
    }

    private fun initOkHttpClient(): d0 {
        val connectionPool = s()
        // Connection pool setting passed as 10.
        connectionPool.j(10)
        val builder: d0.b = d0.b()
        // Added before the header interceptor, so the logged request lacks the added headers.
        builder.a(initLogInterceptor())
        builder.a(initCommonInterceptor())
        builder.d(connectionPool)
        // Retry on connection failure is off, so a dead host fails at once instead of being
        // retried.
        builder.f(false) //是否需要失败重连
        return builder.b()
    }

    fun <T> create(clazz: Class<T>): T {
        return retrofit.create(clazz)
    }

    companion object {
        @JvmStatic
        val instance: DomainUrlManager by lazy{ DomainUrlManager()}

    }
}
