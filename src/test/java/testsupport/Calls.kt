package testsupport

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.jaltavia.library.common.state.State
import com.jaltavia.library.common.state.StateType
import com.jaltavia.library.model.AccountBean
import com.jaltavia.library.model.LoginResponse
import com.jaltavia.library.model.UserData
import com.jaltavia.library.network.repository.AccountRepository
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds; Rx and OkHttp meanwhile work on their own threads. */
fun awaitMain(ms: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(2)
    }
}

/** A loadState as a screen holds it, the states it showed during the last call, and that call's value. */
class Calls {
    val loadState = MutableLiveData<State>()
    val states = mutableListOf<State>()
    /** Whether the last call's LiveData was set at all (an error sets it to null). */
    var delivered = false

    init {
        loadState.observeForever { states += it }
    }

    fun codes() = states.map { it.code }

    /** Makes one repository call into a fresh LiveData and waits for its value or a final state. */
    fun <T> get(call: (MutableLiveData<T>) -> Unit): T? {
        states.clear()
        delivered = false
        var value: T? = null
        val live = MutableLiveData<T>()
        live.observeForever { value = it; delivered = true }
        call(live)
        awaitMain { delivered || states.any { it.code != StateType.LOADING } }
        return value
    }

    /** A call that has to succeed: its value, with SUCCESS as the last state and no error before it. */
    fun <T> ok(call: (MutableLiveData<T>) -> Unit): T = get(call)!!.also {
        assertEquals(StateType.SUCCESS, codes().filter { it != StateType.LOADING }.single())
    }

    /** Registers a new phone account and signs it in: its account name and token. */
    fun newUser(): Pair<String, String> {
        val phone = "09" + (10_000_000..99_999_999).random()
        val repo = AccountRepository(loadState)
        ok<UserData> { repo.register(AccountBean().apply { this.phone = phone; countryCode = "84"; password = "secret1" }, it) }
        val login = ok<LoginResponse> { repo.login(AccountBean().apply { this.phone = phone; countryCode = "84"; password = "secret1" }, it) }
        return "84$phone" to login.token
    }
}
