/*
 * Room entity holding one row of status and option strings plus their SHA fields, keyed by
 * gameKey.
 */
package com.jaltavia.library.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = GameDataModel.TABLE_NAME)
class GameDataModel {
    /**
     * gameKey defaults to KEY_NAME, so rows inserted without setting it share one key and replace
     * each other.
     */
    @PrimaryKey
    var gameKey: String = GameDataModel.KEY_NAME
    var statusSHA: String = ""
    var categorySHA: String = ""
    var statusData: String = ""
    var optionData: String = ""

    companion object {
        const val TABLE_NAME = "gameData_model"
        const val KEY_NAME = "gameData_key"
    }
}
