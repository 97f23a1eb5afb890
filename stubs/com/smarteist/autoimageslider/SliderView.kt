// Replaces the auto image slider library (not served here): one page at a time, and once auto
// cycling starts, the next page every three seconds.
package com.smarteist.autoimageslider

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType

class SliderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var adapter: SliderViewAdapter<SliderViewAdapter.ViewHolder>? = null
    var currentPagePosition = 0
        private set

    fun getSliderAdapter() = adapter

    @Suppress("UNCHECKED_CAST")
    fun setSliderAdapter(adapter: SliderViewAdapter<*>) {
        this.adapter = adapter as SliderViewAdapter<SliderViewAdapter.ViewHolder>
        showPage(0)
    }

    /**
     * Both setters ignore their argument here, unlike the library, which applies the indicator and
     * page transition animations.
     */
    fun setIndicatorAnimation(animation: IndicatorAnimationType) = Unit

    fun setSliderTransformAnimation(animation: SliderAnimations) = Unit

    fun startAutoCycle() {
        postDelayed(object : Runnable {
            override fun run() {
                showPage(currentPagePosition + 1)
                postDelayed(this, 3000)
            }
        }, 3000)
    }

    private fun showPage(position: Int) {
        removeAllViews()
        val adapter = adapter?.takeIf { it.getCount() > 0 } ?: return
        currentPagePosition = position % adapter.getCount()
        addView(adapter.onCreateViewHolder(this).also { adapter.onBindViewHolder(it, currentPagePosition) }.itemView)
    }
}

abstract class SliderViewAdapter<VH : SliderViewAdapter.ViewHolder> {
    abstract fun onCreateViewHolder(parent: ViewGroup): VH
    abstract fun onBindViewHolder(viewHolder: VH, position: Int)
    abstract fun getCount(): Int

    abstract class ViewHolder(val itemView: View)
}

enum class SliderAnimations { SIMPLETRANSFORMATION }
