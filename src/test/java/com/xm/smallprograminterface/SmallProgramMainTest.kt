/*
 * Tests SmallProgramMain against a running GameServiceServer. init delivers the server's config to
 * a SmallProgramView, statistics reach the server unless a filtration drops them, and the cached
 * config answers later calls. Result records what each callback received; the helper init waits
 * until either data or a failure has arrived.
 */
package com.xm.smallprograminterface

import android.app.Activity
import com.xm.smallprograminterface.utils.SharedPreferencesUtils
import com.xm.smallprograminterface.view.SmallProgramView
import com.xm.startGame
import com.xm.waitFor
import gameservice.GameServiceServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SmallProgramMainTest {
    private lateinit var server: GameServiceServer
    private lateinit var activity: Activity

    /** what SmallProgramMain.init gave the view */
    private class Result : SmallProgramView() {
        var data: HashMap<Int, HashMap<String, String>>? = null
        var keys: ArrayList<Int>? = null
        /**
         * Starts at -1 so an unset value differs from the 0 a successful init gives.
         */
        var position = -1
        var ydk: String? = null
        var failure: String? = null

        override fun addSmallProgram(data: HashMap<Int, HashMap<String, String>>?, keys: ArrayList<Int>?, position: Int) {
            this.data = data
            this.keys = keys
            this.position = position
        }

        override fun onPositioning(ydk: String?) {
            this.ydk = ydk
        }

        override fun requestFailed(msg: String?) {
            failure = msg
        }
    }

    private fun init(appletId: String): Result {
        val result = Result()
        SmallProgramMain.getInstance().init(activity, appletId, false, result)
        // The wait ends on data or a failure; positioning alone does not end it, since the 404
        // case also sets ydk.
        waitFor("init $appletId") { result.data != null || result.failure != null }
        return result
    }

    @Before
    fun setUp() {
        server = GameServiceServer()
        activity = startGame()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun initGivesTheServerDataAndCachesItForTheNextFailure() {
        val result = init("CMY")
        assertEquals("99", result.ydk)
        // Keys arrive in descending order, and each data entry carries its keyName beside its
        // values, e.g. entry 2 is nativeL with a = "v,v".
        assertEquals(listOf(6, 5, 4, 3, 2, 1), result.keys)
        assertEquals("v,v", result.data!![2]!!["a"])
        assertEquals("nativeL", result.data!![2]!!["keyName"])
        assertEquals(0, result.position)
        // The ydk is also stored in SharedPreferencesUtils, which is where stmLog reads it.
        assertEquals("99", SharedPreferencesUtils.getInstance().ydkData)

        // XMSDKData replaces the presenter: the next init starts from a model with nothing in memory
        SmallProgramMain.getInstance().XMSDKData("CMY", "")
        // With the server stopped, the second init can only answer from the cached response, so
        // its data must equal the first.
        server.stop()
        val cached = init("CMY")
        assertEquals("99", cached.ydk)
        assertEquals(result.data, cached.data)
    }

    @Test
    fun unknownIdGivesPositioning404AndTheServerMessage() {
        val result = init("NOPE")
        assertEquals("404", result.ydk)
        // requestFailed receives the server's message for the missing id.
        assertTrue(result.failure!!, result.failure!!.contains("缺少对应ID"))
    }

    @Test
    fun statisticsReachesTheServerUnlessFiltered() {
        init("CMY")
        // The filtration returns true to drop an event; here only the eventId "blocked" is
        // dropped.
        val filtration = SmallProgramMain.ISmallFiltration { _, eventId, _, _ -> eventId == "blocked" }
        SmallProgramMain.getInstance().addFiltration(filtration)
        try {
            SmallProgramMain.getInstance().statistics(activity, "LEVEL", "blocked", "1", "2", null, null)
            SmallProgramMain.getInstance().statistics(activity, "LEVEL", "win", "3", "4", null, null)
            waitFor("report") { server.reports.isNotEmpty() }
        } finally {
            // Removed in finally so the filtration cannot leak into other tests through the
            // singleton.
            SmallProgramMain.getInstance().removeFiltration(filtration)
        }
        // single() proves the blocked event sent nothing; gameId CMY comes from the earlier init,
        // which PresenterImpl keeps in a static field.
        val report = server.reports.single()
        assertEquals(listOf("LEVEL", "win", "3", "4", "CMY"),
            listOf(report["eventKind"], report["eventId"], report["eventValue1"], report["eventValue2"], report["gameId"]))
    }

    @Test
    fun xmsdkDataIsTheCachedParameters() {
        init("CMY")
        val data = SmallProgramMain.getInstance().XMSDKData("CMY", "")
        // XMSDKData flattens the cached values, so loop=1 and v=3001 come straight from the CMY
        // config.
        assertEquals("1", data["loop"])
        assertEquals("3001", data["v"])
    }

    @Test
    fun gameVersionIsTheManifestVersionName() {
        // Read from the manifest: the same 1.2.0 that AppUtils reports.
        assertEquals("1.2.0", SmallProgramMain.getInstance().gameVersion)
    }

    @Test
    fun stmLogWritesTheCachedCodeAndParameters() {
        init("CMY")
        SmallProgramMain.getInstance().stmLog()
        val log = ShadowLog.getLogsForTag("xmsdk").joinToString("\n") { it.msg }
        // stmLog writes under the tag xmsdk; "loop=1" is the HashMap text form of the cached
        // parameters.
        assertTrue(log, log.contains("stmLog ydk: 99"))
        assertTrue(log, log.contains("loop=1"))
    }
}
