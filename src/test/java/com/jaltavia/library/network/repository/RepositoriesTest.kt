/*
 * Exercises each repository class (account, index, activity, payment, game, inbox, affiliate)
 * against the StandIn server, one flow per test. Each call gets a LiveData from the Calls helper
 * c: c.ok yields the value delivered to it, c.get yields it or null, and c.codes() lists the
 * StateType codes posted to the shared loadState. Later steps use the results of earlier ones,
 * such as tokens, request ids and balances, so the order of calls inside a test matters. JUnit
 * makes a new instance for each test method, so c starts empty every time.
 */
package com.jaltavia.library.network.repository

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jaltavia.library.common.state.StateType.ERROR
import com.jaltavia.library.common.state.StateType.LOADING
import com.jaltavia.library.common.state.StateType.LOGOUT
import com.jaltavia.library.common.state.StateType.SUCCESS
import com.jaltavia.library.model.*
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import testsupport.Calls
import testsupport.StandIn
import testsupport.awaitMain
import java.io.File
import java.net.URL

/** Each group of library calls against the stand-in server, into the LiveData and loadState a caller gives. */
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    private val server = StandIn.server()
    private val c = Calls()

    @Test
    fun configAndAccount() {
        val repo = AccountRepository(c.loadState)
        val index = IndexRepository(c.loadState)
        val config = c.ok<ConfigBean> { repo.getConfig(it) }
        // A successful call posts LOADING and then SUCCESS, and nothing else.
        assertEquals(listOf(LOADING, SUCCESS), c.codes())
        assertEquals(server.baseUrl().trimEnd('/'), config.urls.pwa)
        assertEquals(config.version, c.ok<ConfigBean> { index.getConfig(it) }.version)

        // "08" plus eight random digits gives a fresh ten-digit number such as 0812345678, so
        // registering does not hit an account made earlier.
        val phone = "08" + (10_000_000..99_999_999).random()
        val bean = AccountBean().apply { this.phone = phone; countryCode = "84"; password = "secret1"; name = "Alice"; channel = null }
        val registered = c.ok<UserData> { repo.register(bean, it) }
        // register fills in the null channel on the bean it was given, so the caller's own object
        // changes.
        assertEquals("official" to "apk", bean.channel to bean.subchannel)
        val token = c.ok<LoginResponse> { repo.login(AccountBean().apply { this.phone = phone; countryCode = "84"; password = "secret1" }, it) }.token
        // The password-login username is the country code followed by the phone, e.g. "84" +
        // "0812345678" = "840812345678".
        assertEquals(registered.uid, c.ok<UserData> { repo.loginSelf(LoginBean("password", "", "", "84$phone", "secret1"), it) }.uid)
        assertEquals("84$phone", c.ok<LoginResponse> { index.login(LoginBean("password", "", "", "84$phone", "secret1"), it) }.username)
        // A provider login creates its user from the name passed, which getSelf then returns as
        // the nickname.
        val fb = c.ok<LoginResponse> { repo.accountLogin(AccountBean().apply { provider = "facebook"; id = phone; accessToken = "fb"; name = "Bob" }, it) }
        assertEquals("Bob", c.ok<UserData> { repo.getSelf(fb.token, it) }.nickname)

        // OTP: ask, ask again, then acknowledge with the code the "SMS" carried.
        val otp = c.ok<VerificationBean> { repo.verify(token, it) }
        // acknowledge must use the code of the second request, the one resetOtp returned, not the
        // first.
        val again = c.ok<VerificationBean> { repo.resetOtp(token, otp.requestId, otp.number, it) }
        assertTrue(c.ok<BaseResult> { repo.acknowledge(token, again.requestId, server.otpCode(again.requestId), it) }.isSuccess())
        c.ok<BaseResult> { repo.updateUserInfo(token, "Alicia", it) }
        assertEquals("Alicia" to 1, c.ok<UserData> { repo.getSelf(token, it) }.run { nickname to verification_status })
        // The new number is the old one with its "08" swapped for "07", and changing it drops
        // verification_status from 1 back to 0.
        c.ok<BaseResult> { repo.updateUserPhone(token, "84", "07" + phone.drop(2), it) }
        assertEquals(0, c.ok<UserData> { repo.getSelf(token, it) }.verification_status)

        // Check-in points become free credit, which merges into the balance that a game round then uses.
        c.get<Any> { index.getFreeBonus(token, "SIGNIN01") }
        assertEquals(SUCCESS, c.states.last().code)
        c.ok<Any> { repo.convertFreeCredit(token, 1, it) }
        var merged: BaseResultBean? = null
        // MergeWallet returns a stream rather than filling a LiveData, so its value arrives
        // through subscribe and is waited for with awaitMain.
        repo.MergeWallet(token).subscribe { merged = it }
        awaitMain { merged != null }
        assertTrue(merged!!.isSuccess())
        // After the merge the balance is 1000.0, exactly the bet the round below places.
        assertEquals(1000.0, c.ok<UserData> { repo.getSelf(token, it) }.balance, 0.0)
        // The round is played straight on the server with the token as x, so its statement is the
        // only one listed.
        URL(server.baseUrl() + "game/play?code=pg_fortune_tiger&bet=1000&x=$token").readText()
        assertEquals("pg_fortune_tiger", c.ok<List<StatementData>> { repo.getStatementsGame(token, it) }.single().gameId)
    }

    @Test
    fun homeActivitiesAndRewards() {
        val (account, token) = c.newUser()
        val index = IndexRepository(c.loadState)
        val repo = ActivityRepository(c.loadState)
        // A new user starts with three unread mails; the promo code at the end of the test adds
        // more.
        assertEquals(3, c.ok<FeedData> { index.getFeeds(token, it) }.mailBadgeCount())
        assertFalse(c.ok<DeviceTokenResult> { index.checkDeviceToken(token, it) }.exist)
        c.ok<DeviceTokenResult> { index.updateDeviceToken(token, "fcm-1", it) }
        assertTrue(c.ok<DeviceTokenResult> { index.checkDeviceToken(token, it) }.exist)
        assertEquals(5, c.ok<ListBaseData<ActivityData>> { repo.getActivitiesList(token, it) }.data!!.size)
        assertEquals(5, c.ok<ListBaseData<ActivityData>> { index.getActivitiesList(token, it) }.data!!.size)

        val detail = c.ok<BaseData<ActivityDetailData>> { repo.getActivityDetail(token, "SIGNIN01", it) }.data!!
        val reward = c.ok<ListBaseData<RewardData>> { repo.getRewards(token, it) }.data!!.single()
        // The single reward is the one the sign-in activity describes, and it stays claimable only
        // until rewards() takes it.
        assertEquals(detail.receiveNo to true, reward.receiveNo to reward.isAvailable)
        assertEquals(1000, c.ok<BaseData<RewardResultBean>> { repo.rewards(token, reward, it) }.data!!.award)
        assertFalse(c.ok<ListBaseData<RewardData>> { index.getRewards(token, it) }.data!!.single().isAvailable)

        server.addPoints(account, 20_000)
        // 16,000 points remain after the draw, 4,000 fewer than the 20,000 just added.
        assertEquals(16_000, c.ok<BaseData<AwardsData>> { repo.sentAward(token, "LUCKY01", it) }.data!!.points)
        val exchanged = c.ok<BaseData<ExchangResultData>> { repo.exchange(token, ExchangeData("EXCH01", 10_000), it) }.data!!
        // The exchange for 10,000 leaves 16,000 − 8,000 = 8,000 points, and the exchanged total of
        // 10,000 is what collect then pays out.
        assertEquals(8_000 to 10_000, exchanged.points to exchanged.allReward)
        assertEquals(10_000, c.ok<BaseData<CollectData>> { repo.collect(token, it) }.data!!.exchangeAmount)
        c.ok<Any> { repo.sentPromoCode(token, "WELCOME", it) }
        assertTrue(c.ok<FeedData> { index.getFeeds(token, it) }.mailBadgeCount() > 3)
    }

    @Test
    fun payment() {
        val (_, token) = c.newUser()
        val repo = PaymentRepository(c.loadState)
        val banks = c.ok<List<BankBean>> { repo.getBankList(token, "amb", it) }
        assertTrue(c.ok<BaseResultBean> { repo.updatePaymentInfo(token, BankAccount("0123456789", "VCB", "HCM", "Nguyen An"), it) }.isSuccess())
        assertEquals("0123456789", c.ok<PaymentInfo> { repo.getPaymentInfo(token, it) }.bankInfo.single().accountNumber)
        val merged = c.ok<BankData> { repo.getBank(token, "amb", it) }
        // The merged list starts with the user's own account, named by bank code and the last five
        // digits (0123456789 gives "VCB 56789"), followed by the bank list's display names in
        // their order.
        assertEquals(listOf("VCB 56789") + banks.map { it.displayName }, merged.banklist.map { it.bankName })
        assertEquals(1, c.ok<PaymentInfo> { repo.setting(token, 1, it) }.bonus)

        // A gateway deposit stays pending until the server approves its applyId, while a card
        // deposit succeeds at once.
        val gateway = c.ok<payResult> { repo.depositThirdPay(token, payDeposit(100_000, "DEPOSIT", "vpay"), it) }
        assertEquals("pending", gateway.status)
        assertTrue(server.approve(gateway.applyId))
        assertEquals("success", c.ok<payResult> { repo.depositLoadCard(token, loadCardBean(50_000, "1234", "5678", "VT", "DEPOSIT", "amb"), it) }.status)
        val slip = File.createTempFile("slip", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // uploadShip delivers the raw JSON text, whose url the manual transfer then carries as its
        // slip.
        val url = JsonParser.parseString(c.ok<String> { repo.uploadShip(token, slip.path, it) }).asJsonObject["url"].asString
        val manual = transactionBean(60_000, "0123456789", "VCB", "Nguyen An", 0, url, "0011001234567", "VCB", "DEPOSIT", "amb")
        assertEquals("success", c.ok<payResult> { repo.submitManual(token, manual, it) }.status)

        val transfer = TransferData("100000", "DEPOSIT")
        // makeTransaction hands back the raw response, so its body is read as text;
        // makeTransaction2 parses the same request into a TransactionBean, which checkTransaction
        // returns again.
        assertTrue(c.ok<Response<ResponseBody>> { repo.makeTransaction(token, "vpay", transfer, it) }.body()!!.string().contains("redirect_url"))
        val form = c.ok<TransactionBean> { repo.makeTransaction2(token, "vpay", transfer, it) }
        assertEquals(form, c.ok<TransactionBean> { repo.checkTransaction(token, "vpay", it) })
        assertTrue(c.ok<WithdrawRulesData> { repo.getCurrentWithdrawRule(token, it) }.enableWithdraw)
        assertEquals("100000", c.ok<withdrawResult> { repo.withdrawTransaction(token, withdrawBean(100_000, "WITHDRAW", "amb", "VCB", "0123456789"), it) }.realAmount)
        // The withdrawal, made last, is listed first, followed by the five deposits of this test.
        assertEquals(listOf("WITHDRAW", "DEPOSIT", "DEPOSIT", "DEPOSIT", "DEPOSIT", "DEPOSIT"),
            c.ok<List<history>> { repo.getHistory(token, it) }.map { it.transferType })
        val vpay = c.ok<List<PaymentDetail>> { repo.getPaymentDetail(token, "DEPOSIT", it) }.single { it.method == "vpay" }
        // The vpay deposit method has two processing entries and a charge shown as 1%.
        assertEquals(2 to "1%", vpay.processing.size to vpay.chargeFormat)
        assertEquals(1, c.ok<PromotionData> { repo.getPromotion(token, it) }.bonusType)
    }

    @Test
    fun bankAndSlipObserversOnErrorAnswers() {
        val (_, token) = c.newUser()
        val repo = PaymentRepository(c.loadState)
        // One failed half fails the merged bank list: the error shows and the list's LiveData is left alone.
        c.get<BankData> { repo.getBank(token, "nope", it) }
        // delivered being false means the LiveData got no value at all, not even null.
        assertFalse(c.delivered)
        assertEquals(listOf(LOADING, ERROR), c.codes())
        assertEquals("ERR_P103", c.states.last().error!!.code)
        // A refused slip upload shows LOGOUT and clears the LiveData.
        assertNull(c.get<String> { repo.uploadShip("bad", File.createTempFile("slip", ".png").path, it) })
        assertTrue(c.delivered)
        assertEquals(listOf(LOADING, LOGOUT), c.codes())
    }

    @Test
    fun games() {
        val (_, token) = c.newUser()
        val repo = GameRepository(c.loadState)
        // Game status maps a key to game codes; key "50" holds only fc_fishing_god.
        assertEquals(listOf("fc_fishing_god"), c.ok<LinkedHashMap<String, List<String>>> { repo.GetGameStatusV2(token, it) }["50"])
        assertEquals(7, c.ok<LinkedHashMap<String, GameOptionData>> { repo.getALLGameOption(token, it) }.size)
        assertEquals("126", c.ok<GameOptionData> { repo.GetGameOptionV2(token, "pg_fortune_tiger", it) }.gameID)
        assertEquals(4, c.ok<GameCategoryData> { repo.getGameCategory(token, "slot", it) }.list.size)
        assertEquals(6, c.ok<GameTagSearchResult> { repo.SearchDefaultGameTag(token, it) }.result.size)
        assertEquals("tiger", c.ok<GameTagSearchResult> { repo.SearchGameTag(token, "tiger", it) }.result.first().id)
        // The search result carries a traceId, which the trace call sends back in a JSON body.
        val found = c.ok<GameListSearchResult> { repo.SearchGameList(token, repo.getListParam("tiger", "0", null, false, true), it) }
        assertEquals(listOf("pg_fortune_tiger"), found.result)
        c.ok<Any> { repo.SearchGameTrace(token, JsonObject().apply { addProperty("traceId", found.traceId) }, it) }
        val sha = c.ok<ShaData> { repo.getShaData(token, it) }
        // Both hash strings are 64 characters long.
        assertEquals(64 to 64, sha.category.length to sha.status.length)
        c.ok<Any> { repo.GameLogout(token, "PG", it) }
    }

    @Test
    fun inbox() {
        val (_, token) = c.newUser()
        val repo = InboxRepository(c.loadState)
        assertEquals(listOf("SYSTEM", "REWARD", "BULLETIN"), c.ok<ListBaseData<MailTypeData>> { repo.getTypeList(token, it) }.data!!.map { it.type })
        // The new user's SYSTEM mailbox holds one mail, the welcome message, which is then fetched
        // by its group id.
        val welcome = c.ok<ListBaseData<MailData>> { repo.getMessageList(token, "SYSTEM", 20, 1, it) }.data!!.single()
        assertEquals("Welcome", c.ok<ListBaseData<MailData>> { repo.getMessage(token, welcome.groupId, it) }.data!!.single().title)
        // Marking the mail read shows both in the answer and in the list fetched again.
        assertTrue(c.ok<MailData> { repo.UpdateMessage(token, welcome.groupId, it) }.isRead)
        assertTrue(c.ok<ListBaseData<MailData>> { repo.getMessageList(token, "SYSTEM", 20, 1, it) }.data!!.single().isRead)
    }

    @Test
    fun affiliate() {
        val (_, owner) = c.newUser()
        val (_, friend) = c.newUser()
        val repo = AffiliateRepository(c.loadState)
        val code = c.ok<AffiliateData> { repo.getAffiliate(owner, it) }.affiliateCode
        // The friend enters the owner's code, and the single record returned counts one downline.
        assertEquals(1, c.ok<List<AffiliateData>> { repo.updateAffiliate(friend, code, it) }.single().downlineCount)
    }
}
