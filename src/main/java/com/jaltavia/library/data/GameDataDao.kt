/*
 * Room access to the gameData_model table, storing and reading GameDataModel rows by gameKey.
 */
package com.jaltavia.library.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface GameDataDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGameData(data: GameDataModel)

    /**
     * Returns null when no row has that gameKey.
     */
    @Query("SELECT * FROM gameData_model WHERE gameKey = :gameKey")
    fun getGameData(gameKey: String): GameDataModel?
}
