/*
 * Room entity for one game entry, keyed by gameCode, holding localized names and integer flags.
 * Besides a field-by-field constructor, two constructors build a row from a GameOptionBean or a
 * GameOptionData by splitting the option id into provider, mapping, type and game parts.
 */
package com.jaltavia.library.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.jaltavia.library.model.GameName
import com.jaltavia.library.model.GameOptionBean
import com.jaltavia.library.model.GameOptionData

@Entity(tableName = GameModel.TABLE_NAME)
class GameModel {
    @PrimaryKey
    var gameCode = ""
    var id = ""
    var gameId = ""
    var provider = ""
    var gameType = ""
    var mappingId = ""
    var gameNameEn = ""
    var gameNameTH = ""
    var gameNameCN = ""
    var gameNameTW = ""
    var imageUrl = ""
    var demo = 0
    var portarit = 0
    var limitedBonus = 0

    companion object{
        const val TABLE_NAME = "game_model"
    }

    /**
     * Leaves the four name fields and imageUrl at their empty-string defaults.
     */
    constructor(
        gameCode: String,
        id: String,
        gameId: String,
        provider: String,
        gameType: String,
        mappingId: String,
        demo: Int,
        portarit: Int,
        limitedBonus: Int
    ) {
        this.gameCode = gameCode
        this.id = id
        this.gameId = gameId
        this.provider = provider
        this.gameType = gameType
        this.mappingId = mappingId
        this.demo = demo
        this.portarit = portarit
        this.limitedBonus = limitedBonus
    }

    constructor(gameCode: String,option: GameOptionBean){
        this.gameCode = gameCode
        id = option.id
        // The id is split on '|' in the order provider, mappingId, gameType, gameId, and missing
        // parts become empty. For example, an id of "a|b" gives provider "a", mappingId "b", and
        // empty gameType and gameId.
        val list = option.id.split("|")
        provider = list.getOrNull(0) ?: ""
        mappingId = list.getOrNull(1) ?: ""
        gameType = list.getOrNull(2) ?: ""
        gameId = list.getOrNull(3) ?: ""
        demo = option.demo
        portarit = option.portrait
        limitedBonus = option.limited_bonus

        gameNameCN = option.name.zhCN
        gameNameEn = option.name.enUS
        gameNameTH = option.name.thTH
        gameNameTW = option.name.zhTW
    }

    constructor(gameCode: String, option: GameOptionData){
        this.gameCode = gameCode
        id = option.id
        val list = option.id.split("|")
        provider = list.getOrNull(0) ?: ""
        mappingId = list.getOrNull(1) ?: ""
        gameType = list.getOrNull(2) ?: ""
        gameId = list.getOrNull(3) ?: ""
        demo = option.demo
        portarit = option.portrait
        limitedBonus = option.limited_bonus

        // Unlike the GameOptionBean constructor, name may be null here, and each name then falls
        // back to an empty string.
        gameNameCN = option.name?.zhCN ?: ""
        gameNameEn = option.name?.enUS ?: ""
        gameNameTH = option.name?.thTH ?: ""
        gameNameTW = option.name?.zhTW ?: ""
    }

}
