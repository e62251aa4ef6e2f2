/*
 * Robolectric tests of the ad flow: banner and interstitial fall-back across networks, Mobile Ads
 * start-up, and how AdsHelper reads saved ad params. Each case saves an AdParams, usually a copy
 * of the server's with a few fields changed, before it builds a screen or queries AdsHelper, so
 * what it checks follows from that one change. ShadowLog entries accumulate over a whole test,
 * which is why later checks read the last entry or the count.
 */
package net.evvarel.photoframes

import android.view.View
import android.view.ViewGroup
import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ads.AdsHelper.Companion.ADMOB_NETWORK
import com.cyletec.framework.ads.AdsHelper.Companion.FACEBOOK_NETWORK
import com.cyletec.framework.ads.models.AdParams
import net.evvarel.photoframes.models.Category
import net.evvarel.photoframes.models.PhotoFrame
import net.evvarel.photoframes.ui.MainActivity
import net.evvarel.photoframes.ui.PhotoFrameActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import com.facebook.ads.AdView as FacebookAdView
import com.google.android.gms.ads.AdView as AdmobAdView

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    /**
     * These are the params as served: ads on, admob before facebook in adsNetwork, and
     * server-prefixed ids. Each test copies them and changes only the fields it probes.
     */
    private val server = serverAdParams()

    /**
     * Saves the params first because BannerActivity reads them in onCreate, then starts
     * MainActivity and returns its banner placeholder.
     */
    private fun mainBanner(params: AdParams): ViewGroup {
        saveAdParams(params)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { true }
        return main.findViewById(R.id.bannerPlaceholder)
    }

    @Test
    fun bannerShowsTheFirstNetworkThatLoadsAndIsHiddenWithoutOne() {
        var placeholder = mainBanner(server)
        assertEquals(View.VISIBLE, placeholder.visibility)
        assertEquals("server-admob-mainBannerId", (placeholder.getChildAt(0) as AdmobAdView).adUnitId)

        // An empty admob banner id makes admob fail, so its view is destroyed and facebook fills
        // the placeholder as the only child.
        placeholder = mainBanner(server.copy(admob = hashMapOf("mainBannerId" to "")))
        assertEquals(1, placeholder.childCount)
        assertEquals("server-facebook-mainBannerId", (placeholder.getChildAt(0) as FacebookAdView).placementId)

        // With facebook as the only network and childDirected on, nothing loads, so index 1 runs
        // past the networks and the placeholder is hidden and left empty.
        placeholder = mainBanner(server.copy(adsNetwork = intArrayOf(FACEBOOK_NETWORK), childDirected = true))
        assertEquals(View.GONE, placeholder.visibility)
        assertEquals(0, placeholder.childCount)

        // With ads off there are no unit ids (the last test shows this), so showBanner hides the
        // placeholder at index 0.
        placeholder = mainBanner(server.copy(showAds = false))
        assertEquals(View.GONE, placeholder.visibility)
        assertEquals(0, placeholder.childCount)
    }

    @Test
    fun interstitialFallsBackToTheNextNetworkAndWithoutOneTheNextScreenOpensAtOnce() {
        val frame = PhotoFrame("frame.png", "thumb.jpg")
        // Saves the params, opens the frames screen for a one-frame category, taps that frame, and
        // checks that a next screen started whatever the interstitial did.
        val tapFrame = { params: AdParams ->
            saveAdParams(params)
            val frames = Robolectric.buildActivity(PhotoFrameActivity::class.java,
                PhotoFrameActivity.getCallingIntent(app, Category("category_love", frames = mutableListOf(frame)))).setup().get()
            waitUntil { true }
            frames.onPhotoFrameClicked(frame, 0)
            waitUntil { true }
            assertTrue(shadowOf(frames).nextStartedActivity != null)
        }
        // Facebook fails under childDirected, so loadInterstitial moves on to index 1 and admob's
        // ad is shown before the next screen.
        tapFrame(server.copy(adsNetwork = intArrayOf(FACEBOOK_NETWORK, ADMOB_NETWORK), childDirected = true))
        assertEquals(listOf("shown server-admob-photoFramesInterstitialId"), ShadowLog.getLogsForTag("InterstitialAd").map { it.msg })

        // An empty admob interstitial id fails, so facebook's ad is shown; last() is used because
        // the first case's entry is still in the log.
        tapFrame(server.copy(adsNetwork = intArrayOf(ADMOB_NETWORK, FACEBOOK_NETWORK), admob = hashMapOf("photoFramesInterstitialId" to "")))
        assertEquals("shown server-facebook-photoFramesInterstitialId", ShadowLog.getLogsForTag("InterstitialAd").last().msg)

        // No network loads, so showInterstitial finds nothing loaded and opens the next screen at
        // once; the log still holds only the two earlier entries.
        tapFrame(server.copy(adsNetwork = intArrayOf(FACEBOOK_NETWORK), childDirected = true))
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size)
    }

    @Test
    fun applicationStartsMobileAdsWithTheAppIdOnlyWhenAdsAreOn() {
        val application = app as ApplicationConfig
        // Without saved params ads are off, so Mobile Ads stays silent. After saveAdParams(), the
        // second initialize on the same instance starts it with the saved admob appId.
        application.initialize()
        assertTrue(ShadowLog.getLogsForTag("MobileAds").isEmpty())
        saveAdParams()
        application.initialize()
        assertEquals(listOf("initialized for server-admob-appId"), ShadowLog.getLogsForTag("MobileAds").map { it.msg })
    }

    @Test
    fun adParamsAreSavedWholeAndDefaultToAdsOff() {
        // With nothing saved, every reader falls back to ads off: not child directed, no countries
        // and no networks.
        assertFalse(AdsHelper.showAds(app))
        assertFalse(AdsHelper.isChildDirected(app))
        assertEquals(0, AdsHelper.getCountries(app).size)
        assertEquals(0, AdsHelper.getAdParams(app).adsNetwork.size)

        // A saved copy reads back field by field, with arrays compared by content.
        saveAdParams(server.copy(childDirected = true))
        val read = AdsHelper.getAdParams(app)
        assertTrue(AdsHelper.showAds(app))
        assertTrue(AdsHelper.isChildDirected(app))
        assertArrayEquals(server.countries, AdsHelper.getCountries(app))
        assertArrayEquals(server.adsNetwork, read.adsNetwork)
        assertEquals(server.admob, read.admob)
        assertEquals(server.facebook, read.facebook)
        assertEquals(server.showInterstitials, read.showInterstitials)
        assertEquals(server.showConsts, read.showConsts)
    }

    @Test
    fun interstitialFlagsAndConstantsCountOnlyWithAdsOn() {
        val params = server.copy(showInterstitials = hashMapOf("on" to true, "off" to false), showConsts = hashMapOf("two" to 2, "zero" to 0))
        saveAdParams(params)
        // Each key returns its saved flag, and a key missing from the map reads false.
        assertEquals(listOf(true, false, false), listOf("on", "off", "missing").map { AdsHelper.showInterstitial(app, it) })
        // A constant of 0 and a missing key both read as 1; for example, two gives 2 and zero
        // gives 1.
        assertEquals(listOf(2, 1, 1), listOf("two", "zero", "missing").map { AdsHelper.getInterstitialConst(app, it) })

        // With ads off, the same keys read as off and 1 whatever the maps hold.
        saveAdParams(params.copy(showAds = false))
        assertFalse(AdsHelper.showInterstitial(app, "on"))
        assertEquals(1, AdsHelper.getInterstitialConst(app, "two"))
    }

    @Test
    fun adUnitIdsFollowTheNetworksInOrder() {
        // 7 matches neither network constant; it is added to see what its slot holds.
        saveAdParams(server.copy(adsNetwork = intArrayOf(FACEBOOK_NETWORK, ADMOB_NETWORK, 7)))
        val ids = { key: String, usedToTest: Boolean -> AdsHelper.getAdUnitId(app, key, usedToTest).toList() }
        // Ids come back one per network in adsNetwork order, each taken from that network's map;
        // the unknown network's slot holds the text asserted here.
        assertEquals(listOf("server-facebook-mainBannerId", "server-admob-mainBannerId", "n = 2"), ids("mainBannerId", false))
        // A key absent from both maps yields the string null in each known network's slot.
        assertEquals(listOf("null", "null", "n = 2"), ids("missing", false))
        // With usedToTest, the admob slot gets a fixed id chosen by the key, checked here for a
        // banner, an interstitial and another key.
        assertEquals("ca-app-pub-3940256099942544/6300978111", ids("mainBannerId", true)[1])
        assertEquals("ca-app-pub-3940256099942544/1033173712", ids("splashInterstitialId", true)[1])
        assertEquals("ca-app-pub-3940256099942544/2247696110", ids("someNativeId", true)[1])
        // appId keeps the saved admob id even with usedToTest, while facebook's slot reads null.
        assertEquals(listOf("null", "server-admob-appId"), ids("appId", true).take(2))

        // With ads off the array is empty, which BannerActivity takes to mean no banner.
        saveAdParams(server.copy(showAds = false))
        assertEquals(emptyList<String>(), ids("mainBannerId", false))
    }
}
