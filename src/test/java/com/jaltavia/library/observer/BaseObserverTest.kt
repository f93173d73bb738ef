/*
 * Checks how BaseObserver and BaseDisposableObserver turn failed calls into loadState codes and
 * LiveData values. Most tests make real repository calls against the StandIn server, and one feeds
 * an error to both observers directly. A refused token gives LOGOUT, bad input gives ERROR and an
 * unreachable host gives NETWORK_ERROR, each carrying the server's ErrorBean where there is one.
 */
package com.jaltavia.library.observer

import com.jaltavia.library.JaltaviaApp
import com.jaltavia.library.common.state.StateType
import com.jaltavia.library.common.state.StateType.ERROR
import com.jaltavia.library.common.state.StateType.LOADING
import com.jaltavia.library.common.state.StateType.LOGOUT
import com.jaltavia.library.common.state.StateType.NETWORK_ERROR
import com.jaltavia.library.model.AccountBean
import com.jaltavia.library.model.ErrorBean
import com.jaltavia.library.model.GameTagSearchResult
import com.jaltavia.library.model.LoginResponse
import com.jaltavia.library.model.ShaData
import com.jaltavia.library.model.UserData
import com.jaltavia.library.network.repository.AccountRepository
import com.jaltavia.library.network.repository.GameRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import okhttp3.ResponseBody
import testsupport.Calls
import testsupport.StandIn

/** The error answers and failures that the observers turn into loadState, through the library's calls. */
@RunWith(RobolectricTestRunner::class)
class BaseObserverTest {
    private val c = Calls()

    init {
        // The result is unused; the call is there so that the server exists before any test sends
        // a request.
        StandIn.server()
    }

    @Test
    fun unknownTokenGivesLogoutWithItsErrorBean() {
        assertNull(c.get<UserData> { AccountRepository(c.loadState).getSelf("no-such-token", it) })
        assertTrue(c.delivered)
        assertEquals(listOf(LOADING, LOGOUT), c.codes())
        assertEquals("ERR_A201", c.states.last().error!!.code)
    }

    @Test
    fun badInputGivesErrorWithItsErrorBean() {
        val wrong = AccountBean().apply { phone = "0100000000"; countryCode = "84"; password = "wrong" }
        c.get<LoginResponse> { AccountRepository(c.loadState).login(wrong, it) }
        assertEquals(listOf(LOADING, ERROR), c.codes())
        // The ErrorBean's message equals its English text, and its code is the one the server
        // sent.
        c.states.last().error!!.run { assertEquals("ERR_A102" to message, code to i18n!!.enUS) }
    }

    @Test
    fun refusedConnectionToTheApiHostGivesNetworkError() {
        // The API host the caller set refuses: the error is reported, not retried on the base host.
        JaltaviaApp.setApiHost("127.0.0.2")
        try {
            c.get<UserData> { AccountRepository(c.loadState).getSelf("any", it) }
        } finally {
            // Resetting to null in finally keeps the refused host from reaching later tests.
            JaltaviaApp.setApiHost(null)
        }
        assertEquals(listOf(LOADING, NETWORK_ERROR), c.codes())
        // The state's message is the exception's simple class name.
        assertEquals("ConnectException", c.states.last().message)
    }

    @Test
    fun anErrorBodyThatIsNoJsonFailsOnce() {
        val failed = mutableListOf<String>()
        // A 502 whose HTML body is not JSON; each observer must call onFailed exactly once, as the
        // list holding one entry per observer shows.
        fun badGateway() = HttpException(Response.error<Any>(502, ResponseBody.create(null, "<html>Bad gateway</html>")))
        object : BaseObserver<Any>(null, c.loadState) { override fun onFailed(errorBean: ErrorBean?) { failed += "observer" } }.onError(badGateway())
        object : BaseDisposableObserver<Any>(null, c.loadState) { override fun onFailed(errorBean: ErrorBean?) { failed += "disposable" } }.onError(badGateway())
        assertEquals(listOf("observer", "disposable"), failed)
    }

    @Test
    fun ignoredErrorsOnlyClearTheValue() {
        val repo = GameRepository(c.loadState)
        // For getShaData a bad token only sets the LiveData to null, and no state is posted.
        assertNull(c.get<ShaData> { repo.getShaData("bad", it) })
        assertTrue(c.delivered)
        assertEquals(emptyList<StateType>(), c.codes())
        // BaseDisposableObserver still posts a bare ERROR, which ends the game search's loading.
        assertNull(c.get<GameTagSearchResult> { repo.SearchGameTag("bad", "tiger", it) })
        assertEquals(listOf(ERROR), c.codes())
        // That ERROR carries no ErrorBean.
        assertNull(c.states.single().error)
    }
}
