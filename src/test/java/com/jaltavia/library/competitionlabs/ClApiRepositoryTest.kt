package com.jaltavia.library.competitionlabs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn
import testsupport.StandInUser
import testsupport.awaitMain
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ClApiRepositoryTest {

    @Test
    fun pollingFillsCompetitionsContestsLeaderboardsAndMessages() {
        val server = StandIn.server()
        // The key given to the server here is the one passed to initial below.
        server.setClApiKey("hb-cl-key")
        val user = StandInUser()
        user.play("pg_fortune_tiger") // joins the running slot race
        val cl = ClApiRepository
        try {
            cl.initial(server.clUrl(), "hb-cl-key")
            // Polling runs for this member id, which the leaderboard check below looks for.
            cl.startUpdate(user.uidSite)
            awaitMain { cl.getMyLeaderBoardForGame("pg_fortune_tiger") != null && cl.messageMap.isNotEmpty() }

            assertEquals(listOf("cl-slot-race", "cl-fish-cup"), cl.competitions.map { it.id })
            assertEquals("cl-slot-race", cl.gameIdCompetitionIdMap["pg_mahjong_ways"])
            // Only the running contest is kept; the fish cup's contest has not started.
            assertEquals(setOf("cl-slot-race"), cl.contestsMap.keys)
            // The member's entry carries the 1000 points from the game played above.
            assertTrue(cl.getLeaderBoard("cl-slot-race").any { it.memberRefID == user.uidSite && it.points == 1000.0 })
            assertNull(cl.getMyLeaderBoardForGame("kp_baccarat"))
            assertEquals("500000₫", cl.getPrize("cl-slot-race", 1))
            // A rank with no prize gives an empty string.
            assertEquals("", cl.getPrize("cl-slot-race", 9))
            assertEquals("cl-slot-race", cl.messageMap.values.single().eventReferenceID)

            val race = cl.competitions[0]
            val detail = cl.getClDetailData("cl-slot-race")!!
            assertEquals("Slot race", detail.activityName)
            // The type name is the repository's own CL_MOCK_ACTIVITY constant.
            assertEquals(ClApiRepository.CL_MOCK_ACTIVITY, detail.activityTypeName)
            // No actual end yet: the scheduled end stands in.
            assertEquals(cl.clTimeConverter(race.scheduledEnd), detail.activityEndTime)
            assertTrue(detail.activityEndTime.isNotEmpty())
            assertTrue(detail.ad_url!!.single().url.endsWith("/newbanner/cl-slot-race.png"))
            assertNull(cl.getClDetailData("nope"))

            // The poll repeats every 5 s until stopUpdate.
            cl.messageMap.clear()
            // Moving the main looper on by 5 s starts the next poll, which fills the map again.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
            awaitMain { cl.messageMap.isNotEmpty() }
            cl.stopUpdate()
            cl.messageMap.clear()
            // After stopUpdate, 6 s passes a poll time; the sleep and the second idle let any late
            // work finish before the check.
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
            Thread.sleep(300)
            ShadowLooper.idleMainLooper()
            assertTrue(cl.messageMap.isEmpty())
        } finally {
            cl.stopUpdate()
            server.setClApiKey("standin-cl-key")
        }
    }

    @Test
    fun convertersParseClTimesAndWrapAdUrls() {
        val cl = ClApiRepository
        // Gives seconds since the epoch as a string, without the .678 milliseconds.
        assertEquals("1704164645", cl.clTimeConverter("2024-01-02T03:04:05.678+0000"))
        // 10:04:05 at +0700 is the same instant as 03:04:05 UTC, so the result is the same.
        assertEquals("1704164645", cl.clTimeConverter("2024-01-02T10:04:05.678+0700"))
        // A time with no milliseconds and a "Z" suffix does not parse, and an empty string comes
        // back.
        assertEquals("", cl.clTimeConverter("2024-01-02T03:04:05Z"))
        assertEquals(listOf("http://x/a.png"), cl.clAdUrlConverter("http://x/a.png").map { it.url })
        // A null URL gives an empty list.
        assertTrue(cl.clAdUrlConverter(null).isEmpty())
    }
}
