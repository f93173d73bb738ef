/*
 * Polls the CompetitionLabs REST API on a timer and keeps the results in observable collections
 * that data binding can watch. startUpdate schedules a task that fetches competitions and
 * messages. A competitions response rebuilds the product-to-competition map, prunes contests and
 * leaderboards for competitions no longer listed, and then requests the contests of each
 * competition. Putting a contest into contestsMap fires the callback registered in initial, which
 * fetches that contest's leaderboard and stores it under the competition id. initial must run
 * before startUpdate, and startUpdate must run before anything that reads uidSite.
 */
package com.jaltavia.library.competitionlabs

import android.annotation.SuppressLint
import android.os.Handler
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableArrayMap
import androidx.databinding.ObservableList
import androidx.databinding.ObservableMap
import com.jaltavia.library.common.utils.LocaleUtil
import com.jaltavia.library.model.ActivityDetailData
import com.jaltavia.library.model.AdUrl
import com.jaltavia.library.model.AdUrlBean
import com.jaltavia.library.model.ClMessage
import com.jaltavia.library.model.ClMessageData
import com.jaltavia.library.model.Competition
import com.jaltavia.library.model.CompetitionData
import com.jaltavia.library.model.Contests
import com.jaltavia.library.model.ContestsData
import com.jaltavia.library.model.LeaderBoard
import com.jaltavia.library.model.LeaderBoardData
import com.jaltavia.library.model.Product
import com.jaltavia.library.utils.EmptyUtils
import com.jaltavia.library.utils.PollingUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat
import java.text.SimpleDateFormat

object ClApiRepository {
    private var isUpdating = false
    /**
     * Handler() binds to the looper of the thread that first initializes this object, so that
     * thread needs a looper, such as the main thread.
     */
    private val mHandler = Handler()
    private val pollingUtil = PollingUtil(mHandler)
    /**
     * This is kept so the next startUpdate or stopUpdate can cancel the task scheduled earlier.
     */
    private var mRunnable: Runnable? = null
    lateinit var clWorkspaceUrl: String
    lateinit var clApiKey: String
    lateinit var uidSite: String
    val competitions: ObservableList<CompetitionData> = ObservableArrayList<CompetitionData>()
    /**
     * contestsMap holds only contests with status 2, keyed by competition id.
     */
    val contestsMap: ObservableMap<String, ContestsData> = ObservableArrayMap<String, ContestsData>()
    /**
     * Leaderboards are keyed by competition id, not by contest id.
     */
    val leaderBoardsMap: ObservableMap<String, List<LeaderBoardData>> = ObservableArrayMap<String, List<LeaderBoardData>>()
    val messageMap: ObservableMap<String, ClMessageData> = ObservableArrayMap<String, ClMessageData>()
    lateinit var clApiService: ClApiService
    const val CL_MOCK_ACTIVITY = "CL_MOCK_ACTIVITY"
    /**
     * Maps a product reference id to its competition id; if two competitions list the same
     * product, the one that comes later in the response wins.
     */
    val gameIdCompetitionIdMap = mutableMapOf<String, String>()

    /**
     * The poll interval in seconds, turned into milliseconds when polling starts.
     */
    val periodTime = 5L

    /**
     * Fills only the competition-derived fields and leaves the rest at empty defaults. Start and
     * end take actual times and fall back to scheduled ones.
     */
    private fun getActivityDetail(data: CompetitionData): ActivityDetailData {

        // For example, an empty actualStart with a scheduledStart present yields the scheduled
        // start in epoch seconds, or "" if that value fails to parse.
        val actualStartTime = if(EmptyUtils.isNotEmpty(data.actualStart)){
            clTimeConverter(data.actualStart)
        }else{
            clTimeConverter(data.scheduledStart)
        }

        val actualEndTime = if(EmptyUtils.isNotEmpty(data.actualEnd)){
            clTimeConverter(data.actualEnd)
        }else{
            clTimeConverter(data.scheduledEnd)
        }

        return ActivityDetailData(
            ArrayList(),
            0,
            ArrayList(),
            "",
            ArrayList(),
            0,
            "",
            ArrayList(),
            ArrayList(),
            null,
            0,
            null,
            null,
            null,
            data.label,
            actualEndTime,
            data.id,
            -1,
            0,
            CL_MOCK_ACTIVITY,
            clAdUrlConverter(data.metadata.adURL),
            null, data.description, clTimeConverter(data.scheduledStart),clTimeConverter(data.scheduledEnd),
            data.label,null,
            actualStartTime,
            clAdUrlConverter(data.metadata.adSmallURL),
            "",0,null,null,null)
    }

    /**
     * Returns null when the game maps to no competition or when the current user (uidSite) has no
     * row in the leaderboard, which is capped at 100 rows by the request.
     */
    fun getMyLeaderBoardForGame(gameRefId :String): LeaderBoardData? {
        val competitionId = gameIdCompetitionIdMap[gameRefId]?:return null
        val competitionList = getLeaderBoard(competitionId)
        for (data in competitionList) {
            if(data.memberRefID == uidSite) {
                return data
            }
        }
        return null
    }

    fun getLeaderBoardForGame(gameRefId :String): List<LeaderBoardData> {
        val competitionId = gameIdCompetitionIdMap[gameRefId]?:return emptyList()
        return getLeaderBoard(competitionId)
    }

    fun getLeaderBoard(activityNo: String): List<LeaderBoardData> {
        return leaderBoardsMap.get(activityNo)?:emptyList()
    }

    /**
     * Returns null when no loaded competition has this id.
     */
    fun getClDetailData(activityNo: String): ActivityDetailData? {
        return competitions.find {
            it.id == activityNo
        }?.let {
            getActivityDetail(it)
        }
    }

    fun getClDetailGameData(activityNo: String): List<Product> {
        return competitions.find {
            it.id == activityNo
        }?.products ?: ArrayList()
    }

    fun initial(
        clWorkspaceUrl: String,
        clApiKey: String
    ) {
        this.clWorkspaceUrl = clWorkspaceUrl
        this.clApiKey = clApiKey
        clApiService = ClRetrofitFactory.instance.create(ClApiService::class.java)
        // Fetch the leaderboard whenever an active contest is stored for a competition
        val contestsChangeCallback =
            object : ObservableMap.OnMapChangedCallback<ObservableArrayMap<String, ContestsData>, String, ContestsData>() {
                // The callback fires on both put and remove. After a remove, get returns null, so
                // only puts start a leaderboard request. clApiKey is the value passed to initial,
                // and uidSite is read when the callback runs.
                override fun onMapChanged(sender: ObservableArrayMap<String, ContestsData>?, key: String?) {
                    val contestsData: ContestsData? = sender?.get(key)
                    if(key!=null && sender!=null && contestsData!=null){
                        getContestLeaderboard(clApiKey, contestsData.id, uidSite, contestsData.competitionID)
                    }
                }
            }
        contestsMap.addOnMapChangedCallback(contestsChangeCallback)
    }


    /**
     * Restarts polling every periodTime seconds, but only if both credentials are non-empty;
     * otherwise any earlier polling keeps running.
     */
    fun startUpdate(uidSite: String) {
        this.uidSite = uidSite
        // Reading these lateinit properties throws if initial has not run.
        if(EmptyUtils.isNotEmpty(clWorkspaceUrl) && EmptyUtils.isNotEmpty(clApiKey)) {
            pollingUtil.endPolling(mRunnable)
            mRunnable = Runnable {
                getCompetitions(clApiKey)
                getMessage(clApiKey)
            }
            pollingUtil.startPolling(mRunnable, 1000 * periodTime, true)
            isUpdating = true
        }
    }

    /**
     * The cached maps and list are left as they are.
     */
    fun stopUpdate() {
        pollingUtil.endPolling(mRunnable)
        isUpdating = false
    }

    @SuppressLint("CheckResult")
    private fun getCompetitions(
        apiKey: String
    ) {
        // Only competitions with status codes 3 to 5 inclusive are requested, with products and
        // metadata included.
        clApiService.GetCompetitions(apiKey, "products,metadata", "statusCode>=3", "statusCode<=5", LocaleUtil.getAppLanguage())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ClRxSubscribe<Competition>() {

                override fun onSuccess(competition: Competition) {
                    val list = ArrayList<String>()
                    // The map is rebuilt from scratch so that products dropped from a competition
                    // stop resolving to it.
                    gameIdCompetitionIdMap.clear()
                    competition.data.forEach { competitionData ->
                        list.add(competitionData.id)
                        competitionData.products.forEach {
                            gameIdCompetitionIdMap.put(it.productRefID, competitionData.id)
                        }
                    }
                    // The keys are copied with toList so entries can be removed while looping. For
                    // example, cached keys A and B with a response of A and C remove B.
                    contestsMap.keys.toList().forEach {
                        if (!list.contains(it)) {
                            contestsMap.remove(it)
                        }
                    }
                    leaderBoardsMap.keys.toList().forEach {
                        if (!list.contains(it)) {
                            leaderBoardsMap.remove(it)
                        }
                    }
                    competitions.clear()
                    competitions.addAll(competition.data)
                    // This runs after the list is replaced, so contests are fetched for the
                    // current competitions only.
                    getActiveContest(apiKey)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                }

                override fun onComplete() {
                    super.onComplete()

                }
            })
    }

    private fun getMessage(
        apiKey: String
    ) {
        // Fetches the user's messages with status "New" and merges them into messageMap by id;
        // this request never removes entries.
        clApiService.GetCLMessage(apiKey, uidSite, "New")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ClRxSubscribe<ClMessage>() {
                override fun onSuccess(clMessage: ClMessage) {
                    clMessage.data.forEach {
                        messageMap.put(it.id, it)
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                }

                override fun onComplete() {
                    super.onComplete()

                }
            })
    }

    /**
     * Builds a map from rank to prize text; a reward value of 10.0 with symbol "€" gives "10€",
     * and 2.5 gives "2.5". When several rewards cover the same rank, the last one wins. Returns ""
     * when no reward covers the rank or the competition has no active contest.
     */
    public fun getPrize(activityNo: String, rank: Long): String {
        var prizeMap = mutableMapOf<Long, String>()
        val df = DecimalFormat("###.#")
        contestsMap[activityNo]?.rewards?.forEach {
            it.rewardRank.forEach { rewardRank ->
                prizeMap.put(rewardRank, df.format(it.value) + it.unitOfMeasure.symbol)
            }
        }
        return prizeMap[rank]?:""
    }

    /**
     * Sends one request per competition. Within a response, each contest either stores or removes
     * the entry for its competition, so the last contest in the list decides the outcome. Because
     * every put fires the map callback, each poll also fetches the leaderboard again.
     */
    fun getActiveContest(clApiKey: String) {
        competitions.forEach {
            clApiService.GetContests(clApiKey, it.id, LocaleUtil.getAppLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ClRxSubscribe<Contests>() {

                    override fun onSuccess(contests: Contests) {
                        contests.data.forEach {
                            if (it.statusCode == 2L) {
                                contestsMap.put(it.competitionID, it)

                            } else {
                                contestsMap.remove(it.competitionID)
                            }
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                    }

                    override fun onComplete() {
                        super.onComplete()

                    }
                })
        }
    }

    fun getContestLeaderboard(
        clApiKey: String,
        contestId: String,
        uidSite: String,
        competitionId:String
    ) {
        // Requests up to 100 rows for the user. Each success replaces the competition's earlier
        // leaderboard.
        clApiService.GetLeaderBoard(clApiKey, contestId, uidSite, "100", LocaleUtil.getAppLanguage())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ClRxSubscribe<LeaderBoard>() {
                override fun onSuccess(leaderBoard: LeaderBoard) {
                    leaderBoardsMap.put(competitionId,leaderBoard.data)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                }

                override fun onComplete() {
                    super.onComplete()

                }
            })
    }

    // Converts a CompetitionLabs timestamp to epoch seconds, or "" if it cannot be parsed
    @SuppressLint("SimpleDateFormat")
    fun clTimeConverter(clTime: String): String {
        // Expects milliseconds and a numeric offset such as +0000; other shapes throw inside the
        // try block and the method falls through to "".
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        try {

            val date = dateFormat.parse(clTime)
            // Milliseconds become whole seconds, for example 1600000000123 becomes "1600000000".
            return (date.time / 1000).toInt().toString()

        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * A null URL gives an empty list; otherwise the result is a single entry with status
     * "success".
     */
    fun clAdUrlConverter(clAdUrl: String?): List<AdUrl> {
        clAdUrl?.let {
            return listOf(AdUrl("", "success", 0, clAdUrl))
        }
        return listOf()
    }

    /**
     * Wraps the URL in a one-element list with the same fixed status, name and uid as
     * clAdUrlConverter.
     */
    fun clAdUrlBeanConverter(adUrl: String): List<AdUrlBean> {
        val adUrlBean = AdUrlBean()
        adUrlBean.url = adUrl
        adUrlBean.status = "success"
        adUrlBean.name = ""
        adUrlBean.uid = 0
        return listOf(adUrlBean)
    }
}
