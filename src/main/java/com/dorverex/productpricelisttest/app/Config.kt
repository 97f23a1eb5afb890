/*
 * Keeps app-wide helpers in one object: the AdMob unit ids that both ad loaders read, a click
 * counter, a network check, and intents that open or share the app's store page. setAdmob has to
 * run before the ad calls, or they use the ids of a freshly built Admob().
 */
package com.dorverex.productpricelisttest.app

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import com.dorverex.productpricelisttest.model.Admob
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

object Config {
    var appClicks = 0

    private var admob = Admob()

    fun setAdmob(admob: Admob) {
        this.admob = admob
    }

    fun showNativeAd(context: Context, template: TemplateView) {
        AdLoader.Builder(context, admob.native)
            .forNativeAd(template::setNativeAd)
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /**
     * Loads one interstitial per call and shows it on the same activity as soon as it loads. Only
     * onAdLoaded is overridden, so a failed load shows nothing.
     */
    fun showInterstitialAd(activity: Activity) {
        InterstitialAd.load(activity, admob.interstitial, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    interstitialAd.show(activity)
                }
            })
    }

    /**
     * False when there is no active network, and also when the active one is not connected.
     */
    fun isNetworkConnected(context: Context) =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    fun openApp(context: Context) {
        try {
            // The market: link opens the store app; when nothing handles it, the same page opens
            // over https instead.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(context))))
        }
    }

    fun shareApp(context: Context) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, storeLink(context))
        context.startActivity(Intent.createChooser(intent, "Share via"))
    }

    private fun storeLink(context: Context) =
        "https://play.google.com/store/apps/details?id=${context.packageName}"
}
