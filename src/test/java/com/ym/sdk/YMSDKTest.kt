/*
 * Tests YMSDK's event reports to GameServiceServer. The home-key receiver exists from onResume
 * until onPause and reports one press per foreground period. reportEvent drops malformed or
 * mismatched events and rewrites | as !. reported waits for the expected count and then pauses
 * briefly, so any extra report would show up.
 */
package com.ym.sdk

import android.content.Intent
import com.unity3d.player.UnityPlayer
import com.xm.startGame
import com.xm.waitFor
import gameservice.GameServiceServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YMSDKTest {
    private lateinit var server: GameServiceServer
    /**
     * YMSDK is a singleton, so the receiver that onResume registers stays in place until onPause.
     */
    private val ymsdk = YMSDK.getInstance()

    @Before
    fun setUp() {
        server = GameServiceServer()
    }

    @After
    fun tearDown() = server.stop()

    /** the given query values of each report, once the expected count arrived and nothing more followed */
    private fun reported(count: Int, vararg keys: String): List<List<String?>> {
        waitFor("$count reports") { server.reports.size >= count }
        Thread.sleep(300)
        return server.reports.map { report -> keys.map { report[it] } }
    }

    @Test
    fun homeKeyIsReportedOncePerForegroundPeriod() {
        val activity = startGame()
        val homeKey = Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey")
        val application = shadowOf(RuntimeEnvironment.getApplication())

        ymsdk.onResume()
        // onResume registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS, which carries the reason
        // homekey.
        assertTrue(application.hasReceiverForIntent(homeKey))
        activity.sendBroadcast(homeKey)
        waitFor("home-key report") { server.reports.isNotEmpty() }
        // A second press in the same foreground period adds nothing; the marker event becomes the
        // second report, proving nothing came in between.
        activity.sendBroadcast(homeKey)
        ymsdk.reportEvent("LEVEL", "marker", "1", "2")
        assertEquals(listOf(listOf("homekey", "background"), listOf("1", "2")), reported(2, "eventValue1", "eventValue2"))

        ymsdk.onPause()
        // onPause unregisters the receiver, so a later press in the background is not reported.
        assertFalse(application.hasReceiverForIntent(homeKey))
    }

    @Test
    fun reportEventRules() {
        startGame()
        UnityPlayer.sent.clear()
        ymsdk.reportEvent("GAME", "GAME", "a|b|c", "d|e")
        ymsdk.reportEvent("GAME", "LEVEL", "x", "y")
        ymsdk.reportEvent("LEVEL", "one", "only")
        ymsdk.reportEvent("GAME", "GAME", "only")
        ymsdk.reportEvent("LEVEL", "two", "1", "2")
        // Of the five calls only two reach the server. GAME/GAME has its pipes turned into !
        // (a|b|c gives a!b!c), and LEVEL/two has both values; GAME with a LEVEL id and the
        // one-value calls send nothing.
        assertEquals(
            setOf(listOf("GAME", "GAME", "a!b!c", "d!e"), listOf("LEVEL", "two", "1", "2")),
            reported(2, "eventKind", "eventId", "eventValue1", "eventValue2").toSet()
        )
        // None of these calls sends a YMSDK|onResult|7 message to the game.
        assertEquals(listOf<String>(), UnityPlayer.sent.filter { it.startsWith("YMSDK|onResult|7") })
    }
}
