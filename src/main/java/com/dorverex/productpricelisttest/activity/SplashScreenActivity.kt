/*
 * Shows the installed version code on a launch screen. If Config reports a network connection, it
 * moves on to MainActivity after a one-second pause; otherwise it shows a long Snackbar and stays
 * on this screen.
 */
package com.dorverex.productpricelisttest.activity

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.dorverex.productpricelisttest.R
import com.dorverex.productpricelisttest.app.Config
import com.dorverex.productpricelisttest.databinding.ActivitySplashScreenBinding

class SplashScreenActivity : AppCompatActivity() {
    private val context = this@SplashScreenActivity
    private lateinit var binding: ActivitySplashScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        binding.tvAppVersion.text = "App version ${pInfo.versionCode}"

        init()
    }

    private fun init() {
        if (!Config.isNetworkConnected(context)) {
            // The empty action handler still adds a close button, since a Snackbar dismisses
            // itself when its action is tapped.
            val snackbar =
                Snackbar.make(
                    findViewById(
                        android.R.id.content
                    ), getString(
                        R.string.error_internet_connection
                    ), Snackbar.LENGTH_LONG
                )
                    .setAction(
                        "close"
                    ) { }
                    .setActionTextColor(resources.getColor(android.R.color.holo_red_light))
            snackbar.show()
        } else {
            // The delay runs on a background thread so the UI thread is not blocked while waiting.
            // Finishing after startActivity means back from the main screen won't return here. Any
            // exception, including an interrupted sleep, is caught and ignored, which leaves the
            // splash on screen.
            val thread: Thread = object : Thread() {
                override fun run() {
                    try {
                        sleep(1000)
                        val intent = Intent(context, MainActivity::class.java)
                        startActivity(intent)
                        finish()
                    } catch (e: Exception) {
                    }
                }
            }
            thread.start()
        }
    }
}
