/*
 * Shows each State as a list row with its flag image and name. Tapping a row opens WebViewActivity
 * with the State passed as an extra. The same tap also advances the shared click counter in
 * Config, which sometimes shows an interstitial ad. Row views come from view binding, and all
 * per-row work happens in setData, which the adapter calls on every bind.
 */
package com.dorverex.productpricelisttest.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.dorverex.productpricelisttest.activity.WebViewActivity
import com.dorverex.productpricelisttest.app.Config
import com.dorverex.productpricelisttest.databinding.LayoutStateItemBinding
import com.dorverex.productpricelisttest.model.State
import java.util.concurrent.TimeUnit

class StatesAdapter(
    private val context: Activity,
    private var stateList: List<State>
) : RecyclerView.Adapter<StatesAdapter.MyViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding: LayoutStateItemBinding =
            LayoutStateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.setData(stateList[position], position)

    }

    override fun getItemCount(): Int {
        return stateList.size
    }


    inner class MyViewHolder(private val binding: LayoutStateItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private var current: State? = null
        private var pos = 0
        fun setData(current: State?, position: Int) {

            // onBindViewHolder passes non-null elements of a List<State>, so the !! holds for that
            // caller.
            Glide.with(context).load(current!!.icon).into(binding.ivStateFlag)
            binding.tvStateName.text = current.name

            // Every fifth click (starting with the first) shows an interstitial ad
            RxView.clicks(binding.root).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe {

                val intent = Intent(context, WebViewActivity::class.java)
                // State implements Serializable, which lets the whole object travel under the
                // "state" key.
                intent.putExtra("state", current)
                context.startActivity(intent)

                // The counter steps 1→2→3→4, and a click that finds 4 or 0 shows the ad and resets
                // it to 1. With a start of 0, ads appear on clicks 1, 5 and 9.
                if (Config.appClicks !=0 && Config.appClicks != 4) {
                    Config.appClicks += 1
                } else {
                    Config.showInterstitialAd(context)
                    Config.appClicks = 1
                }

            }

            this.pos = position
            this.current = current
        }


    }

}
