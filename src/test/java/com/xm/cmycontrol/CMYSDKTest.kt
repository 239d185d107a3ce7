/*
 * Exercises CMYSDK end to end against a running GameServiceServer. Each test starts a fresh
 * activity through startGame and clears CMYSDK.controls and UnityPlayer.sent, so nothing from an
 * earlier test leaks in. Tests wait on counts of log lines tagged cmy to learn when sources have
 * loaded. Results are read from the controls map, the messages sent to the game as
 * CMYSDK|onAdResult|state|adType|adPoint, and the views in the activity's content frame, with
 * main-looper time advanced explicitly.
 */
package com.xm.cmycontrol

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.unity3d.player.UnityPlayer
import com.vivo.mobilead.manager.VivoAdManager
import com.vivo.mobilead.splash.VivoSplashAd
import com.vivo.mobilead.unified.base.VivoAdError
import com.xm.newcmysdk.ad.vivo.VIVORewardAd
import com.xm.cmycontrol.utils.getPx
import com.xm.newcmysdk.ad.vivo.VIVOSplashAd
import com.xm.startGame
import com.xm.waitFor
import gameservice.GameServiceServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CMYSDKTest {
    private lateinit var server: GameServiceServer
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        server = GameServiceServer()
        activity = startGame()
        // controls is reached on CMYSDK itself, without an instance, so it outlives a test unless
        // cleared here.
        CMYSDK.controls.clear()
        UnityPlayer.sent.clear()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Counts cmy-tagged messages starting with the given text; within a test the count grows with
     * each reload, e.g. a third nativeL onAdReady after a close.
     */
    private fun cmyLog(start: String) = ShadowLog.getLogsForTag("cmy").count { it.msg.startsWith(start) }

    /** CMYSDK.init, then waits until every native source of nativeL and nativeM is ready */
    private fun init(appletId: String) {
        CMYSDK.init(activity, appletId, "vivo-app")
        // The counts follow the CMY config: two nativeL sources, one nativeM source and one reward
        // source; with == an extra ready would make the wait time out.
        waitFor("ads ready") { cmyLog("nativeL onAdReady") == 2 && cmyLog("nativeM onAdReady") == 1 && cmyLog("reward onAdReady") == 1 }
    }

    /** what the game was sent: "state|adType|adPoint" */
    private fun sentStates() = UnityPlayer.sent.map { it.removePrefix("CMYSDK|onAdResult|") }

    /** the reward outcomes given to the game's callback, added before CMYSDK.init */
    private fun initWithRewardCallBack(): List<Boolean> {
        val results = ArrayList<Boolean>()
        CMYSDK.addRewardCallBack { results.add(it) }
        init("CMY")
        return results
    }

    /**
     * idle() runs only tasks already due; idle(n) also moves the clock n seconds, releasing
     * delayed posts such as the close button's reveal.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun shownContainers(): List<View> {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // Filtering on VISIBLE means a container that is hidden rather than removed also counts as
        // gone.
        return (0 until content.childCount).map { content.getChildAt(it) }.filter { it.visibility == View.VISIBLE }
    }

    @Test
    fun configGivesEachNativeControlItsSources() {
        init("CMY")
        val nativeL = CMYSDK.controls["nativeL"]!!
        // Source order and names come from the CMY config, in the order the server lists them.
        assertEquals(listOf("1001", "1002"), nativeL.adSources.map { it.posId })
        assertEquals(listOf("v", "v"), nativeL.adSources.map { it.aDSourceName })
        assertEquals("30,20", nativeL.adHolder.fusionData.vx)
        assertTrue(nativeL.adHolder.isStartSchedule)
        assertEquals("99", CMYSDK.getYdk())
    }

    @Test
    fun unknownAppletIdIsRetriedAsCMY() {
        // An id the server does not know still yields CMY's sources and ydk, because the config
        // request is retried as CMY.
        init("UNKNOWN")
        assertEquals(listOf("1003"), CMYSDK.controls["nativeM"]!!.adSources.map { it.posId })
        assertEquals("99", CMYSDK.getYdk())
    }

    @Test
    fun positioning403DoesNotReachGetYdk() {
        init("CMY")
        // A second init whose request fails logs the failure once and leaves the ydk "99" from the
        // first, successful init in place.
        CMYSDK.init(activity, "CLOSED", "vivo-app")
        waitFor("request failed") { cmyLog("广告参数请求失败") == 1 }
        assertEquals("99", CMYSDK.getYdk())
    }

    @Test
    fun vivoAppIdReachesTheVivoInit() {
        // appId is cleared first, so the assertion proves it was set from CMYSDK.init's third
        // argument.
        VivoAdManager.getInstance().appId = null
        init("CMY")
        assertEquals("vivo-app", VivoAdManager.getInstance().appId)
    }

    @Test
    fun nativeWaterfallShowsTheLowerIndexFirstAndClosesWithTheCloseButton() {
        init("CMY")
        val nativeL = CMYSDK.controls["nativeL"]!!
        CMYSDK.showAd(activity, "nativeL", "p1")
        idle()
        // With both nativeL sources ready, the source at index 0 is the one shown.
        assertSame(nativeL.adSources[0], nativeL.currAdSource)
        val container = shownContainers().single()
        val close = container.findViewById<View>(R.id.fl_close)
        // The close button starts hidden and appears only after one second of looper time.
        assertEquals(View.GONE, close.visibility)
        idle(1)
        assertEquals(View.VISIBLE, close.visibility)
        assertEquals(listOf("CMYSDK|onAdResult|show|nativeL|p1"), UnityPlayer.sent)

        // closing loads source 0 again: it becomes ready after source 1, and is still shown first
        container.findViewById<View>(R.id.iv_close).performClick()
        waitFor("source 0 loaded again") { cmyLog("nativeL onAdReady") == 3 }
        assertEquals(listOf<View>(), shownContainers())
        assertEquals("CMYSDK|onAdResult|closed|nativeL|p1", UnityPlayer.sent.last())
        // in a new activity the new container is laid out; a close size without its second value keeps the default
        nativeL.adHolder.fusionData.vx = "30"
        val next = Robolectric.buildActivity(Activity::class.java).setup().get()
        CMYSDK.showAd(next, "nativeL", "p2")
        idle()
        idle(1)
        assertSame(nativeL.adSources[0], nativeL.currAdSource)
        val lp = next.findViewById<View>(R.id.native_ad_container_multi_size).layoutParams as RelativeLayout.LayoutParams
        // The multi-size container is 300 dp wide in pixels, converted with getPx, and centred in
        // its parent.
        assertEquals(listOf(300.getPx().toInt(), RelativeLayout.TRUE), listOf(lp.width, lp.rules[RelativeLayout.CENTER_IN_PARENT]))
        assertEquals(View.VISIBLE, next.findViewById<View>(R.id.fl_close).visibility)
    }

    @Test
    fun nothingReadyReportsRRAndLoadsAgain() {
        init("CMY")
        // p1 takes the only nativeM source, so p2 finds none ready. "ks" names a source nativeL
        // lacks, since its sources are all "v", and nativeX has no control; each of these answers
        // RR.
        CMYSDK.showAd(activity, "nativeM", "p1")
        CMYSDK.showAd(activity, "nativeM", "p2")
        CMYSDK.showAd(activity, "nativeL", "p3", "ks")
        CMYSDK.showAd(activity, "nativeX", "p4")
        assertEquals(listOf("RR|nativeM|p2", "RR|nativeL|p3", "RR|nativeX|p4"),
            sentStates().filter { it.startsWith("RR") })
        // The failed show makes nativeM load again, seen as its second onAdReady.
        waitFor("nativeM loaded again") { cmyLog("nativeM onAdReady") == 2 }

        val nativeL = CMYSDK.controls["nativeL"]!!
        // Naming source "v" picks nativeL's first matching source.
        CMYSDK.showAd(activity, "nativeL", "p5", "v")
        idle()
        assertSame(nativeL.adSources[0], nativeL.currAdSource)
    }

    @Test
    fun rewardVideoPlayedToTheEndGivesTheReward() {
        val results = initWithRewardCallBack()
        CMYSDK.showAd(activity, "reward", "r1")
        idle()
        // A video played through yields exactly one true, and the game gets show and then closed.
        assertEquals(listOf(true), results)
        assertEquals(listOf("show|reward|r1", "closed|reward|r1"), sentStates())
    }

    @Test
    fun rewardFailsWhenClosedEarlyOnVideoErrorOrWhenNothingIsReady() {
        val results = initWithRewardCallBack()
        // The source's callbacks are driven directly: a close right after the video starts and a
        // video error each count as a failed reward.
        val source = CMYSDK.controls["reward"]!!.adSources[0] as VIVORewardAd
        source.onVideoStart()
        source.onAdClose()
        source.onVideoError(VivoAdError(3, "decode error"))
        CMYSDK.showAd(activity, "reward", "r1")
        // Three false outcomes are expected across the early close, the error and the two shows;
        // the last show finds nothing ready and answers RR.
        CMYSDK.showAd(activity, "reward", "r2")
        assertEquals(listOf(false, false, false), results)
        assertEquals("RR|reward|r2", sentStates().last())
    }

    @Test
    fun splashPresentsWithTheShortAppNameAndTheActivityOrientation() {
        init("CMY")
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        CMYSDK.showAd(activity, "splash", "s1")
        idle()
        // Landscape gives splash orientation 2 and portrait 1; appTitle shortens the app name
        // CMYGameDemo to its first four characters plus "..", giving CMYG.., and appDesc is the
        // version name.
        val landscape = VivoSplashAd.lastParams
        assertEquals(listOf("3001", "CMYG..", "1.2.0", 2),
            listOf(landscape.positionId, landscape.appTitle, landscape.appDesc, landscape.splashOrientation))

        // dismissing makes the splash available again
        (CMYSDK.controls["splash"]!!.adSources[0] as VIVOSplashAd).onADDismissed()
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        CMYSDK.showAd(activity, "splash", "s2")
        idle()
        assertEquals(1, VivoSplashAd.lastParams.splashOrientation)
        assertEquals(listOf("show|splash|s1", "closed|splash|s1", "show|splash|s2"), sentStates())
    }
}
