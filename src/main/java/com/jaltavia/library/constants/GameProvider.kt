/*
 * Names each game provider by a string id and attaches two lists of URL path fragments,
 * patternPaths and skipPaths. fromId maps a stored id back to an entry without regard to case,
 * with NONE as the fallback. getPatternPaths returns the fixed patterns for most entries. For CQ9,
 * PG, ICG, AVATARUX, PS and GPS it builds a new array with an extra fragment taken from the game
 * id. Fragments written as "\${NAME}" hold literal placeholder text, not Kotlin string templates.
 */
package com.jaltavia.library.constants

/**
 * patternPaths is private, so callers go through getPatternPaths, which may add a game-id
 * fragment; skipPaths is exposed directly. Both are plain mutable arrays, so writing into a
 * returned array changes it for every later use of that entry.
 */
enum class GameProvider(
    val id: String,
    private val patternPaths: Array<String>,
    val skipPaths: Array<String>
) {

    /**
     * Returned by fromId for null or unknown ids; with no fragments and no game-id handling, it
     * yields empty arrays.
     */
    NONE(
        id = "NONE",
        patternPaths = arrayOf(),
        skipPaths = arrayOf()
    ),
    PWA(
        id = "PWA",
        patternPaths = arrayOf(
            "/pool/",
            "/default/games/"
        ),
        skipPaths = arrayOf()
    ),
    KP(
        id = "KP",
        patternPaths = arrayOf(
            "cloudfront.net/",
            "/h5/",
            "/static/"
        ),
        skipPaths = arrayOf(
            "/goral/api/",
            "/login.js",
            "/resource/cdn.worker"
        )
    ),
    AMB(
        id = "AMB",
        patternPaths = arrayOf(
            "/games/",
            "/newbanner/",
            "/logos/"
        ),
        skipPaths = arrayOf(
            "/?t="
        )
    ),
    /**
     * Besides its shared folder, getPatternPaths appends "/gameId/" for this entry.
     */
    CQ9(
        id = "CQ9",
        patternPaths = arrayOf(
            "/slot-common-files/"
        ),
        skipPaths = arrayOf(
            "/?token",
            "/app.js"
        )
    ),
    FC(
        id = "FC",
        patternPaths = arrayOf(
            "/assets/"
        ),
        skipPaths = arrayOf(
            "/index.html",
            "/lineSettings.json"
        )
    ),
    HABA(
        id = "HABA",
        patternPaths = arrayOf(
            "/gamecontent/"
        ),
        skipPaths = arrayOf()
    ),
    JDB(
        id = "JDB",
        patternPaths = arrayOf(
            "/h5/games/js/",
            "/h5/games/",
            "/jdb-assetsv3/games/"
        ),
        skipPaths = arrayOf()
    ),
    JDB_SPRIBE(
        id = "JDB_SPRIBE",
        patternPaths = arrayOf(
            "/games/",
            "/assets/",
            "/card-"
        ),
        skipPaths = arrayOf(
            "?user="
        )
    ),
    /**
     * The backslash keeps "${JDB_GTF_PREFIX}" as literal characters, so the stored strings contain
     * the placeholder text itself.
     */
    JDB_GTF(
        id = "JDB_GTF",
        patternPaths = arrayOf(
            "/game_container/",
            "/\${JDB_GTF_PREFIX}/help/",
            "/\${JDB_GTF_PREFIX}/resource/"
        ),
        skipPaths = arrayOf()
    ),
    /**
     * Shares its single pattern with UPG; the two differ only by the extra
     * "/MobileWebGames/game/Foxium" skip entry here.
     */
    MG(
        id = "MG",
        patternPaths = arrayOf(
            "/MobileWebGames/"
        ),
        skipPaths = arrayOf(
            "/MobileWebGames/game/mgs",
            "/MobileWebGames/validate/",
            "/MobileWebGames/Games/mgs/",
            "/MobileWebGames/game/Foxium"
        )
    ),
    UPG(
        id = "UPG",
        patternPaths = arrayOf(
            "/MobileWebGames/"
        ),
        skipPaths = arrayOf(
            "/MobileWebGames/game/mgs",
            "/MobileWebGames/validate/",
            "/MobileWebGames/Games/mgs/"
        )
    ),
    PG(
        id = "PG",
        patternPaths = arrayOf(
            "/shared/"
        ),
        skipPaths = arrayOf(
            "/index.html?",
            "/index.json",
            "/index.js"
        )
    ),
    RT(
        id = "RT",
        patternPaths = arrayOf(
            "/games/",
            "/Content/css/fonts/"
        ),
        skipPaths = arrayOf()
    ),
    SLOTXO(
        id = "SLOTXO",
        patternPaths = arrayOf(
            "/eanew/games/",
            "/games/html5/",
            "/Content/",
            "/bundles/",
            "/gw/"
        ),
        skipPaths = arrayOf(
            "embed.html",
            "/small/DragonPowerflame.js"
        )
    ),
    /**
     * Every fragment carries the literal "${JILI_PREFIX}" placeholder, so none of them is a fixed
     * path on its own.
     */
    JILI(
        id = "JILI",
        patternPaths = arrayOf(
            "/\${JILI_PREFIX}/assets/",
            "/\${JILI_PREFIX}/logo/",
            "/\${JILI_PREFIX}/left/",
            "/\${JILI_PREFIX}/right/",
            "/\${JILI_PREFIX}/src/",
            "/\${JILI_PREFIX}/main.",
            "/\${JILI_PREFIX}/style-mobile.",
            "/\${JILI_PREFIX}/cocos2d-js-min.",
            "/\${JILI_PREFIX}/bg."
        ),
        skipPaths = arrayOf()
    ),
    SG(
        id = "SG",
        patternPaths = arrayOf(
            "/spadenew/"
        ),
        skipPaths = arrayOf(
            "/index.jsp?"
        )
    ),
    /**
     * Has no fixed fragments; getPatternPaths gives it only "/gameId/", or an empty array when the
     * game id is empty.
     */
    ICG(
        id = "ICG",
        patternPaths = arrayOf(),
        skipPaths = arrayOf()
    ),
    RSG(
        id = "RSG",
        patternPaths = arrayOf(
            "/Resource/slotgame/h5slot/"
        ),
        skipPaths = arrayOf(
            "/resource.json",
            "/version.json",
            "/default.thm.json",
            "/animation/",
            "/particel/",
            "/error_code/"
        )
    ),
    /**
     * Mixes one placeholder fragment with two fixed ones; its skip entries are bare names or
     * partial paths with no leading slash.
     */
    KA(
        id = "KA",
        patternPaths = arrayOf(
            "/\${KA_PREFIX}/res/",
            "/ico/",
            "/game.min"
        ),
        skipPaths = arrayOf(
            "KingOctopus/webp/",
            "GoldenDragon",
            "KAFishHunter",
            "SpaceCat",
            "AirCombat1942"
        )
    ),
    EPICWIN(
        id = "EPICWIN",
        patternPaths = arrayOf(
            "/web/",
        ),
        skipPaths = arrayOf()
    ),
    /**
     * Has no fixed patterns; getPatternPaths builds its only one from the game id after removing
     * "gps_".
     */
    GPS(
        id = "GPS",
        patternPaths = arrayOf(),
        skipPaths = arrayOf(
            "/version",
            "/login",
            "/ping",
            "/go",
            "/enter"
        )
    ),
    AMBSLOT(
        id = "AMBSLOT",
        patternPaths = arrayOf(
            "/h5/v3/",
        ),
        skipPaths = arrayOf(
            "/?token=",
            "google-analytics.com"
        )
    ),
    /**
     * Each skip entry starts with the "/desktop/" pattern above it and picks out sub-folders of
     * that path.
     */
    PP(
        id = "PP",
        patternPaths = arrayOf(
            "/common/games-html5/",
            "/lobby/icons/",
            "/desktop/"
        ),
        skipPaths = arrayOf(
            "/desktop/home",
            "/desktop/assets/api/",
            "/desktop/assets/currency/",
            "/desktop/assets/language_files/",
        )
    ),
    KALAMBA(
        id = "KALAMBA",
        patternPaths = arrayOf(
            "/static/assets/"
        ),
        skipPaths = arrayOf()
    ),
    SEXY_RT(
        id = "SEXY_RT",
        patternPaths = arrayOf(
            "/games/slots/",
            "/games/assets/",
            ),
        skipPaths = arrayOf()
    ),
    SEXY_SEXYBCRT(
        id = "SEXY_SEXYBCRT",
        patternPaths = arrayOf(
            "/images/",
            "/sound/",
            "/imagesPixi/",
            "/js/",
            "/CSS/"
        ),
        skipPaths = arrayOf(
            "?v=",
            "AUTORUN.jpg"
        )
    ),
    SEXY_VENUS(
        id = "SEXY_VENUS",
        patternPaths = arrayOf(
            "/imagesPixi/gamehall/",
            "/js/",
            "/CSS/"
        ),
        skipPaths = arrayOf()
    ),
    SEXY_KINGMAKER(
        id = "SEXY_KINGMAKER",
        patternPaths = arrayOf(
            "/images/",
            "/native/"
        ),
        skipPaths = arrayOf()
    ),
    RICH88(
        id = "RICH88",
        patternPaths = arrayOf(
            "/game/",
            "/res/"
        ),
        skipPaths = arrayOf(
            "/login/"
        )
    ),
    /**
     * Both lists are empty; getPatternPaths always adds "/gameId/res/", even for an empty game id,
     * which yields "//res/".
     */
    PS(
        id = "PS",
        patternPaths = arrayOf(
        ),
        skipPaths = arrayOf(
        )
    ),
    MP(
        id = "MP",
        patternPaths = arrayOf(
            "/resource/assets/",
            "/resource/res/",
            "/js/"
        ),
        skipPaths = arrayOf()
    ),
    V8(
        id = "V8",
        patternPaths = arrayOf(
            "/md5/"
        ),
        skipPaths = arrayOf()
    ),
    I8(
        id = "I8",
        patternPaths = arrayOf(
            "/\${I8_PREFIX}/resources/"
        ),
        skipPaths = arrayOf()
    ),
    T9(
        id = "T9",
        patternPaths = arrayOf(
            "/static/",
            "/games/"
        ),
        skipPaths = arrayOf(
            "/index.html"
        )
    ),
    AVATARUX(
        id = "AVATARUX",
        patternPaths = arrayOf(
        ),
        skipPaths = arrayOf(
        )
    ),
    YGG_RELAX(
        id = "YGG_RELAX",
        patternPaths = arrayOf(
            "/games/"
        ),
        skipPaths = arrayOf()
    ),
    YGG_YG(
        id = "YGG_YG",
        patternPaths = arrayOf(
            "/images/",
            "/sounds/",
            "/bucket/games/"
        ),
        skipPaths = arrayOf()
    ),
    YGG_EVO(
        id = "YGG_EVO",
        patternPaths = arrayOf(
            "/icons/",
            "/images/",
            "/animations/"
        ),
        skipPaths = arrayOf()
    ),
    YGG_NLC(
        id = "YGG_NLC",
        patternPaths = arrayOf(
            "/resources/",
            "/translations",
            "/screens/images/",
            "/symbols/",
            "/promo-panel/"
        ),
        skipPaths = arrayOf()
    ),
    SKYWIND(
        id = "SKYWIND",
        patternPaths = arrayOf(
            "/\${SKYWIND_PREFIX}/img/",
            "/\${SKYWIND_PREFIX}/sounds/"
        ),
        skipPaths = arrayOf()
    ),
    YB(
        id = "YB",
        patternPaths = arrayOf(
            "/games/",
            ),
        skipPaths = arrayOf(
            "/index.html",
            "/help/",
            )
    ),
    DS88(
        id = "DS88",
        patternPaths = arrayOf(
            "/media/",
        ),
        skipPaths = arrayOf()
    ),
    BONG(
        id = "BONG",
        patternPaths = arrayOf(
            "/assets/lib/",
        ),
        skipPaths = arrayOf()
    ),
    EVO(
        id = "EVO",
        patternPaths = arrayOf(
            "/r1/images",
            "/assets/sounds"
        ),
        skipPaths = arrayOf()
    );

    companion object {
        private val TAG: String = GameProvider::class.java.simpleName

        /**
         * Compares ids ignoring case, so "pg" returns PG; a null or unmatched id returns NONE,
         * because equals with a null argument is false for every entry.
         */
        fun fromId(id: String?): GameProvider {
            return GameProvider.values().find { it.id.equals(id, true) } ?: NONE
        }
    }


    /**
     * Example: PG with "abc" gives ["/shared/", "/abc/"], GPS with "gps_777" gives ["/777/"], and
     * JILI ignores the game id and returns its stored array.
     */
    fun getPatternPaths(gameId: String): Array<String> {
        return when (this) {
            CQ9, PG, ICG, AVATARUX -> {
                addGameIdAsPattern(this.patternPaths, gameId)
            }
            PS -> {
                addGameIdAsPattern(this.patternPaths, "$gameId/res")
            }
            GPS -> {
                // replace removes every "gps_" occurrence, not only a leading one.
                addGameIdAsPattern(this.patternPaths, gameId.replace("gps_", ""))
            }
            else -> this.patternPaths
        }
    }

    /**
     * The non-empty branch copies into a new list, so the entry's own array is never changed; the
     * empty branch hands back the original array itself.
     */
    private fun addGameIdAsPattern(paths: Array<String>, gameId: String?): Array<String> {
        // 如果有提供 gameId（不為 null 且不為空字串），則生成 "/gameId/" 作為額外的 pattern，幫助進行更精確的路徑比對。
        // 如果沒有 gameId，則記錄並使用原始的 patternPaths，確保比對邏輯依然可以正常執行，即便沒有特定的 gameId。
        return if (!gameId.isNullOrEmpty()) {
            val updatedPaths = paths.toMutableList().apply { add("/$gameId/") }.toTypedArray()
            logPaths(updatedPaths)
            updatedPaths
        } else {
            logPaths(paths)
            paths
        }
    }

    private fun logPaths(paths: Array<String>) {
        paths.forEachIndexed { index, pattern ->
        }
    }
}
