/*
 * Room database declaration covering the game_model and gameData_model tables at schema version 1,
 * with one DAO for each.
 */
package com.jaltavia.library.data

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [GameModel::class, GameDataModel::class], version = 1)
abstract class GameDatabase : RoomDatabase() {
    abstract val gameDao: GameDao
    abstract val gameDataDao: GameDataDao

    companion object {
        const val DATABASE_NAME = "game.db"
    }
}
