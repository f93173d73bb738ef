/*
 * Describes one entry in a game list: mode, category, image, name and option data, plus the
 * GameObj flags. The helpers turn raw fields into checks. A status of "50" counts as disabled, a
 * non-empty g marks a game, and virtual or header equal to 1 set those roles.
 */
package com.jaltavia.library.model

import com.jaltavia.library.common.utils.LocaleUtil

data class GameData(
    var mode: String = "",
    var category: String = "", // 遊戲類型
    var parentCategory: String, // 上層遊戲類型
    var id: String = "",
    val image: String,
    val name: GameName? = null,
    var virtual: Int,
    var header: Int,
    var detail: GameOptionData? = null,
    override var g: String = "",
    override var status: String = "1",
    override var isBig: Boolean = false,
    override var isFavorite: Boolean = false,
    override var isHotTag: Boolean = false,
    override var isNewTag: Boolean = false,
    override var hotNo: Int
) : GameObj {
    /**
     * The secondary constructors start from empty defaults, so status is "" rather than "1" and
     * hotNo is 0; gameStatus() maps that empty status back to "1".
     */
    constructor(mode: String, category: String) : this("", "", "", "", "", null, 0, 0, null, "", "", false, false, false, false, 0) {
        this.mode = mode
        this.category = category
    }

    constructor(mode: String, category: String, id: String, virtual: Int) : this("", "", "", "", "", null, 0, 0, null, "", "", false, false, false, false, 0) {
        this.mode = mode
        this.category = category
        this.id = id
        this.virtual = virtual
    }

    fun isEnable() = status != "50"

    fun isGame(): Boolean = g.isNotEmpty()

    fun isVirtual() = virtual == 1

    fun isHeader() = header == 1

    fun gameStatus(): String = if (status.isEmpty()) "1" else status

    fun getDefaultName(): String? {
        // Prefers detail's name over name and returns "" when both are null. For example, with
        // lang "th_TH" and thTH null it falls back to enUS, which may itself be null.
        val gameName = detail?.name ?: name ?: return ""
        return when (LocaleUtil.getLang()) {
            "vi_VN" -> gameName.viVN ?: gameName.enUS // 越南文
            "th_TH" -> gameName.thTH ?: gameName.enUS // 泰文
            else -> gameName.enUS // 英文
        }
    }

}
