/*
 * Builds hero ad rows from backend JSON and checks which rows the top and bottom ads take, and
 * what AdLoggingUtils writes to the AnalyticsEvent log. The JSON goes through the ad part of the
 * app's Moshi, then the ad mapper, then AdRowAdapter. refList makes each hero list and copies the
 * ad's aid into adRef, so the ref names the ad it carries. heroRows maps a top list and a bottom
 * list and hands the result to a fresh adapter. The logging test counts Robolectric's ShadowLog
 * entries.
 */
package com.caltano.framework.ads.android.ui

import adlogging.AdLoggingUtils
import ads.graphql.mapper.MoshiAdAdapterFactory
import ads.graphql.mapper.SuppressedAd
import ads.graphql.mapper.map
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import com.caltano.framework.ads.data.graphql.moshi.GraphqlEmptyAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlImageAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlSuppressedAd
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import placements.leadingAd

/** Hero ads from a backend reply: which rows they take and how they are logged. */
@RunWith(RobolectricTestRunner::class)
class HeroAdsTest {
    // The ad part of the app's Moshi (app/di/MoshiDefinition.kt).
    private val moshi = Moshi.Builder().add(MoshiAdAdapterFactory).add(
        PolymorphicJsonAdapterFactory.of(SuppressedAd::class.java, "__typename")
            .withSubtype(GraphqlImageAd::class.java, "ImageAdDTO")
            .withSubtype(GraphqlEmptyAd::class.java, "EmptyAdDTO")
            .withSubtype(GraphqlSuppressedAd::class.java, "SuppressedAdDTO")
    ).build()

    /** A hero list whose ref names its ad (the ad's aid). */
    private fun refList(position: String, ad: String) = moshi.adapter(GraphqlAdRefList::class.java).fromJson(
        """{"adRef":"${Regex("\"aid\":\"([^\"]+)").find(ad)!!.groupValues[1]}",
            "adList":[{"position":"$position","placementId":"placement-$position","ad":$ad}]}""")!!

    /**
     * An image ad with aid ad-1 and aiid imp-1. Other ads are made from it by replacing ad-1,
     * which changes the aid that refList puts in the ref.
     */
    private val imageAd = """{"__typename":"ImageAdDTO","aid":"ad-1","aiid":"imp-1","height":100,"width":320,"type":"ImageAd",
        "version":"1.0","image":{"id":"asset-1","densities":[],"altText":"Deals","revision":1,
        "action":{"action":"OpenUrl","target":"https://example.com/deals"}}}"""

    /**
     * The click listener getters throw, so any path in these tests that reaches a click listener
     * fails at once.
     */
    private val listeners = object : AdEventListeners {
        override val onFailoverAdViewAddedListener: FailoverAdViewListener? = null
        override val imageAdClickedListener: ImageAdView.ImageAdClickListener get() = error("no ad view is bound here")
        override val namedControlClickedListener: NamedControlView.NamedControlClickListener get() = error("no ad view is bound here")
    }

    private fun heroRows(top: String, bottom: String) =
        AdRowAdapter(listeners).apply { updateAds(map(refList("heroTop", top), refList("heroBottom", bottom))) }

    @Test
    fun topAdTakesTheFirstRowAndSuppressedOrEmptyAdsTakeNone() {
        val rows = heroRows(imageAd, """{"__typename":"SuppressedAdDTO","aid":"ad-2","aiid":"imp-2","height":0,"width":0,"type":"SuppressedAd","version":"1.0"}""")
        assertEquals(1, rows.itemCount)
        // With a suppressed bottom ad only the top ad takes a row: the leading row is 0, and -1
        // marks no trailing row.
        assertEquals(0, rows.leadingAdPosition)
        assertEquals(-1, rows.trailingAdPosition)
        assertEquals("ad-1", rows.leadingAd!!.image.key)

        val both = heroRows(imageAd, imageAd.replace("ad-1", "ad-3"))
        assertEquals(listOf(0, 1), listOf(both.leadingAdPosition, both.trailingAdPosition))
        val emptyTop = heroRows("""{"__typename":"EmptyAdDTO","aid":"ad-4","aiid":"imp-4","height":0,"width":0,"type":"EmptyAd","version":"1.0"}""",
            imageAd.replace("ad-1", "ad-5"))
        // With an empty top ad there is no leading row, and the bottom ad moves up to row 0.
        assertEquals(listOf(-1, 0), listOf(emptyTop.leadingAdPosition, emptyTop.trailingAdPosition))
    }

    @Test
    fun impressionsAreLoggedOncePerAdUntilClearedAndEveryClickIsLogged() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val ad = map(refList("heroTop", imageAd), refList("heroBottom", imageAd)).leadingAd!!
        val delegate = AdParamsBase()
        // The space after the name keeps out events whose names only begin with it.
        fun events(name: String) = ShadowLog.getLogsForTag("AnalyticsEvent").count { it.msg.startsWith("$name ") }

        AdLoggingUtils.logImpression(delegate, context, ad, "asset-1")
        AdLoggingUtils.logImpression(delegate, context, ad, "asset-1")
        // The second impression of the same ad is not logged.
        assertEquals(1, events("impression"))
        delegate.clearImpressions()
        AdLoggingUtils.logImpression(delegate, context, ad, "asset-1")
        // After clearing, the same ad's impression is logged again.
        assertEquals(2, events("impression"))

        AdLoggingUtils.logClick(delegate, context, ad, "asset-1")
        AdLoggingUtils.logClick(delegate, context, ad, "asset-1")
        // Clicks are not deduplicated: both are logged.
        assertEquals(2, events("click"))
        val click = ShadowLog.getLogsForTag("AnalyticsEvent").last().msg
        // The click message carries the ad's aid, its aiid and the asset id passed in.
        assert("AdId=ad-1" in click && "ImpressionInstanceId=imp-1" in click && "AssetId=asset-1" in click) { click }
    }
}
