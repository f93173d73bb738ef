/*
 * Runs a game search screen in which typed text, debounced by 500 ms, becomes a tag query, and a
 * chosen tag or default tab becomes a game-list query. Repository results arrive through LiveData
 * watched forever from init, so observers chain: loading default tabs starts a game search for the
 * first tab, and game results hide the tag suggestions. One shared gameSearchTrace gathers tag,
 * query, click flags and the opened game, and trace() sends it. The view must set
 * viewControllerInterface first, since every request reads its token and is skipped without a
 * non-empty one.
 */
package com.jaltavia.library.gamesearch

import android.app.Application
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.databinding.ObservableBoolean
import androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged
import androidx.lifecycle.MutableLiveData
import com.jaltavia.library.base.BaseViewModel
import com.jaltavia.library.common.state.StateType
import com.jaltavia.library.data.GameModel
import com.jaltavia.library.model.GameListSearchResult
import com.jaltavia.library.model.GameSearchDefaultTag
import com.jaltavia.library.model.GameSearchTrace
import com.jaltavia.library.model.GameTagSearchItem
import com.jaltavia.library.model.GameTagSearchResult
import com.jaltavia.library.network.repository.GameRepository
import com.jaltavia.library.utils.EmptyUtils
import com.torbedex.sabai99dev.ui.gamesearch.callback.ResultAdapterItemClickInterface
import com.torbedex.sabai99dev.ui.gamesearch.callback.ResultTabAdapterItemClickInterface
import com.torbedex.sabai99dev.ui.gamesearch.callback.SearchGameAdapterItemClickInterface
import io.reactivex.disposables.Disposable

class GameSearchViewModel(application: Application) :
    BaseViewModel<GameRepository>(application) {
    /**
     * Implemented by the view; getToken is read before each request, and an empty token cancels
     * that request silently.
     */
    interface ViewControllerInterface {
        fun getToken(): String
        fun openGame(gameCode: String)
        fun closeKeyboard()
        fun showKeyboard()
    }

    var gameModel: GameModel? = null
    var viewControllerInterface: ViewControllerInterface? = null
    /**
     * Holds only the pending tag search, so a newer query or onCleared can dispose it.
     */
    var queryDisposable: Disposable? = null

    val searchInputFocus = MutableLiveData<Boolean>(false)
    val smallSize = MutableLiveData<Int>(150)
    val searchQueryText = MutableLiveData<String>("")

    val tagsLoading = MutableLiveData<Boolean>(false)
    val tags = MutableLiveData<GameTagSearchResult>()
    val defaultTabs = MutableLiveData<GameTagSearchResult>()
    val tagList = MutableLiveData<List<GameTagSearchItem>>(ArrayList())
    val currentSearchText = MutableLiveData<String>("")
    /**
     * Set to 1 when the field gains focus and to 3 on keyboard back while results are shown.
     */
    val spanCount = MutableLiveData<Int>(1)
    val defaultTabTagList = MutableLiveData<List<GameSearchDefaultTag>>()
    val gameCodeResult = MutableLiveData<GameListSearchResult>()
    val gameCodeList = MutableLiveData<List<String>>(ArrayList())
    val isNoResult = MutableLiveData<Boolean>(false)

    val isClearShow = MutableLiveData<Boolean>(false)
    val isSearchShow = MutableLiveData<Boolean>(true)
    var isInfoShow = ObservableBoolean(false)
    val isSearchEnable = MutableLiveData<Boolean>(false)
    /**
     * Mutated by every click handler and replaced by a fresh instance in enterKey's no-tag path,
     * which drops earlier tag and game fields.
     */
    var gameSearchTrace = GameSearchTrace("")

    /**
     * Parameters of the last tag search that carried the typed query; default tab clicks leave it
     * unchanged.
     */
    var searchResultTag: HashMap<String, String>? = null

    init {
        // searchTags posts null before each request, so the list empties while loading. Example:
        // an empty result with five default tabs leaves the first three defaults in tagList and
        // sets isNoResult.
        tags.observeForever {
            val data = ArrayList<GameTagSearchItem>()
            if(it == null) {
                tagList.value = data
                return@observeForever
            }
            data.addAll(it.result)
            tagList.value = data
            if (data.size > 0) {
                isNoResult.value = false
            } else {
                // no matches: suggest up to three of the default tags instead
                var length = 0
                defaultTabs.value?.result?.let {
                    for (d in it) {
                        if (length < 3) {
                            data.add(d)
                            length++
                        }
                    }
                }
                tagList.value = data
                isNoResult.value = true

            }
            // currentSearchText is set right after a request starts, so this records the most
            // recent query.
            currentSearchText.value?.let {
                gameSearchTrace.query = it
            }
        }
        // Builds the tab list with only index 0 selected, then searches that tab without a query
        // so the screen opens with a game list.
        defaultTabs.observeForever {
            if(it == null) return@observeForever
            val data = ArrayList<GameSearchDefaultTag>()
            it.result.forEachIndexed { index, s ->
                if (index == 0) {
                    data.add(GameSearchDefaultTag(s.id, index, true, s.i18n))
                } else {
                    data.add(GameSearchDefaultTag(s.id, index, false, s.i18n))
                }
            }
            defaultTabTagList.value = data
            if (it.result.isNotEmpty()) {
                gameSearchTrace.tagId = it.result[0].id
                gameSearchTrace.tagIndex = 0.toString()
                searchGameWithTagId(getListParam(it.result[0].id, 0.toString(),  null,false, false))
            }
        }
        // Replaces the shown game codes, keeps traceId for a later trace() and drops focus and
        // suggestions so the games become visible.
        gameCodeResult.observeForever {
            if(it == null) return@observeForever
            it.toString()
            val data = ArrayList<String>()
            data.addAll(it.result)
            gameCodeList.value = data
            gameSearchTrace.traceId = it.traceId
            searchInputFocus.value = false
            tagList.value = ArrayList()
        }
        // tagsLoading blocks game searches, so it is cleared on SUCCESS or ERROR; other states
        // leave it set.
        loadState.observeForever { state ->
            when (state.code) {
                StateType.SUCCESS -> {
                    tagsLoading.value = false
                }
                StateType.ERROR -> {
                    tagsLoading.value = false
                }
                else -> {}
            }
        }
    }

    /**
     * On gaining focus the default tabs are offered as suggestions and the query text is reset;
     * losing focus only swaps the search and clear icons back.
     */
    var onFocusChangeListener =
        android.view.View.OnFocusChangeListener { _, hasFocus ->
            searchInputFocus.value = hasFocus
            isSearchShow.value = !hasFocus
            isClearShow.value = hasFocus
            if (hasFocus) {
                viewControllerInterface?.showKeyboard()
                isSearchEnable.value = true
                spanCount.value = 1
                searchQueryText.value = ""
                val searchResult = ArrayList<GameTagSearchItem>()
                defaultTabs.value?.result?.let {
                    searchResult.addAll(it)
                }
                tagList.value = searchResult
            }
        }

    /**
     * When isNoResult is true the list holds default suggestions, so the request is flagged
     * clickDefault=1; otherwise click=1. Both send the current query, then the matching default
     * tab is selected.
     */
    val onSearchTagItemClick = object : ResultAdapterItemClickInterface {
        override fun onItemClick(item: GameTagSearchItem, index: Int) {
            viewControllerInterface?.closeKeyboard()
            gameSearchTrace.tagId = item.id
            gameSearchTrace.tagIndex = index.toString()
            if (isNoResult.value == true) {
                gameSearchTrace.clickDefault = 1
                gameSearchTrace.click = 0
                searchResultTag = getListParam(item.id, index.toString(),currentSearchText.value, true, false)
                searchGameWithTagId(getListParam(item.id, index.toString(),currentSearchText.value, true, false))
            } else {
                gameSearchTrace.clickDefault = 0
                gameSearchTrace.click = 1
                searchResultTag = getListParam(item.id, index.toString(),currentSearchText.value, false, true)
                searchGameWithTagId(getListParam(item.id, index.toString(),currentSearchText.value, false, true))
            }
            isNoResult.value = false
            setDefaultSelect(item.id)
        }
    }

    /**
     * Records the code and its position before opening the game, so the trace sent afterwards
     * describes this choice.
     */
    val onGameItemClick = object : SearchGameAdapterItemClickInterface {
        override fun onItemClick(code: String, index: Int) {
            gameSearchTrace.gameCode = code
            gameSearchTrace.gameCodeIndex = index.toString()
            viewControllerInterface?.openGame(code)
            trace()
        }
    }

    /**
     * Searches the tab without a query and resets the query and click fields of the trace before
     * clearing the input UI.
     */
    val onDefaultTagItemClick = object : ResultTabAdapterItemClickInterface {
        override fun onItemClick(item: GameSearchDefaultTag, index: Int) {
            searchGameWithTagId(getListParam(item.id, index.toString(),null, false, false))
            gameSearchTrace.tagId = item.id
            gameSearchTrace.tagIndex = index.toString()
            gameSearchTrace.query = ""
            gameSearchTrace.clickDefault = 0
            gameSearchTrace.click = 0
            clearResult()
            isSearchEnable.value = false
            isNoResult.value = false
        }
    }

    /**
     * Consumed and ignored while tags load. The debounce timer is cancelled so a late onFinish
     * cannot start another tag search. A null event, as from a soft keyboard action, counts as
     * enter; shift+enter returns false so the event is not consumed.
     */
    val onImeAction = TextView.OnEditorActionListener { _, actionId, event ->
        if (tagsLoading.value == true) return@OnEditorActionListener true
        countDownTimer.cancel()
        event?.let {
            if (!event.isShiftPressed) {
                enterKey()
                return@OnEditorActionListener true
            } else {
                return@OnEditorActionListener false
            }
        } ?: run {
            enterKey()
            return@OnEditorActionListener true
        }
    }

    /**
     * With tag suggestions present the first one is searched together with the query; otherwise
     * lists are cleared and a fresh trace holding only the query is sent if the query is
     * non-empty.
     */
    private fun enterKey() {
        clearDefaultSelect()
        val data = tagList.value
        if (isNoResult.value == false && data != null && data.size > 0) {
            searchResultTag = getListParam(data[0].id, 0.toString(), currentSearchText.value, false, false)
            searchGameWithTagId(getListParam(data[0].id, 0.toString(), currentSearchText.value, false, false))
            gameSearchTrace.tagId = data[0].id
            gameSearchTrace.tagIndex = 0.toString()
            gameSearchTrace.click = 0
            viewControllerInterface?.closeKeyboard()
        } else {
            viewControllerInterface?.closeKeyboard()
            gameCodeList.value = ArrayList()
            searchInputFocus.value = false
            tagList.value = ArrayList()
            gameSearchTrace = GameSearchTrace("")
            currentSearchText.value?.let {
                if (EmptyUtils.isNotEmpty(it)) {
                    gameSearchTrace.query = it
                    trace()
                }
            }
        }
    }

    val onEdtBack = object : SearchEdt.EditTextImeBackListener {
        override fun onImeBack() {
            viewControllerInterface?.closeKeyboard()
            // A three-column grid is used only when results exist.
            if (isNoResult.value == false) spanCount.value = 3
        }
    }

    /**
     * Bound to the input; each change restarts the debounce timer.
     */
    var onTextChanged = OnTextChanged { text, start, before, count ->
        onTextChangedCallback(text, start, before, count)
    }


    // restarts the debounce timer on every keystroke
    private fun onTextChangedCallback(text: CharSequence, start: Int, before: Int, count: Int) {
        countDownTimer.cancel()
        countDownTimer.start()
    }

    /**
     * Fires onFinish 500 ms after the last restart; ticks do nothing. onFinish reads
     * searchQueryText rather than the changed text, and an empty value disposes the pending tag
     * request instead of searching.
     */
    val countDownTimer = object : CountDownTimer(500, 100) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            if (EmptyUtils.isNotEmpty(searchQueryText.value)) {
                searchQueryText.value?.let { searchTags(it) }
            } else {
                queryDisposable?.dispose()
            }
        }
    }

    /**
     * Stops the timer and the pending tag request so neither delivers after the model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        countDownTimer.cancel()
        queryDisposable?.dispose()
    }

    /**
     * Sends the trace as currently filled; without a view or token nothing is sent.
     */
    fun trace() {
        viewControllerInterface?.let {
            val token = it.getToken()
            if (EmptyUtils.isNotEmpty(token)) {
                val result = MutableLiveData<Any>()
                gameSearchTrace.traceObject().toString()
                mRepository.SearchGameTrace(token, gameSearchTrace.traceObject(), result)
            }
        }
    }

    /**
     * Disposing first means only the latest query's response can land in tags; posting null clears
     * the suggestions through the tags observer.
     */
    fun searchTags(query: String) {
        viewControllerInterface?.let {
            val token = it.getToken()
            if (EmptyUtils.isNotEmpty(token)) {
                queryDisposable?.dispose()
                tags.value = null
                tagsLoading.value = true
                queryDisposable = mRepository.SearchGameTag(token, query, tags)
                currentSearchText.value = query
            }
        }
    }

    /**
     * Dropped silently while tagsLoading is true, as well as with no view or token; the result
     * reaches gameCodeResult.
     */
    fun searchGameWithTagId(param: HashMap<String, String>) {
        viewControllerInterface?.let {
            if (tagsLoading.value == false) {
                val token = it.getToken()
                if (EmptyUtils.isNotEmpty(token)) {
                    mRepository.SearchGameList(token, param, gameCodeResult)
                }
            }
        }
    }

    /**
     * Resets only the input side; game results and tagsLoading are untouched.
     */
    fun clearResult() {
        searchInputFocus.value = false
        tagList.value = ArrayList()
        searchQueryText.value = ""
        isSearchShow.value = true
        isClearShow.value = false
        viewControllerInterface?.closeKeyboard()
        isNoResult.value = false
    }

    /**
     * tagsLoading is cleared before searching, otherwise an interrupted tag load would block the
     * first tab's game search. Tab 0 is then marked selected.
     */
    fun clearResultClick() {
        clearResult()
        tagsLoading.value = false
        isSearchEnable.value = false
        defaultTabTagList.value?.getOrNull(0)?.let {
            searchGameWithTagId(getListParam(it.id, 0.toString(),null, false, false))
        }
        clearDefaultSelect()
        // The list's items are changed in place and the same list is reposted so observers redraw.
        defaultTabTagList.value?.getOrNull(0)?.isSelect = true
        defaultTabTagList.postValue(defaultTabTagList.value)
    }

    fun onSearchClick() {
        searchInputFocus.value = true
    }

    /**
     * Example: ("7", "0", "rpg", false, true) gives {id=7, index=0, q=rpg, click=1}; a null query
     * or false flag leaves its key out.
     */
    fun getListParam(tagId:String, tagIndex:String, q:String? ,clickDefault:Boolean,click:Boolean):HashMap<String,String> {
        val map = HashMap<String, String>()
        map["id"] = tagId
        map["index"] = tagIndex
        if(q != null) {
            map["q"] = q
        }
        if(clickDefault) {
            map["clickDefault"] = "1"
        }

        if(click) {
            map["click"] = "1"
        }

        return map
    }

    /**
     * Fills defaultTabs, whose observer then searches the first tab.
     */
    fun initialTab() {
        viewControllerInterface?.let {
            val token = it.getToken()
            if (EmptyUtils.isNotEmpty(token)) {
                mRepository.SearchDefaultGameTag(token, defaultTabs)
            }
        }
    }


    /**
     * postValue delivers on the main thread later, so readers in the same call still see the
     * mutated items before observers fire.
     */
    fun clearDefaultSelect() {
        defaultTabTagList.value?.forEach {
            it.isSelect = false
        }
        defaultTabTagList.postValue(defaultTabTagList.value)
    }

    /**
     * Exactly the tabs whose id matches become selected; an unknown id deselects all.
     */
    fun setDefaultSelect(id: String) {
        defaultTabTagList.value?.forEach {
            it.isSelect = it.id == id
        }
        defaultTabTagList.postValue(defaultTabTagList.value)
    }
}
