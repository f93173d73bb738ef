/*
 * Sends analytics events and performance traces to Firebase from one shared object. init must run
 * first, because it fills the two lateinit handles and any reporting call made before that throws
 * on the uninitialized property. Traces live in a map keyed by PerformanceType name, which holds
 * at most one running trace per type; startTrace opens that trace and stopTrace closes it.
 */
package com.torbedex.app.utils

import android.app.Application
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.Firebase
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.performance
import com.google.firebase.perf.metrics.Trace
import com.jaltavia.library.model.ErrorBean
import com.jaltavia.library.model.GameOptionData

object DataReportUtils {

    lateinit var mFirebaseAnalytics: FirebaseAnalytics
    lateinit var mFirebasePerformance: FirebasePerformance
    private val traces = linkedMapOf<String, Trace?>()

    fun init(application: Application?) {
        // Each Firebase setup step has its own try, so a failed analytics setup still lets
        // performance tracing start; a step that fails leaves its handle uninitialized.
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(application!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            mFirebasePerformance = Firebase.performance
            //init
            enumValues<PerformanceType>().forEach {
                traces[it.name] = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reportError(error: ErrorBean) {
        val bundle = Bundle()
        bundle.putString("code", error.code)
        bundle.putString("message", error.message)
        // A failure while adding info or extend is swallowed, so the event still goes out with
        // code and message.
        try {
            error.info?.let {
                bundle.putString("info", it.toString())
            }
            error.extend?.let {
                bundle.putString("extend", it)
            }
        } catch (e: Exception) {
        }
        mFirebaseAnalytics.logEvent(LogEventType.load_error.name, bundle)
    }

    fun logEvent(logName: String, vararg putData: LogEventData) {
        val bundle = Bundle()
        putData.forEach {
            bundle.putString(it.putName, it.putValue)
        }
        mFirebaseAnalytics.logEvent(logName, bundle)
    }

    fun startTrace(type: PerformanceType, data: GameOptionData? = null) {
        val typeName = type.name
        timber.log.Timber.tag("Performance").d("\u267B\uFE0F" + "traceStart $typeName")
        // Calling start twice for one type without a stop ends the earlier trace as ABNORMAL
        // before replacing it.
        traces[typeName]?.apply {
            putAttribute("STATUS", "ABNORMAL")
            stop()
        }
        traces[typeName] = mFirebasePerformance.newTrace(typeName).apply {
            start()
            data?.let {
                putAttribute("Provider", it.providerId ?: "")
                putAttribute("Game_ID", it.gameId ?: "")
                putAttribute("Game_Name", it.name?.enUS ?: "")
            }
        }
    }


    fun stopTrace(type: PerformanceType) {
        val typeName = type.name
        timber.log.Timber.tag("Performance").d("\u26D4\uFE0F" + "traceStop $typeName")
        traces[typeName]?.apply {
            putAttribute("STATUS", "NORMAL")
            stop()
        }
        // Clearing the slot makes a second stop for the same type a no-op.
        traces[typeName] = null
    }

}
