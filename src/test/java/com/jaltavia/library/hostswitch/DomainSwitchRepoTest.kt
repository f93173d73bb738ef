/*
 * Drives the DomainSwitchRepo singleton against the StandIn server and records each callback as a
 * string, "ok <host> <isInitialize>" or "fail <isInitialize>", so one assertion compares the whole
 * sequence. The first test calls initial(), checkAllHost(), startUpdate() and stopUpdate() in that
 * order, flipping the server's health between polls and advancing the main looper clock to fire
 * each scheduled check. Because the repo is shared by every test, tearDown restores a healthy
 * server and stops polling.
 */
package com.jaltavia.library.hostswitch

import com.jaltavia.library.model.DomainHost
import com.jaltavia.library.model.ErrorBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn
import testsupport.awaitMain
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DomainSwitchRepoTest {
    private val checks = mutableListOf<String>()
    private val callback = object : DomainSwitchRepo.HostCheckCallBack {
        override fun onHostCheck(host: String, isInitialize: Boolean) { checks += "ok $host $isInitialize" }
        override fun onHostCheckFail(bean: ErrorBean?, isInitialize: Boolean) { checks += "fail $isInitialize" }
    }

    @After
    fun tearDown() {
        StandIn.server().setHealthy(true)
        DomainSwitchRepo.stopUpdate()
    }

    @Test
    fun initialReportsTheHealthyHostAndPollingReportsEachCheck() {
        val server = StandIn.server()
        val repo = DomainSwitchRepo
        repo.initial(server.hostFileUrl(), callback)
        awaitMain { checks.isNotEmpty() }
        assertEquals(server.baseUrl().trimEnd('/'), repo.domainHost!!.host[0])
        assertEquals(listOf("ok 127.0.0.1 true"), checks)

        // A host that cannot be reached is left out of the choice.
        checks.clear()
        // Port 1 refuses connections, so only the second host can answer, and it is still reported
        // as 127.0.0.1.
        repo.checkAllHost(DomainHost(mutableListOf("http://localhost:1", repo.domainHost!!.host[0]), mutableListOf()), true)
        awaitMain { checks.isNotEmpty() }
        assertEquals(listOf("ok 127.0.0.1 true"), checks)

        // An unhealthy host answers 503, which leaves no host to switch to.
        server.setHealthy(false)
        checks.clear()
        repo.startUpdate()
        assertTrue(repo.isUpdating())
        awaitMain { checks.isNotEmpty() }
        assertEquals(listOf("fail false"), checks)

        server.setHealthy(true)
        checks.clear()
        // Advancing the main looper clock by 60 seconds fires the next scheduled poll, which now
        // finds the server healthy.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        awaitMain { checks.isNotEmpty() }
        assertEquals(listOf("ok 127.0.0.1 false"), checks)

        repo.stopUpdate()
        assertFalse(repo.isUpdating())
        checks.clear()
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)
        // The sleep gives any check already under way time to end, and the next idle runs what it
        // posted, so an empty list shows that no poll outlived stopUpdate().
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertTrue(checks.isEmpty())
    }

    @Test
    fun anUnreachableHostFileFailsTheInitialCheck() {
        DomainSwitchRepo.initial("http://127.0.0.1:1/hosts.json", callback)
        awaitMain { checks.isNotEmpty() }
        assertEquals(listOf("fail true"), checks)
    }

    @Test
    fun theFastestHostWinsAndNoHostIsAFailure() {
        DomainSwitchRepo.hostCheckCallBack = callback
        // b has the smallest time (120 against 200 and 300), so it wins; an empty map leaves
        // nothing to pick and reports a failure with the flag passed in.
        DomainSwitchRepo.getHostByResponseTime(linkedMapOf("a" to 300L, "b" to 120L, "c" to 200L), false)
        DomainSwitchRepo.getHostByResponseTime(emptyMap(), true)
        assertEquals(listOf("ok b false", "fail true"), checks)
    }
}
