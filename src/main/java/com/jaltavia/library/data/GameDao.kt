/*
 * Room data-access interface for the game_model table: it inserts or replaces rows keyed by
 * gameCode, reads every row, and looks rows up by code or by provider.
 */
package com.jaltavia.library.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface GameDao {
    /**
     * REPLACE means that inserting a GameModel whose gameCode already exists overwrites the stored
     * row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertData(data: GameModel)

    @Query("select * from game_model")
    fun getAllData():List<GameModel>

    @Query("SELECT * FROM game_model WHERE gameCode = :gamecode")
    fun getDataByGameCode(gamecode: String): GameModel?

    @Query("DELETE  FROM game_model WHERE gameCode = :gamecode")
    fun deleteData(gamecode: String)

    @Query("SELECT * FROM game_model WHERE provider = :provider")
    fun getDataByProvider(provider:String):List<GameModel>?
}
