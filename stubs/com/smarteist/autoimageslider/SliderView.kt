// Replaces the auto image slider library (not served here): shows one page of its adapter at a
// time and, once auto cycling starts, moves to the next page every few seconds.
package com.smarteist.autoimageslider

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType

class SliderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var adapter: SliderViewAdapter<*>? = null
    private var indicatorAnimation = IndicatorAnimationType.WORM
    private var transformAnimation = SliderAnimations.SIMPLETRANSFORMATION
    var currentPagePosition = 0
        private set

    fun getSliderAdapter() = adapter

    fun setSliderAdapter(adapter: SliderViewAdapter<*>) {
        this.adapter = adapter
        showPage(0)
    }

    fun setIndicatorAnimation(animation: IndicatorAnimationType) {
        indicatorAnimation = animation
    }

    fun setSliderTransformAnimation(animation: SliderAnimations) {
        transformAnimation = animation
    }

    fun startAutoCycle() {
        postDelayed(object : Runnable {
            override fun run() {
                adapter?.let { showPage((currentPagePosition + 1) % it.getCount().coerceAtLeast(1)) }
                postDelayed(this, 3000)
            }
        }, 3000)
    }

    private fun showPage(position: Int) {
        removeAllViews()
        currentPagePosition = position
        adapter?.let { if (position < it.getCount()) addView(it.createAndBind(this, position)) }
    }
}

abstract class SliderViewAdapter<VH : SliderViewAdapter.ViewHolder> {
    abstract fun onCreateViewHolder(parent: ViewGroup): VH
    abstract fun onBindViewHolder(viewHolder: VH, position: Int)
    abstract fun getCount(): Int

    internal fun createAndBind(parent: ViewGroup, position: Int): View {
        val holder = onCreateViewHolder(parent)
        onBindViewHolder(holder, position)
        return holder.itemView
    }

    abstract class ViewHolder(val itemView: View)
}

enum class SliderAnimations { SIMPLETRANSFORMATION }
