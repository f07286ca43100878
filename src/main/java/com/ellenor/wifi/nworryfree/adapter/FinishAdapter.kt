/*
 * Fills the result list that follows a finished action. The list can hold two kinds of row, but
 * only the second kind is filled in here. For each suggestion row, the bean's itemId picks an
 * icon, a title, an accent colour and button text. Each row also shows a status sentence built
 * around a random number that is drawn again on every bind. Taps on the action button reach the
 * host through the base adapter's child click listener, using the view id registered in init.
 */
package com.ellenor.wifi.nworryfree.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ellenor.wifi.nworryfree.R
import com.ellenor.wifi.nworryfree.bean.FinishBean

import java.util.Random

class FinishAdapter(data: MutableList<FinishBean>) :
    BaseMultiItemQuickAdapter<FinishBean,
            BaseViewHolder>(data) {

    /**
     * Item types 1 and 2 must match FinishBean.itemType. A bean whose type is not registered here
     * has no layout to inflate.
     */
    init {
        addItemType(1, R.layout.fragment_finish_header1)
        addItemType(2, R.layout.item_under_clear_list1)
        // Registering tv_kill routes its taps to the adapter's child click listener rather than to
        // a row click.
        addChildClickViewIds(R.id.tv_kill)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: FinishBean) {
        // Type 1 rows (the header) get no binding, so their layout shows whatever it was inflated
        // with.
        when (holder.itemViewType) {
            2 -> {
                // An itemId outside 1 to 4 binds nothing, so a recycled holder keeps the previous
                // row's text and colours.
                when (item.itemId) {
                    1 -> {
                        // SpanUtils styles the segment appended most recently, so the red bold
                        // style covers only the number. create() then writes the built text into
                        // tvResult.
                        val arrSpenny = SpanUtils.with(holder.getView(R.id.tvResult))
                        arrSpenny.append("发现还有")
                        // nextInt(500) returns 0 to 499, so the size shown ranges from 500 to 999
                        // MB, and it changes each time the row is rebound.
                        arrSpenny.append("${500 + Random().nextInt(500)}MB").setForegroundColor(Color.parseColor("#FD1E23")).setBold()
                        arrSpenny.append("垃圾未清理").create()

                        holder.setImageResource(R.id.iv_type, R.mipmap.wifi_finish_garbage)
                        holder.setText(R.id.tvName, "深度清理")
                        holder.setTextColor(R.id.tvName, Color.parseColor("#179EFB"))

                        val mTvKill = holder.getView<TextView>(R.id.tv_kill)
                        // The button's background drawable is tinted in place with the row's
                        // accent colour. If the background is null, the tint step is skipped and
                        // only the text changes.
                        val circleDrawable = mTvKill.background
                        circleDrawable?.let {
                            DrawableCompat.setTint(
                                it,
                                Color.parseColor("#179EFB")
                            )
                            mTvKill.background = it
                        }
                        mTvKill.text = "立即清理"
                    }
                    2 -> {
                        val arrSpenny = SpanUtils.with(holder.getView(R.id.tvResult))
                        arrSpenny.append("警告！手机温度")
                        // The temperature ranges from 20 to 39 °C.
                        arrSpenny.append("${20 + Random().nextInt(20)}°C").setForegroundColor(Color.parseColor("#FD1E23")).setBold()
                        arrSpenny.append("，请尽快降温").create()
                        holder.setImageResource(R.id.iv_type, R.mipmap.wifi_finish_jinyuan)
                        holder.setText(R.id.tvName, "手机降温")
                        holder.setTextColor(R.id.tvName, Color.parseColor("#1096FA"))

                        val mTvKill = holder.getView<TextView>(R.id.tv_kill)
                        val circleDrawable = mTvKill.background
                        circleDrawable?.let {
                            DrawableCompat.setTint(
                                it,
                                Color.parseColor("#1096FA")
                            )
                            mTvKill.background = it
                        }
                        mTvKill.text = "立即降温"
                    }
                    3 -> {
                        val arrSpenny = SpanUtils.with(holder.getView(R.id.tvResult))
                        arrSpenny.append("发现您手机卡顿！点击立马提速")
                        // The percentage ranges from 20 to 26. Nothing is appended after it, so
                        // the number ends the sentence.
                        arrSpenny.append("${20 + Random().nextInt(7)}%").setForegroundColor(Color.parseColor("#FD1E23")).setBold()
                        arrSpenny.create()
                        holder.setImageResource(R.id.iv_type, R.mipmap.wifi_finish_motion)
                        holder.setText(R.id.tvName, "网络加速")
                        holder.setTextColor(R.id.tvName, Color.parseColor("#947EFE"))

                        val mTvKill = holder.getView<TextView>(R.id.tv_kill)
                        val circleDrawable = mTvKill.background
                        circleDrawable?.let {
                            DrawableCompat.setTint(
                                it,
                                Color.parseColor("#947EFE")
                            )
                            mTvKill.background = it
                        }
                        mTvKill.text = "立即加速"
                    }
                    4 -> {
                        val arrSpenny = SpanUtils.with(holder.getView(R.id.tvResult))
                        // The count ranges from 2 to 6. Unlike the other rows, it is coloured red
                        // but not made bold.
                        arrSpenny.append("${2 + Random().nextInt(5)}个").setForegroundColor(Color.parseColor("#FD1E23"))
                        arrSpenny.append("应用正在耗电").create()
                        holder.setImageResource(R.id.iv_type, R.mipmap.wifi_finish_powerflash)
                        holder.setText(R.id.tvName, "一键省电")
                        holder.setTextColor(R.id.tvName, Color.parseColor("#11D5E2"))

                        val mTvKill = holder.getView<TextView>(R.id.tv_kill)
                        val circleDrawable = mTvKill.background
                        circleDrawable?.let {
                            DrawableCompat.setTint(
                                it,
                                Color.parseColor("#11D5E2")
                            )
                            mTvKill.background = it
                        }
                        mTvKill.text = "立即处理"
                    }
                }
            }
        }

    }
}
