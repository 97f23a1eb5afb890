// Plain stand-in for the AdMob SDK (not served here): no network; a load answers at once with a
// plain ad for the unit id asked for.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd

object MobileAds {
    fun initialize(context: Context, listener: (Any) -> Unit) = listener(Unit)
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdLoader private constructor(private val builder: Builder) {
    fun loadAd(request: AdRequest) = builder.listener(NativeAd("Test ad: ${builder.adUnitId}"))

    class Builder(context: Context, internal val adUnitId: String) {
        internal var listener: (NativeAd) -> Unit = {}

        fun forNativeAd(listener: (NativeAd) -> Unit) = apply { this.listener = listener }

        fun build() = AdLoader(this)
    }
}
