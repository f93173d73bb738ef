/*
 * Holds one game option and fills its provider, mapping, game-type and game ids by splitting the
 * pipe-separated id. Reading gameID runs that split only while gameId is null or empty.
 */
package com.jaltavia.library.model

data class GameOptionData(
    val demo: Int,
    val id: String,
    val limited_bonus: Int,
    val name: GameName? = null,
    val portrait: Int,
    var providerId: String?,
    var gameId: String?,
    var gameTypeId: String?,
    var mappingId: String?,
    var lang: String?,
    var returnUrl: String?,
    val updateTime: Long,
    var gameCode: String? = ""
) {


    /**
     * A missing fourth segment sets gameId to "", so each later read splits again.
     */
    val gameID: String?
        get() {
            if (gameId.isNullOrEmpty()) {
                setIDData()
            }
            return gameId
        }


    /**
     * A null providerId or name yields the literal text null in that part.
     */
    fun getProviderAndGameName(): String {
        return "${this.providerId}" + "_" + this.name?.enUS
    }

    /**
     * For id "a|b|c|d" this sets providerId a, mappingId b, gameTypeId c and gameId d. Missing
     * segments become "".
     */
    fun setIDData() {
        val ids = this.id.split("|")
        providerId = ids.getOrNull(0) ?: ""
        mappingId = ids.getOrNull(1) ?: ""
        gameTypeId = ids.getOrNull(2) ?: ""
        gameId = ids.getOrNull(3) ?: ""
    }
}
