/*
 * Declares the host health and host list calls; each takes a full URL through @Url in place of the
 * base URL.
 */
package com.jaltavia.library.hostswitch

import com.jaltavia.library.model.DomainHost
import com.jaltavia.library.model.HostHealth
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface HostApiService {
    /**
     * Wrapping in Response turns non-2xx replies into items, so callers can read the status code.
     */
    @GET
    fun getHostHealth(@Url url:String,@Query("ts") timeStamp:Long?): Observable<Response<HostHealth>>
    @GET
    fun getDomainHostFile(@Url url:String): Observable<DomainHost>
}
