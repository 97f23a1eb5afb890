// Plain stand-in for the AdMob SDK, which is not served here and is not rebuilt: no network, a
// load answers at once with a plain ad for the unit id asked for.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: (Any) -> Unit) = listener(Unit)
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdLoader private constructor(private val adUnitId: String, private val listener: (NativeAd) -> Unit) {
    fun loadAd(request: AdRequest) = listener(NativeAd("Test ad: $adUnitId"))

    class Builder(context: Context, private val adUnitId: String) {
        private var listener: (NativeAd) -> Unit = {}

        fun forNativeAd(listener: (NativeAd) -> Unit) = apply { this.listener = listener }

        fun build() = AdLoader(adUnitId, listener)
    }
}
