/*
 * Hand-written view bindings: each class inflates or wraps a layout and looks up its child views
 * by id once, at construction. A missing id or a wrong view type therefore throws when the binding
 * is built, not on first use. Bindings nest as the layouts include each other: the main binding
 * builds the app bar binding, which builds the content binding, which wraps the native ad
 * template.
 */
package com.dorverex.productpricelisttest.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorverex.productpricelisttest.R
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.material.navigation.NavigationView
import com.smarteist.autoimageslider.SliderView

/**
 * The splash layout's root is itself the version TextView, so root and tvAppVersion are the same
 * view.
 */
class ActivitySplashScreenBinding(val root: TextView) {
    val tvAppVersion = root

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivitySplashScreenBinding(inflater.inflate(R.layout.activity_splash_screen, null) as TextView)
    }
}

class ActivityMainBinding(val root: DrawerLayout) {
    val drawerLayout = root
    val navView: NavigationView = root.findViewById(R.id.nav_view)
    val appBarMain = AppBarMainBinding(root.findViewById(R.id.app_bar_main))

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, null) as DrawerLayout)
    }
}

class AppBarMainBinding(val root: View) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val includedMain = ContentMainBinding(root.findViewById(R.id.includedMain))
}

class ContentMainBinding(val root: View) {
    val imageSlider: SliderView = root.findViewById(R.id.imageSlider)
    val rvStates: RecyclerView = root.findViewById(R.id.rvStates)
    val includedNativeAd = LayoutNativeAdBinding(root.findViewById(R.id.includedNativeAd))
}

/**
 * The included ad layout's root is the TemplateView itself, so no lookup is needed.
 */
class LayoutNativeAdBinding(val root: TemplateView) {
    val nativeAdTemplate = root
}

class LayoutStateItemBinding(val root: View) {
    val ivStateFlag: ImageView = root.findViewById(R.id.ivStateFlag)
    val tvStateName: TextView = root.findViewById(R.id.tvStateName)

    companion object {
        // Passes parent and attachToParent through, so a list adapter can pass false and get row
        // layout params from the parent without adding the row to it.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            LayoutStateItemBinding(inflater.inflate(R.layout.layout_state_item, parent, attachToParent))
    }
}

class ActivityWebViewBinding(val root: View) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val webView: WebView = root.findViewById(R.id.webView)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityWebViewBinding(inflater.inflate(R.layout.activity_web_view, null))
    }
}
