/*
 * Checks the lookups and derived values of the GameProvider, PaymentMethod, RewardType and
 * ErrorMapCode enums: which inputs match, which value unknown or null input falls back to, and how
 * PG, PS, GPS and MG build the URL path patterns for a game.
 */
package com.jaltavia.library.constants

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class ConstantsTest {

    @Test
    fun providersAreFoundByIdAndAddTheGameToTheirPatterns() {
        // An unknown id and null both map to NONE.
        assertEquals(listOf(GameProvider.PG, GameProvider.JDB_SPRIBE, GameProvider.NONE, GameProvider.NONE),
            listOf("pg", "jdb_spribe", "XX", null).map { GameProvider.fromId(it) })
        // PG always gives "/shared/" followed by "/<game>/".
        assertArrayEquals(arrayOf("/shared/", "/fortune/"), GameProvider.PG.getPatternPaths("fortune"))
        assertArrayEquals(arrayOf("/shared/", "/other/"), GameProvider.PG.getPatternPaths("other"))
        // PS gives the form "/<game>/res/".
        assertArrayEquals(arrayOf("/g1/res/"), GameProvider.PS.getPatternPaths("g1"))
        // GPS strips "gps_" from the game id, so "gps_abc" gives "/abc/", and a bare "gps_" gives
        // no pattern at all.
        assertArrayEquals(arrayOf("/abc/"), GameProvider.GPS.getPatternPaths("gps_abc"))
        assertArrayEquals(arrayOf(), GameProvider.GPS.getPatternPaths("gps_"))
        // MG returns a fixed pattern and ignores the game.
        assertArrayEquals(arrayOf("/MobileWebGames/"), GameProvider.MG.getPatternPaths("ignored"))
        // Foxium is the only MG skip path that UPG does not have.
        assertEquals(listOf("/MobileWebGames/game/Foxium"), GameProvider.MG.skipPaths.toList() - GameProvider.UPG.skipPaths.toList())
    }

    @Test
    fun paymentMethodsAreFoundByModeIgnoringCase() {
        // "AMB" matches without regard to case, and "card" and null fall back to none.
        assertEquals(listOf(PaymentMethod.amb, PaymentMethod.vpay, PaymentMethod.none, PaymentMethod.none),
            listOf("AMB", "vpay", "card", null).map { PaymentMethod.fromString(it) })
        assertEquals(listOf(true, true, false), listOf(PaymentMethod.amb, PaymentMethod.amb_float, PaymentMethod.vpay).map { it.isAMBPay })
        assertArrayEquals(arrayOf("amb", "amb_float", "vpay"), PaymentMethod.depositArray)
    }

    @Test
    fun rewardTypesFallBackToFree() {
        // "points" maps to point, and the case of each input is ignored; an unknown type such as
        // "GEMS" becomes free.
        assertEquals(listOf(RewardType.point, RewardType.cash, RewardType.prize, RewardType.free),
            listOf("points", "CASH", "Prize", "GEMS").map { RewardType.fromString(it) })
        assertEquals(listOf(true, false), listOf(RewardType.point.isPoint, RewardType.cash.isPoint))
    }

    @Test
    fun errorCodesMapByExactName() {
        // Lookup is by exact name, so "err_a201" and null both become ERR_UNKNOW.
        assertEquals(listOf(ErrorMapCode.ERR_A201, ErrorMapCode.ERR_UNKNOW, ErrorMapCode.ERR_UNKNOW),
            listOf("ERR_A201", "err_a201", null).map { ErrorMapCode.getErrorMapCode(it) })
        assertEquals(listOf(1, 2, 0), listOf(ErrorMapCode.ERR_A201, ErrorMapCode.ERR_G106, ErrorMapCode.ERR_999).map { it.errorCode })
        assertEquals(listOf(true, false), listOf("ERR_F108", "ERR_NOPE").map { ErrorMapCode.contains(it) })
    }
}
