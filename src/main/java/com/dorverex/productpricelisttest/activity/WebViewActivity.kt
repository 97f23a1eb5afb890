/*
 * Shows one State's page: the State comes in the intent's "state" extra, its name becomes the
 * toolbar title and its url loads in the web view.
 */
package com.dorverex.productpricelisttest.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dorverex.productpricelisttest.databinding.ActivityWebViewBinding
import com.dorverex.productpricelisttest.model.State

class WebViewActivity : AppCompatActivity() {
    private lateinit var binding: ActivityWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The cast throws if the extra is missing or is not a State.
        val state = intent.getSerializableExtra("state") as State
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = state.name
        binding.webView.loadUrl(state.url)
    }
}
