/*
 * Finds the fastest reachable API host and can keep checking it on a timer. initial must run
 * first: it stores the callback, builds hostApiService and fetches the host list file, which is
 * kept in domainHost and checked at once with isInitialize true. checkAllHost calls every listed
 * host's health endpoint in parallel, times each response with status 200 and hands the map to
 * getHostByResponseTime, which reports the quickest host or a failure. startUpdate reuses
 * domainHost to repeat the check with isInitialize false through pollingUtil until stopUpdate.
 */
package com.jaltavia.library.hostswitch

import android.os.Handler
import com.jaltavia.library.competitionlabs.ClRxSubscribe
import com.jaltavia.library.model.DomainHost
import com.jaltavia.library.model.ErrorBean
import com.jaltavia.library.model.HostHealth
import com.jaltavia.library.utils.PollingUtil
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

object DomainSwitchRepo {

    interface HostCheckCallBack{
        fun onHostCheck(host:String, isInitialize:Boolean)
        fun onHostCheckFail(bean: ErrorBean?,isInitialize:Boolean)
    }

    private const val HTTP_OK  = 200
    private val mHandler = Handler();
    private val pollingUtil = PollingUtil(mHandler)
    /**
     * Receives each result; isInitialize tells the check right after loading the host file apart
     * from polled checks.
     */
    var hostCheckCallBack: HostCheckCallBack? = null
    var domainHost:DomainHost? = null
    private var mRunnable: Runnable? = null
    /**
     * Keeps repeated startUpdate calls from starting a second loop; only stopUpdate clears it.
     */
    private var updating = false
    private const val periodTime: Long = 60 //seconds
    /**
     * Both are set in initial; getHostFile or checkAllHost called before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hostApiService: HostApiService
    lateinit var hostFileUrl:String

    fun checkAllHost(domainHost: DomainHost, isInitialize:Boolean){
        var requestList = mutableListOf<Observable<Response<HostHealth>>>().apply {
            for (host:String in domainHost.host){
                // A host that cannot be reached counts as unhealthy rather than failing the whole check.
                add(hostApiService.getHostHealth(host+"/health",System.currentTimeMillis())
                    .onErrorReturnItem(Response.error(503, ResponseBody.create(null, ""))))
            }
        }
        // Zip waits for every host request; unreachable hosts arrive as 503 and are left out.
        val responseTimes = Observable.zip(requestList, Function<Array<Any>, Map<String,Long>> { arrayData ->
            val map = LinkedHashMap<String,Long>()
            // The zipped array follows the order of domainHost.host, so the LinkedHashMap keeps
            // that order, which decides ties when the fastest host is chosen.
            for (data in arrayData){
                if (data is Response<*>){
                    "${data.raw().request().url()} HOST -> ${data.raw().receivedResponseAtMillis() - data.raw().sentRequestAtMillis()}"
                    // The time is OkHttp's sent-to-received span, e.g. sent at 1000 ms and
                    // received at 1180 ms gives 180.
                    if (data.code() == HTTP_OK){
                        map.put(data.raw().request().url().host(),data.raw().receivedResponseAtMillis() - data.raw().sentRequestAtMillis())
                    }
                }
            }
            map
        })
        responseTimes.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : ClRxSubscribe<Map<String, Long>>() {
                override fun onSuccess(map: Map<String, Long>) {
                    getHostByResponseTime(map,isInitialize)
                }
                override fun onFailed(error: ErrorBean?) {
                    super.onFailed(error)
                    hostCheckCallBack?.onHostCheckFail(error,isInitialize)
                }
            })
    }

    fun getHostByResponseTime(hostMap:Map<String,Long>, isInitialize:Boolean){
        // Example: {a.com=180, b.com=95} picks b.com, and equal times keep the earlier host; an
        // empty map, where no host answered 200, gives null and a failure with an empty ErrorBean.
        val host = hostMap.minByOrNull { it.value }
        if (host != null) {
           hostCheckCallBack?.onHostCheck(host.key,isInitialize)
        }else{
            hostCheckCallBack?.onHostCheckFail(ErrorBean(),isInitialize)
        }
    }

    fun getHostFile(url: String){
        hostApiService.getDomainHostFile(url)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : ClRxSubscribe<DomainHost>() {
                override fun onSuccess(result: DomainHost?) {
                    // A null host file is ignored, and no callback fires for it.
                    result?.let {
                        domainHost = it
                        checkAllHost(it, true)
                    }
                }
                override fun onFailed(error: ErrorBean?) {
                    super.onFailed(error)
                    hostCheckCallBack?.onHostCheckFail(error,true)
                }
            })
    }

    fun initial(hostFileUrl:String,hostChangeCallBack: HostCheckCallBack){
        this@DomainSwitchRepo.hostFileUrl = hostFileUrl
        hostCheckCallBack = hostChangeCallBack
        hostApiService = DomainUrlManager.instance.create( HostApiService::class.java)
        getHostFile(hostFileUrl)
    }

    fun isUpdating():Boolean{
        return updating
    }

    fun startUpdate(){
        // Does nothing until getHostFile has stored a host list.
        domainHost?.let { apiHost ->
            if (!updating) {
                // Ends any earlier runnable before the reference is replaced, so the old one is
                // not left running after it can no longer be stopped.
                pollingUtil.endPolling(mRunnable)
                mRunnable = Runnable{
                    "Check Host Size: ${apiHost.host.size}"
                    checkAllHost(apiHost,false)
                }
                // periodTime is in seconds, so 60 becomes 60000 ms here.
                pollingUtil.startPolling(mRunnable!!, periodTime*1000, true)
                updating = true
            }
        }
    }

    fun stopUpdate(){
        // Clearing updating lets a later startUpdate begin a new loop.
        pollingUtil.endPolling(mRunnable)
        updating = false
    }
}
