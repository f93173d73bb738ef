/*
 * Runs BaseLifeCycleFragment and BaseViewModelNavigator under Robolectric. The fragment observes
 * its view model's loadState, and each State value swaps which LoadSir view sits on top of the
 * content. Errors go either to the FragmentShowErrorInterface set in initDataObserver or to a
 * toast. The second test shows that the view model and its repository share one loadState
 * LiveData, and that clearing the ViewModelStore disposes the subscriptions the repository holds.
 */
package com.jaltavia.library.base

import android.app.Application
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.jaltavia.applib.R
import com.jaltavia.library.common.state.State
import com.jaltavia.library.common.state.StateType
import com.jaltavia.library.model.ErrorBean
import com.jaltavia.library.network.repository.BaseRepository
import io.reactivex.disposables.Disposables
import org.junit.Assert.assertEquals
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
    /**
     * The repository is built with the view model's loadState; the assertSame below checks that
     * both hold the same object.
     */
    class Repo(val state: MutableLiveData<State>) : BaseRepository()
    class VM(app: Application) : BaseViewModelNavigator<Repo, Any>(app)

    class StateFragment : BaseLifeCycleFragment<VM>() {
        val errors = mutableListOf<ErrorBean>()
        override fun getLayoutId() = R.layout.layout_empty
        /**
         * Stores every ErrorBean the base class hands to the screen, so the test can assert which
         * errors reached the handler.
         */
        override fun initDataObserver() = setInterface(object : FragmentShowErrorInterface {
            override fun showError(errorBean: ErrorBean) { errors += errorBean }
        })
        /** What the LoadLayout shows on top: the content alone, or the state view's text (a spinner while loading). */
        fun shown(): String = loadService.loadLayout.run {
            // The LoadLayout holds only the content when there is one child; otherwise its last
            // child is the state view, and the first child of that view gives the text.
            if (childCount == 1) "content" else ((getChildAt(childCount - 1) as ViewGroup).getChildAt(0) as? TextView)?.text?.toString() ?: "loading"
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun loadStateSwitchesTheLoadSirViews() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = StateFragment()
        // commitNow attaches the fragment at once, so its view, its loadService and its mViewModel
        // exist before the next lines read them.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val state = fragment.mViewModel.loadState
        // Before any State is posted, the loading view is already on top.
        assertEquals("loading", fragment.shown())
        state.value = State(StateType.SUCCESS)
        assertEquals("content", fragment.shown())
        state.value = State(StateType.LOADING)
        assertEquals("loading", fragment.shown())
        // TIP leaves the content showing rather than putting a state view on top.
        state.value = State(StateType.TIP, "note")
        assertEquals("content", fragment.shown())

        // Errors show over the content: a server error goes to the screen's handler, others to a toast.
        val bean = ErrorBean("ERR_P101", null, "Too much", "", "")
        // LOADING is posted first, so the next assertion also shows that an error removes the
        // loading view.
        state.value = State(StateType.LOADING)
        state.value = State(StateType.ERROR, "error", bean)
        assertEquals("content", fragment.shown())
        assertEquals(listOf(bean), fragment.errors)
        // A NETWORK_ERROR without a bean is expected to show a toast reading "Error".
        state.value = State(StateType.NETWORK_ERROR)
        assertEquals("Error", ShadowToast.getTextOfLatestToast())

        state.value = State(StateType.EMPTY)
        // The empty view shows up later, so the test waits for its R.string.load_empty text rather
        // than checking at once.
        awaitMain(3_000) { fragment.shown() == app.getString(R.string.load_empty) }
    }

    @Test
    fun viewModelSharesLoadStateWithItsRepositoryAndUnsubscribesWhenCleared() {
        val store = ViewModelStore()
        // The AndroidViewModelFactory creates VM with the application, the same way the fragment
        // gets its view model.
        val vm = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory.getInstance(app)).get(VM::class.java)
        assertSame(vm.loadState, vm.mRepository.state)
        val call = Disposables.empty()
        assertTrue(vm.mRepository.addSubscribe(call))
        // Clearing the store clears the view model, and that disposes every call added through
        // addSubscribe.
        store.clear()
        assertTrue(call.isDisposed)
    }
}
