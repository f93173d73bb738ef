package com.jaltavia.library.gamesearch

import com.google.gson.JsonParser
import com.jaltavia.library.JaltaviaLibrary
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn
import testsupport.StandInUser
import testsupport.awaitMain
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class GameSearchViewModelTest {
    /**
     * Every game code that openGame receives, in order.
     */
    private val opened = mutableListOf<String>()
    private val hot = listOf("pg_fortune_tiger", "pg_mahjong_ways")
    private val fish = listOf("jili_fishing_war", "fc_fishing_god")

    private fun viewModel() = GameSearchViewModel(RuntimeEnvironment.getApplication()).apply {
        viewControllerInterface = object : GameSearchViewModel.ViewControllerInterface {
            override fun getToken() = JaltaviaLibrary.userToken
            override fun openGame(gameCode: String) { opened += gameCode }
            override fun closeKeyboard() {}
            override fun showKeyboard() {}
        }
    }

    /**
     * Ids of the tabs that are marked as selected.
     */
    private fun GameSearchViewModel.selected() = defaultTabTagList.value!!.filter { it.isSelect }.map { it.id }

    @After
    fun signOut() { JaltaviaLibrary.userToken = "" }

    @Test
    fun typedTextFindsATagWhoseGamesOpenWithATrace() {
        JaltaviaLibrary.userToken = StandInUser().token
        val vm = viewModel()
        // The default tabs are the site's tags; the first is selected and its games fetched.
        vm.initialTab()
        awaitMain { vm.gameCodeList.value == hot }
        assertEquals(listOf("hot", "new", "fish", "cards", "tiger", "mahjong"), vm.defaultTabTagList.value!!.map { it.id })
        assertEquals(listOf("hot"), vm.selected())

        // Tags are searched 500 ms after the last keystroke.
        vm.searchQueryText.value = "tig"
        // The timer starts at "tig"; "tiger" comes 300 ms later and starts it again.
        vm.onTextChanged.onTextChanged("tig", 0, 0, 3)
        ShadowLooper.idleMainLooper(300, MILLISECONDS)
        vm.searchQueryText.value = "tiger"
        vm.onTextChanged.onTextChanged("tiger", 3, 0, 2)
        ShadowLooper.idleMainLooper(300, MILLISECONDS)
        // 600 ms after the first keystroke, but only 300 ms after the last one, no search has run
        // yet.
        assertEquals("", vm.currentSearchText.value)
        ShadowLooper.idleMainLooper(300, MILLISECONDS)
        // 500 ms after "tiger" the search text is set.
        assertEquals("tiger", vm.currentSearchText.value)
        awaitMain { vm.tagsLoading.value == false && vm.tagList.value!!.isNotEmpty() }
        assertEquals("tiger", vm.tagList.value!![0].id)
        assertEquals(false, vm.isNoResult.value)

        // Clicking a found tag also selects it among the default tabs and loads its games.
        vm.onSearchTagItemClick.onItemClick(vm.tagList.value!![0], 0)
        awaitMain { vm.gameCodeList.value == listOf("pg_fortune_tiger") }
        assertEquals(listOf("tiger"), vm.selected())

        val traceId = vm.gameSearchTrace.traceId
        vm.onGameItemClick.onItemClick("pg_fortune_tiger", 0)
        assertEquals(listOf("pg_fortune_tiger"), opened)
        // The second event belongs to this click.
        awaitMain { StandIn.server().traceEvents(traceId).size == 2 }
        // Every field is read as a string, so indexes and the click count are compared as text.
        val sent = JsonParser.parseString(StandIn.server().traceEvents(traceId)[1]).asJsonObject.entrySet().associate { it.key to it.value.asString }
        assertEquals(mapOf("traceId" to traceId, "tagId" to "tiger", "tagIndex" to "0", "gameCode" to "pg_fortune_tiger",
            "gameCodeIndex" to "0", "query" to "tiger", "click" to "1"), sent)

        // Index 2 is the "fish" tab.
        vm.onDefaultTagItemClick.onItemClick(vm.defaultTabTagList.value!![2], 2)
        awaitMain { vm.gameCodeList.value == fish }

        // Clearing empties the search and goes back to the first tab.
        vm.clearResultClick()
        assertEquals(listOf("", false, true), listOf(vm.searchQueryText.value, vm.isClearShow.value, vm.isSearchShow.value))
        assertTrue(vm.tagList.value!!.isEmpty())
        awaitMain { vm.gameCodeList.value == hot }
        assertEquals(listOf("hot"), vm.selected())
    }

    @Test
    fun unmatchedTextSuggestsTheFirstTabsAndAClickCountsAsDefault() {
        JaltaviaLibrary.userToken = StandInUser().token
        val vm = viewModel()
        vm.initialTab()
        awaitMain { vm.gameCodeList.value == hot }
        // Called directly, so the keystroke delay does not apply.
        vm.searchTags("zzzz")
        awaitMain { vm.isNoResult.value == true }
        // With nothing found, the first three default tabs are offered instead.
        assertEquals(listOf("hot", "new", "fish"), vm.tagList.value!!.map { it.id })

        vm.onSearchTagItemClick.onItemClick(vm.tagList.value!![2], 2)
        // The click counts as a default click, since the list held suggestions and not matches.
        assertEquals(listOf(1, 0), listOf(vm.gameSearchTrace.clickDefault, vm.gameSearchTrace.click))
        awaitMain { vm.gameCodeList.value == fish }
    }

    @Test
    fun nothingIsAskedWithoutAToken() {
        val vm = viewModel()
        var answers = 0
        // Counts every answer from the three request LiveData.
        vm.defaultTabs.observeForever { answers++ }
        vm.tags.observeForever { answers++ }
        vm.gameCodeResult.observeForever { answers++ }
        vm.initialTab()
        vm.searchTags("tiger")
        vm.searchGameWithTagId(vm.getListParam("hot", "0", null, false, false))
        vm.onGameItemClick.onItemClick("pg_fortune_tiger", 0)
        // Gives any request time to come back and reach the main looper before counting.
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        // No answer came, loading never started, and the search text stays empty.
        assertEquals(listOf(0, false, ""), listOf(answers, vm.tagsLoading.value, vm.currentSearchText.value))
    }
}
