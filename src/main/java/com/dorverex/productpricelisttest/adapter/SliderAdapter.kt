/*
 * Feeds a list of SliderImage entries into the auto image slider. The slider asks getCount for the
 * page total and builds each holder by inflating the item layout and finding its ImageView once.
 * On bind, Glide loads that entry's url into the view through the adapter's context.
 */
package com.dorverex.productpricelisttest.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dorverex.productpricelisttest.R
import com.dorverex.productpricelisttest.model.SliderImage
import com.smarteist.autoimageslider.SliderViewAdapter

class SliderAdapter(private val context: Context, private val imageList: List<SliderImage>) : SliderViewAdapter<SliderAdapter.SliderAdapterVH>() {

    override fun onCreateViewHolder(parent: ViewGroup): SliderAdapterVH {

        return SliderAdapterVH(LayoutInflater.from(parent.context).inflate(R.layout.layout_image_slider_item, parent, false))
    }

    override fun onBindViewHolder(viewHolder: SliderAdapterVH, position: Int) {

        // position indexes imageList directly, so it must stay below getCount().
        Glide.with(context).load(imageList[position].url).into(viewHolder.imageView)
    }

    override fun getCount(): Int {

        return imageList.size
    }

    inner class SliderAdapterVH(itemView: View) : SliderViewAdapter.ViewHolder(itemView) {
        var imageView: ImageView

        init {
            imageView = itemView.findViewById(R.id.ivImage)
        }
    }
}
