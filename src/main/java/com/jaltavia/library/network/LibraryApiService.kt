/*
 * Retrofit interface in which each method describes one HTTP call relative to the base URL. Each
 * returned Observable sends its request when subscribed and emits the parsed answer. Config, login
 * and register calls go without a user token, and config and feeds also send the app secret
 * header. Path placeholders come from @Path arguments and request bodies are JsonObjects built by
 * the caller. Results are typed beans, plain lists, or BaseData and ListBaseData wrappers for the
 * activity and message calls.
 */
package com.jaltavia.library.network

import com.google.gson.JsonObject
import com.jaltavia.library.model.ActivityData
import com.jaltavia.library.model.ActivityDetailData
import com.jaltavia.library.model.AffiliateData
import com.jaltavia.library.model.AwardsData
import com.jaltavia.library.model.BankBean
import com.jaltavia.library.model.BaseData
import com.jaltavia.library.model.BaseResult
import com.jaltavia.library.model.BaseResultBean
import com.jaltavia.library.model.CollectData
import com.jaltavia.library.model.DeviceTokenResult
import com.jaltavia.library.model.ExchangResultData
import com.jaltavia.library.model.FeedData
import com.jaltavia.library.model.GameCategoryData
import com.jaltavia.library.model.GameListSearchResult
import com.jaltavia.library.model.GameOptionData
import com.jaltavia.library.model.GameTagSearchResult
import com.jaltavia.library.model.ListBaseData
import com.jaltavia.library.model.LoginResponse
import com.jaltavia.library.model.MailData
import com.jaltavia.library.model.MailTypeData
import com.jaltavia.library.model.PaymentDetail
import com.jaltavia.library.model.PaymentInfo
import com.jaltavia.library.model.PromotionData
import com.jaltavia.library.model.RewardData
import com.jaltavia.library.model.RewardResultBean
import com.jaltavia.library.model.ShaData
import com.jaltavia.library.model.StatementData
import com.jaltavia.library.model.TransactionBean
import com.jaltavia.library.model.UserData
import com.jaltavia.library.model.VerificationBean
import com.jaltavia.library.model.WithdrawRulesData
import com.jaltavia.library.model.history
import com.jaltavia.library.model.payResult
import com.jaltavia.library.model.withdrawResult
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * The front-end API behind every repository; the user token goes in the Authorization header.
 */
interface LibraryApiService {

    /**
     * Paths have no leading slash, so Retrofit appends them to the base URL's own path instead of
     * replacing it.
     */
    @GET("config")
    fun GetConfig(@Header("X-TH1GAMES-SECRET") appSecret: String): Observable<BaseResultBean>

    @GET("feeds")
    fun GetFeeds(
        @Header("Authorization") token: String,
        @Header("X-TH1GAMES-SECRET") appSecret: String
    ): Observable<FeedData>

    /**
     * This call and the next two send no Authorization header, only the JSON body.
     */
    @POST("user/login")
    fun Login(@Body body: JsonObject): Observable<LoginResponse>

    @POST("user/login/app")
    fun AppLogin(@Body body: JsonObject): Observable<LoginResponse>

    /**
     * Path values are URL-encoded, so a slash in channel becomes %2F rather than a new segment; a
     * null channel or subchannel makes Retrofit throw IllegalArgumentException before any request
     * is sent.
     */
    @POST("user/register/{channel}/{subchannel}")
    fun Register(
        @Path("channel") channel: String?,
        @Path("subchannel") subchannel: String?,
        @Body body: JsonObject
    ): Observable<UserData>

    @GET("user/self")
    fun GetSelf(@Header("Authorization") token: String): Observable<UserData>

    /**
     * Same path as GetSelf, but PATCH with a JSON body, answered with a generic BaseResult.
     */
    @PATCH("user/self")
    fun UpdateSelf(@Header("Authorization") token: String, @Body body: JsonObject): Observable<BaseResult>

    /**
     * verify sends no body, while reset and acknowledge on the neighbouring otp paths send one.
     */
    @POST("user/otp")
    fun verify(@Header("Authorization") token: String): Observable<VerificationBean>

    @POST("user/otp/reset")
    fun reset(@Header("Authorization") token: String, @Body body: JsonObject): Observable<VerificationBean>

    @POST("user/otp/acknowledge")
    fun acknowledge(@Header("Authorization") token: String, @Body body: JsonObject): Observable<BaseResult>

    /**
     * The answer is a top-level JSON array, read as a list of StatementData.
     */
    @GET("user/statements")
    fun GetStatements(@Header("Authorization") token: String): Observable<List<StatementData>>

    /**
     * The result type is Any, so callers get the body in whatever untyped form the converter
     * produces, not in a bean.
     */
    @POST("user/free-credit")
    fun ConvertFreeCredit(@Header("Authorization") token: String, @Body body: JsonObject): Observable<Any>

    @POST("user/wallet/merge")
    fun mergeWallet(@Header("Authorization") token: String): Observable<BaseResultBean>

    /**
     * GET and PUT share this path and both answer with DeviceTokenResult.
     */
    @GET("user/device-token")
    fun checkDeviceToken(@Header("Authorization") token: String): Observable<DeviceTokenResult>

    @PUT("user/device-token")
    fun updateDeviceToken(@Header("Authorization") token: String, @Body body: JsonObject): Observable<DeviceTokenResult>

    @GET("user/affiliate")
    fun GetAffiliate(@Header("Authorization") token: String): Observable<AffiliateData>

    /**
     * UpdateAffiliate answers with a list, while GetAffiliate on the same path returns a single
     * AffiliateData.
     */
    @PUT("user/affiliate")
    fun UpdateAffiliate(@Header("Authorization") token: String, @Body body: JsonObject): Observable<List<AffiliateData>>

    /**
     * The activity and message calls wrap lists in ListBaseData and single objects in BaseData, so
     * the payload is nested one level down.
     */
    @GET("activities")
    fun GetActivitiesList(@Header("Authorization") token: String): Observable<ListBaseData<ActivityData>>

    /**
     * activityNo is URL-encoded into the path, so "12" requests activities/12/detail.
     */
    @GET("activities/{activityNo}/detail")
    fun GetActivities(
        @Header("Authorization") token: String,
        @Path("activityNo") activityNo: String
    ): Observable<BaseData<ActivityDetailData>>

    @GET("activities/collect")
    fun collect(@Header("Authorization") token: String): Observable<BaseData<CollectData>>

    @GET("activities/rewards")
    fun GetRewards(@Header("Authorization") token: String): Observable<ListBaseData<RewardData>>

    /**
     * POST on the GetRewards path with a JSON body; it returns one RewardResultBean in BaseData
     * rather than a list.
     */
    @POST("activities/rewards")
    fun rewards(@Header("Authorization") token: String, @Body body: JsonObject): Observable<BaseData<RewardResultBean>>

    @POST("activities/award")
    fun SentAward(@Header("Authorization") token: String, @Body body: JsonObject): Observable<BaseData<AwardsData>>

    @POST("activities/exchange")
    fun exchange(@Header("Authorization") token: String, @Body body: JsonObject): Observable<BaseData<ExchangResultData>>

    @POST("activities/promo-code")
    fun SentPromoCode(@Header("Authorization") token: String, @Body body: JsonObject): Observable<Any>

    @GET("messages/types")
    fun GetMessageTypes(@Header("Authorization") token: String): Observable<ListBaseData<MailTypeData>>

    @POST("messages/list")
    fun GetMessageList(@Header("Authorization") token: String, @Body body: JsonObject): Observable<ListBaseData<MailData>>

    /**
     * GetMessage posts to messages/group and UpdateMessage patches the same path; GetMessageList
     * and GetMessage both return ListBaseData<MailData>.
     */
    @POST("messages/group")
    fun GetMessage(@Header("Authorization") token: String, @Body body: JsonObject): Observable<ListBaseData<MailData>>

    @PATCH("messages/group")
    fun UpdateMessage(@Header("Authorization") token: String, @Body body: JsonObject): Observable<MailData>

    /**
     * Declared as LinkedHashMap, so iterating the result follows the order in which the keys were
     * read.
     */
    @GET("game/v2/status")
    fun GetGameStatusV2(@Header("Authorization") token: String): Observable<LinkedHashMap<String, List<String>>>

    @GET("game/v2/options")
    fun GetALLGameOptionV2(@Header("Authorization") token: String): Observable<LinkedHashMap<String, GameOptionData>>

    /**
     * Returns a single GameOptionData, where GetALLGameOptionV2 returns a map of them keyed by
     * string.
     */
    @GET("game/v2/options/{code}")
    fun GetGameOptionV2(
        @Header("Authorization") token: String,
        @Path("code") code: String
    ): Observable<GameOptionData>

    @GET("game/v2/categories/{categoryId}")
    fun GetGameCategoryV2(
        @Header("Authorization") token: String,
        @Path("categoryId") categoryId: String
    ): Observable<GameCategoryData>

    @GET("game/v2/sha")
    fun GetShaDataV2(@Header("Authorization") token: String): Observable<ShaData>

    /**
     * Each map entry becomes a URL-encoded query parameter, so a map holding k=v requests
     * game/search/tags?k=v; a null key or value makes Retrofit throw.
     */
    @GET("game/search/tags")
    fun GameSearch(
        @Header("Authorization") token: String,
        @QueryMap query: HashMap<String, String>
    ): Observable<GameTagSearchResult>

    @GET("game/search/games")
    fun GameListSearch(
        @Header("Authorization") token: String,
        @QueryMap query: HashMap<String, String>
    ): Observable<GameListSearchResult>

    @POST("game/search/trace")
    fun GameListSearchTrace(@Header("Authorization") token: String, @Body body: JsonObject): Observable<Any>

    /**
     * providerId fills the path segment; the answer is left untyped.
     */
    @POST("game/logout/{providerId}")
    fun GameLogout(
        @Header("Authorization") token: String,
        @Path("providerId") providerId: String
    ): Observable<Any>

    /**
     * Same path as UpdatePaymentInfo, read with GET rather than written with PUT; Setting uses
     * another path but also answers with PaymentInfo.
     */
    @GET("payment/v2/info")
    fun GetPaymentInfo(@Header("Authorization") token: String): Observable<PaymentInfo>

    @PUT("payment/v2/info")
    fun UpdatePaymentInfo(@Header("Authorization") token: String, @Body body: JsonObject): Observable<BaseResultBean>

    @PUT("payment/v2/setting")
    fun Setting(@Header("Authorization") token: String, @Body body: JsonObject): Observable<PaymentInfo>

    /**
     * method fills the {method} segment here and in the next five calls, so "x" requests
     * payment/v2/x/banks.
     */
    @GET("payment/v2/{method}/banks")
    fun GetBankList(
        @Header("Authorization") token: String,
        @Path("method") method: String
    ): Observable<List<BankBean>>

    @POST("payment/v2/{method}/deposit")
    fun DepositTransaction(
        @Header("Authorization") token: String,
        @Path("method") method: String,
        @Body body: JsonObject
    ): Observable<payResult>

    @POST("payment/v2/{method}/withdraw")
    fun WithdrawTransaction(
        @Header("Authorization") token: String,
        @Path("method") method: String,
        @Body body: JsonObject
    ): Observable<withdrawResult>

    @GET("payment/v2/{method}/transaction")
    fun CheckTransaction(
        @Header("Authorization") token: String,
        @Path("method") method: String
    ): Observable<TransactionBean>

    /**
     * Response<ResponseBody> yields status, headers and the raw, unconverted body, and a non-2xx
     * status arrives as a Response rather than an error; the caller has to read or close the body
     * to release the connection.
     */
    @POST("payment/v2/{method}/transaction")
    fun MakeTransaction(
        @Header("Authorization") token: String,
        @Path("method") method: String,
        @Body body: JsonObject
    ): Observable<Response<ResponseBody>>

    /**
     * Same method segment with a /form suffix; unlike MakeTransaction, the answer is parsed into a
     * TransactionBean.
     */
    @POST("payment/v2/{method}/transaction/form")
    fun MakeTransaction2(
        @Header("Authorization") token: String,
        @Path("method") method: String,
        @Body body: JsonObject
    ): Observable<TransactionBean>

    @Multipart
    @POST("payment/v2/slip")
    fun UploadShip(
        @Header("Authorization") token: String,
        @Part slip: MultipartBody.Part
    ): Observable<Response<ResponseBody>>

    @GET("payment/v2/withdraw-rule")
    fun GetCurrentWithdrawRule(@Header("Authorization") token: String): Observable<WithdrawRulesData>

    /**
     * GetHistory and GetPaymentDetail are POSTs that take their parameters in the body and return
     * top-level arrays.
     */
    @POST("payment/v2/history")
    fun GetHistory(@Header("Authorization") token: String, @Body body: JsonObject): Observable<List<history>>

    @POST("payment/v2/detail")
    fun GetPaymentDetail(@Header("Authorization") token: String, @Body body: JsonObject): Observable<List<PaymentDetail>>

    @GET("payment/v2/promotion")
    fun GetPromotion(@Header("Authorization") token: String): Observable<PromotionData>
}
