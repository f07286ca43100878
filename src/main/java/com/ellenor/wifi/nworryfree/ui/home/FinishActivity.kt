/*
 * Shows the result screen for a tool, chosen by the "from_statu" extra (default 1), with a list of
 * tool shortcuts below it. initView fills the title, headline and a span-styled summary from
 * AppConfig or SPUtils values written by the tool screens. It then builds the list order from the
 * saved "finishitemIds" string and writes that order back. Tapping a row's tv_kill child starts
 * the matching tool screen and closes this one, and those tool screens come back here when they
 * finish.
 */
package com.ellenor.wifi.nworryfree.ui.home

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.ellenor.wifi.nworryfree.AA.AppConfig
import com.ellenor.wifi.nworryfree.R
import com.ellenor.wifi.nworryfree.adapter.FinishAdapter
import com.ellenor.wifi.nworryfree.bean.FinishBean
import com.ellenor.wifi.nworryfree.ui.base.BaseActivity
import com.ellenor.wifi.nworryfree.ui.tool.PhoneCoolingActivity
import com.ellenor.wifi.nworryfree.util.StatusBarUtil
import org.jetbrains.anko.startActivity
import java.util.ArrayList
import java.util.Random

class FinishActivity: BaseActivity() {

    /**
     * Created in initView with an empty list; rows are added later through addData.
     */
    var finishAdapter : FinishAdapter? =null
    var random: Random = Random()
    override fun setLayoutId(): Int {
        return R.layout.activity_finish
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlComTitle = findViewById<RelativeLayout>(R.id.rl_com_title)
        StatusBarUtil.setPaddingSmart(this,rlComTitle)
        // Values 1, 3 and 4 come from DeepClearActivity, PhoneSpeedActivity and
        // BatteryOptActivity. Cases 5 and 6 set plain text with no highlight span, and any other
        // value leaves the layout's default texts.
        val fromStatu = intent.getIntExtra("from_statu",1)
        when (fromStatu) {
            1 -> {
                findViewById<TextView>(R.id.tv_common_title).text = ("深度清理")
                findViewById<TextView>(R.id.tv_finish_context).text = "清理完成"
                // SpanUtils applies setForegroundColor to the span appended just before it, so
                // only the number is drawn in #FFDD56 and the unit text after it keeps the default
                // color.
                val s = SpanUtils.with(findViewById(R.id.tv_style_ok))
                s.append("共清理了")
                s.append(AppConfig.getInstance().deepSize.toString())
                s.setForegroundColor(Color.parseColor("#FFDD56"))
                s.append("GB垃圾")
                s.create()
            }
            2 -> {
                findViewById<TextView>(R.id.tv_common_title).text = ("手机降温")
                findViewById<TextView>(R.id.tv_finish_context).text = "降温完成"
                val s = SpanUtils.with(findViewById(R.id.tv_style_ok))
                s.append("当前电池温度")
                s.append(AppConfig.getInstance().tem.toString()+"°C")
                s.setForegroundColor(Color.parseColor("#FFDD56"))
                s.create()
            }
            3 -> {
                findViewById<TextView>(R.id.tv_common_title).text = ("立即加速")
                findViewById<TextView>(R.id.tv_finish_context).text = "加速完成"
                val s = SpanUtils.with(findViewById(R.id.tv_style_ok))
                s.append("优化后速度")
                // net_speed is the random 15 to 24 stored by PhoneSpeedActivity; for example, 18
                // shows as "+18%".
                s.append("+"+SPUtils.getInstance().getInt("net_speed").toString() + "%")
                s.setForegroundColor(Color.parseColor("#FFDD56"))
                s.create()
            }
            4 -> {
                findViewById<TextView>(R.id.tv_common_title).text = ("一键省电")
                findViewById<TextView>(R.id.tv_finish_context).text = "优化完成"
                val s = SpanUtils.with(findViewById(R.id.tv_style_ok))
                s.append("续航时间已延长")
                s.append(AppConfig.getInstance().saveTime.toString())
                s.setForegroundColor(Color.parseColor("#FFDD56"))
                s.append("分钟")
                s.create()
            }
            5 -> {
                findViewById<TextView>(R.id.tv_common_title).text = ("安全测试")
                findViewById<TextView>(R.id.tv_finish_context).text = "检测完成"
                findViewById<TextView>(R.id.tv_style_ok).text = "该网络未发生安全隐患"
            }
            6 -> {
                findViewById<TextView>(R.id.tv_finish_context).setTextColor(resources.getColor(R.color.netblue))
                findViewById<TextView>(R.id.tv_common_title).text = ("网络测速")
                // Shows the raw testNet value with "MB/S" plus a tier from getNet; for example, 35
                // reads as 35 with a tier of 200.
                findViewById<TextView>(R.id.tv_finish_context).text = AppConfig.getInstance().testNet.toString()+"MB/S"
                findViewById<TextView>(R.id.tv_style_ok).text = ("相当于"+getNet() +"MB带宽")
            }
        }


        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation=LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycle_view).layoutManager = linearLayoutManager
        finishAdapter = FinishAdapter(ArrayList<FinishBean>())
        findViewById<RecyclerView>(R.id.recycle_view).setAdapter(finishAdapter)
        // Only clicks on the tv_kill child are handled. itemId 1 to 4 opens the matching tool and
        // finishes this screen, so the tool can open a fresh result screen; any other itemId does
        // nothing.
        finishAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            var finishBean = adapter.data[position] as FinishBean
            if (view.id == R.id.tv_kill) {
                when (finishBean.itemId) {
                    1 -> {
                        startActivity<DeepClearActivity>()
                        finish()
                    }
                    2 -> {
                        startActivity<PhoneCoolingActivity>()
                        finish()
                    }
                    3-> {
                        startActivity<PhoneSpeedActivity>()
                        finish()
                    }
                    4-> {
                        startActivity<BatteryOptActivity>()
                        finish()
                    }
                }
            }
        }

        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener {
            finish()
        }
        // Stored as a comma-separated id string; a missing or empty value yields an empty list,
        // which the size check below replaces.
        val finishitemIds = SPUtils.getInstance().getString("finishitemIds","")
        var ids : MutableList<String>? = if (finishitemIds.isNullOrEmpty()) {
            mutableListOf<String>()
        } else {
            finishitemIds.split(",") as MutableList<String>
        }
        val listdata = ArrayList<FinishBean>()
        // Fewer than five saved ids: fall back to the default order, with the current item moved last
        if (ids == null || ids.size < 5) {
            val dataids = mutableListOf("1","2","3","4")
            // For example, fromStatu 2 turns 1,2,3,4 into 1,3,4,2. fromStatu 5 or 6 is not in the
            // list, so the default order stays.
            if (dataids.contains(fromStatu.toString())) {
                dataids.remove(fromStatu.toString())
                dataids.add(fromStatu.toString())
            }
            ids = dataids
        }
        // Each id becomes a FinishBean(2) row, in list order, whose itemId picks the screen opened
        // on click.
        ids.map {
            val finishBean = FinishBean(2)
            finishBean.itemId = it.toInt()
            listdata.add(finishBean)
        }
        finishAdapter?.addData(listdata)
        // Joins the ids back with commas, so [1,3,4,2] becomes "1,3,4,2" and the next visit reads
        // the order just shown.
        var tempitemIds  = ""
        ids.map { id->
            if (tempitemIds.isEmpty())
                tempitemIds += id
            else
                tempitemIds += ","+id
        }
        SPUtils.getInstance().put("finishitemIds",tempitemIds)

    }

    override fun initData() {
    }
    /**
     * Maps the testNet value to a bandwidth tier for the case 6 summary; for example, 35 falls in
     * 20 until 50 and returns 200, and exactly 100 returns 1000.
     */
    private fun getNet(): Int {
        val net =  AppConfig.getInstance().testNet
        var resault = 0
        // Each tier includes its lower bound; 100 and above is the top tier, and 0 or below returns 0.
        if (net > 0 && net < 10) {
            resault = 50
        } else if (net >= 10 && net < 20) {
            resault = 100
        } else if (net >= 20 && net < 50) {
            resault = 200
        } else if(net >= 50 && net < 100) {
            resault = 500
        } else if(net >= 100) {
            resault = 1000
        }
        return resault
    }

    /**
     * Unlike on the tool screens, back is not swallowed here: it closes this screen and consumes
     * the event.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                finish()
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }
}
