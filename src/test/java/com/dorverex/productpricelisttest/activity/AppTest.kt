/*
 * Robolectric tests that drive the app from the launcher splash to the main screen, with the
 * database read from a temp JSON file named by the firebase.database system property. Helpers
 * launch the splash, wait for the activity it starts, build MainActivity from that intent, and
 * idle the main looper so posted work such as database replies runs before assertions. Most
 * assertions compare the strings that texts pulls out of a view tree. One test swaps RxJava's
 * computation scheduler for a TestScheduler, and tearDown resets it.
 */
package com.dorverex.productpricelisttest.activity

import android.app.Activity
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import com.dorverex.productpricelisttest.R
import com.google.android.material.navigation.NavigationView
import com.smarteist.autoimageslider.SliderView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit.SECONDS

fun launchSplash(): SplashScreenActivity = Robolectric.buildActivity(
    SplashScreenActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
).setup().get()

/**
 * Polls up to 50 times, 100 ms apart (about five seconds), for the first activity the given one
 * started, and returns null if none comes. Reading nextStartedActivity consumes the intent it
 * returns.
 */
fun awaitStartedActivity(activity: Activity): Intent? {
    repeat(50) {
        shadowOf(activity).nextStartedActivity?.let { return it }
        Thread.sleep(100)
    }
    return null
}

/**
 * Runs the main looper's tasks that fall due within the given seconds of its clock; the default 0
 * runs only what is already due.
 */
fun idle(seconds: Long = 0) = ShadowLooper.idleMainLooper(seconds, SECONDS)

/**
 * Builds MainActivity from the intent the splash started, then idles once so work posted during
 * setup runs before the caller checks anything.
 */
fun startApp(): MainActivity =
    Robolectric.buildActivity(MainActivity::class.java, awaitStartedActivity(launchSplash())).setup().get().also { idle() }

/**
 * Collects non-empty TextView texts depth first; for example, a group holding "Goa", an empty
 * TextView and "Kerala" gives [Goa, Kerala].
 */
fun texts(view: View): List<String> = when (view) {
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
    else -> emptyList()
}

/**
 * Null if no dialog was shown; if the latest dialog is of another type, the cast throws.
 */
fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog?

/** The app's start here: `mvn test -Dtest=Start` prints the main screen of the app. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun main() {
        println("Main screen: " + texts(startApp().window.decorView).joinToString(" | "))
    }
}

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val storePage = "market://details?id=com.dorverex.productpricelisttest"

    /**
     * Each call writes a fresh database with two images and two states, the second without a url.
     * appVersion fills app_version so the update test can try 1 and 2.
     */
    private fun start(appVersion: Int = 1, database: File = File.createTempFile("database", ".json").apply {
        writeText("""{"admob": {"native": "n1", "interstitial": "i1"}, "app_version": $appVersion,
            "images": {"a": {"url": "stubs/images/slide1.png"}, "b": {"url": "b.png"}},
            "states": {"s1": {"name": "Goa", "url": "https://goa.in"}, "s2": {"name": "Kerala"}}}""")
    }): MainActivity {
        // Set before startApp, because the file is read when a listener is added during startup.
        System.setProperty("firebase.database", database.path)
        return startApp()
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun splashShowsTheVersionThenOpensTheMainScreen() {
        val splash = launchSplash()
        assertEquals(listOf("App version 1"), texts(splash.window.decorView))
        assertEquals(".activity.MainActivity", awaitStartedActivity(splash)!!.component!!.shortClassName)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashWithoutNetworkStaysAndShowsTheSnackbar() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val splash = launchSplash()
        idle()
        // drop(1) skips the version text, leaving the snackbar's message and its close action.
        assertEquals(listOf(context.getString(R.string.error_internet_connection), "close"), texts(splash.window.decorView).drop(1))
        assertNull(awaitStartedActivity(splash))
    }

    @Test
    fun drawerItemsOpenTheStorePageAndShareAndCloseTheDrawer() {
        val main = start()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)!!
        val nav = main.findViewById<NavigationView>(R.id.nav_view)!!
        // computeScroll stands in for the frames that slide the drawer.
        val settle = { repeat(2) { idle(1); drawer.computeScroll() } }
        main.findViewById<ViewGroup>(R.id.toolbar)!!.getChildAt(1).performClick() // the toggle's button
        settle()
        assertTrue(drawer.isDrawerOpen(nav))

        nav.menu.performIdentifierAction(R.id.nav_rate, 0)
        assertEquals(storePage, shadowOf(main).nextStartedActivity.dataString)
        nav.menu.performIdentifierAction(R.id.nav_share, 0)
        // Share goes through a chooser, so the SEND intent sits in the chooser's EXTRA_INTENT.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // substringAfter('/') turns the market link into its "/details?id=" and package tail,
        // which the https store link also ends with.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(storePage.substringAfter('/')))
        settle()
        assertFalse(drawer.isDrawerOpen(nav))
    }

    @Test
    fun nativeAdOfTheConfiguredUnitIsShown() {
        assertTrue(texts(start().window.decorView).contains("Test ad: n1"))
    }

    @Test
    fun sliderShowsTheImagesAndCyclesOnItsOwn() {
        val slider = start().findViewById<SliderView>(R.id.imageSlider)!!
        assertEquals(2, slider.getSliderAdapter()!!.getCount())
        val image = slider.getChildAt(0) as ImageView
        repeat(30) { if (image.drawable == null) Thread.sleep(100).also { idle() } }
        assertNotNull(image.drawable)
        // Five seconds covers the three-second cycle once, with the next move due at six, so the
        // slider moves from page 0 to 1.
        idle(5)
        assertEquals(1, slider.currentPagePosition)
    }

    @Test
    fun statesListShowsARowEachAndHidesTheProgressBar() {
        val main = start()
        assertEquals(listOf("Goa", "Kerala"), texts(main.findViewById(R.id.rvStates)!!))
        assertEquals(View.GONE, main.findViewById<View>(R.id.progressBar)!!.visibility)
    }

    @Test
    fun unreadableDatabaseShowsTheToastAndKeepsTheProgressBar() {
        val main = start(database = File("missing.json"))
        assertEquals("Unknown error occurred", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.progressBar)!!.visibility)
    }

    @Test
    fun tappingAStateOpensItsPageOnceWithAnInterstitialOnClicksOneAndFive() {
        // Rx timers on the computation scheduler now follow this clock, which the loop below
        // advances by hand.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val main = start()
        val row = main.findViewById<ViewGroup>(R.id.rvStates)!!.getChildAt(0)
        // Each round taps the row twice, one simulated second apart, and reads the whole log so
        // far. The second tap is ignored, and the log only grows, so "i1, i1" in round five means
        // a second interstitial on the fifth accepted tap.
        val interstitials = (1..5).map {
            repeat(2) { row.performClick(); clock.advanceTimeBy(1, SECONDS) } // the second tap within 2 s
            ShadowLog.getLogsForTag("InterstitialAd").joinToString { it.msg.substringAfterLast(' ') }
        }
        assertEquals(listOf("i1", "i1", "i1", "i1", "i1, i1"), interstitials)

        // Drains the started intents: the ten taps opened five pages, one per round.
        val intents = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        assertEquals(5, intents.size)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intents[0]).setup().get()
        assertEquals("Goa", page.supportActionBar!!.title)
        assertEquals("https://goa.in", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun onlyANewerAppVersionForcesTheUpdate() {
        start(appVersion = 1)
        assertNull(latestDialog())

        val main = start(appVersion = 2)
        val dialog = latestDialog()!!
        assertEquals(listOf("A new version is available. Please update the app", "Update"), texts(dialog.window!!.decorView))
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(storePage, shadowOf(main).nextStartedActivity.dataString)
        assertTrue(main.isFinishing)

        // Created but never resumed, then destroyed before idling, so its database replies are
        // still queued when it goes.
        val closed = Robolectric.buildActivity(MainActivity::class.java).create().destroy().get()
        idle() // a screen closed before its data comes shows none of it
        // Getting the same dialog object back shows that no second update dialog appeared.
        assertSame(dialog, latestDialog())
        assertFalse(texts(closed.window.decorView).contains("Test ad: n1"))
    }

    @Test
    fun backAsksBeforeLeaving() {
        val main = start()
        main.onBackPressed()
        assertEquals("Are you sure you want to leave the app?", texts(latestDialog()!!.window!!.decorView)[0])
        latestDialog()!!.getButton(BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(latestDialog()!!.isShowing || main.isFinishing)

        main.onBackPressed()
        latestDialog()!!.getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(main.isFinishing)
    }
}
