/*
 * Collects search tracking values and builds them into a Gson JsonObject on demand.
 */
package com.jaltavia.library.model

import com.google.gson.JsonObject
import com.jaltavia.library.utils.EmptyUtils

data class GameSearchTrace(
    var traceId: String,
) {
    var tagId: String = ""
    var tagIndex: String = ""
    var gameCode: String = ""
    var gameCodeIndex: String = ""
    var query: String = ""
    var click: Int = 0
    var clickDefault: Int = 0

    /**
     * Only non-empty strings are added, and the click flags only when exactly 1, so a value such
     * as 2 is left out. A trace "t1" with click 1 gives {"traceId":"t1","click":1}.
     */
    fun traceObject(): JsonObject = JsonObject().also {
        if (EmptyUtils.isNotEmpty(traceId)) it.addProperty("traceId", traceId)
        if (EmptyUtils.isNotEmpty(tagId)) it.addProperty("tagId", tagId)
        if (EmptyUtils.isNotEmpty(tagIndex)) it.addProperty("tagIndex", tagIndex)
        if (EmptyUtils.isNotEmpty(gameCode)) it.addProperty("gameCode", gameCode)
        if (EmptyUtils.isNotEmpty(gameCodeIndex)) it.addProperty("gameCodeIndex", gameCodeIndex)
        if (EmptyUtils.isNotEmpty(query)) it.addProperty("query", query)
        if (click == 1) it.addProperty("click", 1)
        if (clickDefault == 1) it.addProperty("clickDefault", 1)
    }
}
