/*
 * Binds one row per WifiInfo: the network's name, a connected label and a signal icon loaded with
 * Glide. A connected network always shows the strong white icon in a highlight colour. Other
 * networks show a green icon chosen by level. Tapping a row opens WifiDetailActivity and passes it
 * the tapped item.
 */
package com.ellenor.wifi.nworryfree.adapter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ellenor.wifi.nworryfree.R
import com.ellenor.wifi.nworryfree.ui.home.WifiDetailActivity
import com.ellenor.wifi.nworryfree.wificore.info.WifiInfo

/**
 * Wifi列表适配器
 */
class WifiAdapter constructor(
    private val activity: Activity
) : BaseQuickAdapter<WifiInfo, BaseViewHolder>(R.layout.item_wifi) {

    /**
     * lateinit has no default value, so reading this before something assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemclick: OnItemClick

    /**
     * convert runs on every bind, including for recycled holders, so each branch below must reset
     * the views it touches.
     */
    override fun convert(holder: BaseViewHolder, item: WifiInfo) {
        holder.setText(R.id.tvWifiName, item.name)

        /*点击跳转*/
        holder.itemView.setOnClickListener {
            val bundle = Bundle()
            // WifiInfo must be Parcelable for this call. The detail screen must read it back with
            // the same "wifi_info" key.
            bundle.putParcelable("wifi_info", item)
            val intent = Intent(activity, WifiDetailActivity::class.java)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }

        // setGone(true) hides the label, so it shows only for the connected network.
        holder.setGone(R.id.tv_wifi_sate,!item.isConnected)

        if (item.isConnected) {
            holder.setTextColor(R.id.tvWifiName, context.getColor(R.color.color_12E8CF_1))
            Glide.with(context)
                .load(R.mipmap.wifi_very_strong_white)
                .into(holder.getView(R.id.iv_wifi_level) as ImageView)
        } else {
            holder.setTextColor(R.id.tvWifiName, context.getColor(R.color.color_0ABF9F))
            // Level 1 is the strongest icon and level 4 the unusual one. Any other level loads
            // nothing, so the image view keeps what it showed before.
            when (item.level) {
                1 -> {
                    Glide.with(context)
                        .load(R.mipmap.wifi_very_strong_green)
                        .into(holder.getView(R.id.iv_wifi_level) as ImageView)
                }
                2 -> {
                    Glide.with(context)
                        .load(R.mipmap.wifi_normal_green)
                        .into(holder.getView(R.id.iv_wifi_level) as ImageView)
                }
                3 -> {
                    Glide.with(context)
                        .load(R.mipmap.wifi_weak_green)
                        .into(holder.getView(R.id.iv_wifi_level) as ImageView)
                }
                4 -> {
                    Glide.with(context)
                        .load(R.mipmap.wifi_unusual_green)
                        .into(holder.getView(R.id.iv_wifi_level) as ImageView)
                }
            }
        }
    }

    /**
     * The interface's single method takes no arguments, so a handler learns nothing about which
     * row was tapped.
     */
    interface OnItemClick {
        fun onClick()
    }
}
