// Plain stand-in for the AdMob SDK's native ad: it holds a headline only.
package com.google.android.gms.ads.nativead

class NativeAd(val headline: String)
