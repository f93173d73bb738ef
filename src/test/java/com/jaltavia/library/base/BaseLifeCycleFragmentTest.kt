package com.jaltavia.library.base

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.jaltavia.applib.R
import com.jaltavia.library.common.callback.EmptyCallback
import com.jaltavia.library.common.callback.LoadingCallback
import com.jaltavia.library.common.state.State
import com.jaltavia.library.common.state.StateType
import com.jaltavia.library.model.ErrorBean
import com.jaltavia.library.network.repository.BaseRepository
import com.kingja.loadsir.callback.SuccessCallback
import io.reactivex.disposables.Disposables
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import testsupport.awaitMain

@RunWith(RobolectricTestRunner::class)
class BaseLifeCycleFragmentTest {
    class Repo(val state: MutableLiveData<State>) : BaseRepository()
    class VM(app: Application) : BaseViewModelNavigator<Repo, Any>(app)

    class StateFragment : BaseLifeCycleFragment<VM>() {
        val errors = mutableListOf<ErrorBean>()
        override fun getLayoutId() = R.layout.layout_empty
        override fun initDataObserver() = setInterface(object : FragmentShowErrorInterface {
            override fun showError(errorBean: ErrorBean) { errors += errorBean }
        })
        fun shown() = loadService.currentCallback
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun loadStateSwitchesTheLoadSirViews() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = StateFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val state = fragment.mViewModel.loadState
        assertEquals(LoadingCallback::class.java, fragment.shown())
        state.value = State(StateType.SUCCESS)
        assertEquals(SuccessCallback::class.java, fragment.shown())
        state.value = State(StateType.LOADING)
        assertEquals(LoadingCallback::class.java, fragment.shown())
        state.value = State(StateType.TIP, "note")
        assertEquals(SuccessCallback::class.java, fragment.shown())

        // Errors show over the content: a server error goes to the screen's handler, others to a toast.
        val bean = ErrorBean("ERR_P101", null, "Too much", "", "")
        state.value = State(StateType.LOADING)
        state.value = State(StateType.ERROR, "error", bean)
        assertEquals(SuccessCallback::class.java, fragment.shown())
        assertEquals(listOf(bean), fragment.errors)
        state.value = State(StateType.NETWORK_ERROR)
        assertEquals("Error", ShadowToast.getTextOfLatestToast())

        state.value = State(StateType.EMPTY)
        awaitMain(3_000) { fragment.shown() == EmptyCallback::class.java }
    }

    @Test
    fun viewModelSharesLoadStateWithItsRepositoryAndUnsubscribesWhenCleared() {
        val store = ViewModelStore()
        val vm = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory.getInstance(app)).get(VM::class.java)
        assertSame(vm.loadState, vm.mRepository.state)
        val call = Disposables.empty()
        assertTrue(vm.mRepository.addSubscribe(call))
        store.clear()
        assertTrue(call.isDisposed)
    }

    @Test
    fun navigatorIsHeldWeakly() {
        val vm = VM(app)
        vm.navigator = Any() // nothing else holds it
        assertNotNull(vm.navigator)
        repeat(100) { if (vm.navigator != null) { System.gc(); Thread.sleep(5) } }
        assertNull(vm.navigator)
    }
}
