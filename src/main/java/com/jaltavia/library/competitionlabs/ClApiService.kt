/*
 * Declares the Retrofit endpoints that ClApiRepository calls. Each call sends the API key in the
 * X-API-KEY header and returns an RxJava Observable of the parsed response. The @QueryName
 * parameters are appended as bare names with no value, so the repository passes whole filter
 * expressions through them.
 */
package com.jaltavia.library.competitionlabs

import com.jaltavia.library.model.ClMessage
import com.jaltavia.library.model.Competition
import com.jaltavia.library.model.Contests
import com.jaltavia.library.model.LeaderBoard
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryName

interface ClApiService {
    @GET("competitions")
    fun GetCompetitions(
        @Header("X-API-KEY") token: String,
        @Query(value = "_include", encoded = true) include: String,
        @QueryName statusCode1: String,
        @QueryName statusCode2: String,
        @Query("_lang") lang: String
    ): Observable<Competition>

    @GET("contests")
    fun GetContests(
        @Header("X-API-KEY") token: String,
        @Query(value = "competitionId", encoded = true) competitionId: String,
        @Query("_lang") lang: String
    ): Observable<Contests>

    /**
     * The contest id fills the path segment, and memberId and limit are sent as query parameters.
     */
    @GET("contests/{contestId}/leaderboard")
    fun GetLeaderBoard(
        @Header("X-API-KEY") token: String,
        @Path("contestId") contestId: String,
        @Query("memberId") memberId: String,
        @Query("limit") limit: String,
        @Query("_lang") lang: String
    ): Observable<LeaderBoard>

    @GET("members/reference/{uidSite}/messages")
    fun GetCLMessage(
        @Header("X-API-KEY") token: String,
        @Path("uidSite") uidSite:String,
        @Query("status") status: String
    ): Observable<ClMessage>
}
