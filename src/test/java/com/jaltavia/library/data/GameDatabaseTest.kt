/*
 * Checks the Room GameDatabase with main-thread queries allowed. gameDao stores GameModel rows
 * keyed by game code, so inserting an existing code replaces it, and the rows can be found by code
 * or by provider and deleted by code. gameDataDao keeps one row under GameDataModel.KEY_NAME. The
 * last test checks that a GameModel built from a GameOptionData API object keeps its names and
 * flags.
 */
package com.jaltavia.library.data

import androidx.room.Room
import com.google.gson.Gson
import com.jaltavia.library.model.GameOptionData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GameDatabaseTest {
    private val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), GameDatabase::class.java, GameDatabase.DATABASE_NAME)
        .allowMainThreadQueries().build()

    /**
     * Closing after each test releases the database connection.
     */
    @After
    fun close() = db.close()

    /**
     * The arguments are positional; game("pg_a", "PG") gets the id "PG|m|slot|pg_a".
     */
    private fun game(code: String, provider: String, demo: Int = 0) = GameModel(code, "$provider|m|slot|$code", code, provider, "slot", "m", demo, 1, 0)

    @Test
    fun gameDaoStoresReplacesFindsAndDeletes() {
        val dao = db.gameDao
        dao.insertData(game("pg_a", "PG"))
        dao.insertData(game("pg_b", "PG"))
        dao.insertData(game("kp_c", "KP"))
        dao.insertData(game("pg_a", "PG", demo = 1).apply { gameNameEn = "A" }) // same code replaces

        assertEquals(listOf("kp_c", "pg_a", "pg_b"), dao.getAllData().map { it.gameCode }.sorted())
        val a = dao.getDataByGameCode("pg_a")!!
        assertEquals(listOf("A", "1", "PG|m|slot|pg_a"), listOf(a.gameNameEn, a.demo.toString(), a.id))
        assertEquals(setOf("pg_a", "pg_b"), dao.getDataByProvider("PG")!!.map { it.gameCode }.toSet())
        // A provider with no games gives an empty list, not null.
        assertEquals(emptyList<GameModel>(), dao.getDataByProvider("JILI"))

        dao.deleteData("pg_a")
        assertNull(dao.getDataByGameCode("pg_a"))
        assertEquals(2, dao.getAllData().size)
    }

    @Test
    fun gameDataDaoKeepsOneRowPerKey() {
        val dao = db.gameDataDao
        assertNull(dao.getGameData(GameDataModel.KEY_NAME))
        dao.insertGameData(GameDataModel().apply { statusSHA = "s1"; optionData = "{}" })
        // The second insert replaces the whole row under the same key, so the optionData set
        // before falls back to "".
        dao.insertGameData(GameDataModel().apply { statusSHA = "s2" })
        val row = dao.getGameData(GameDataModel.KEY_NAME)!!
        assertEquals(listOf("s2", ""), listOf(row.statusSHA, row.optionData))
    }

    @Test
    fun aGameOptionFromTheApiIsCached() {
        val option = Gson().fromJson(
            """{"demo":1,"id":"PG|m|slot|g","limited_bonus":2,"portrait":1,"updateTime":5,
               "name":{"en-US":"Fortune","th-TH":"ฟอร์จูน","zh-CN":"财富"}}""", GameOptionData::class.java)
        // The names come from the option's en-US, th-TH and zh-CN entries, and portrait, which
        // becomes the portarit field, and limited_bonus come along too.
        db.gameDao.insertData(GameModel("pg_fortune", option))
        val cached = db.gameDao.getDataByGameCode("pg_fortune")!!
        assertEquals(listOf("Fortune", "ฟอร์จูน", "财富", "1", "1", "2"),
            listOf(cached.gameNameEn, cached.gameNameTH, cached.gameNameCN, cached.demo.toString(), cached.portarit.toString(), cached.limitedBonus.toString()))
    }
}
