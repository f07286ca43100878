/*
 * Drives a home-screen widget that shows a percentage as text and a progress bar, blue below 70
 * and red from 70 up, with a tap that broadcasts to AppWidgetReceiver. onUpdate and the timed
 * refreshWidgetFromApp both advance the value stored in WidgetConfig before drawing, while
 * refreshWidget only redraws what is stored. A main-looper handler in the companion refreshes
 * every ten minutes; restartTimer resets it on each onUpdate, and onDeleted and onDisabled clear
 * it. startAnimation chains two animators, down to zero and back up to a new lower value, through
 * listener classes.
 */
package com.ellenor.wifi.nworryfree.appwidget

import android.animation.ValueAnimator
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RemoteViews
import com.blankj.utilcode.util.SPUtils
import com.ellenor.wifi.nworryfree.R
import com.ellenor.wifi.nworryfree.app.MyApplication
import com.ellenor.wifi.nworryfree.widget.AnimationEndListener
import com.ellenor.wifi.nworryfree.widget.AnimationUpdateListener
import com.ellenor.wifi.nworryfree.widget.WidgetAnimationEndListener
import com.ellenor.wifi.nworryfree.widget.WidgetConfig
import com.ellenor.wifi.nworryfree.widget.WidgetUpdateListener
import java.util.Random

class WidgetActivity : AppWidgetProvider() {
    //重写事件监听器
    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // Every refresh path builds a new remoteViews: each set call adds an action to the one it
        // is made on, so a kept instance would grow with every refresh.
        val packageName = context!!.packageName
        remoteViews = RemoteViews(packageName, R.layout.acticity_widget)
        //初始化赋值percent
        var percent: Int
        val currentUpValue: Int = WidgetConfig.getInstance().currentUpValue
        val baseValue: Int =  WidgetConfig.getInstance().baseValue
        // Value advance: a stored 0 starts fresh from baseValue plus 0–39 (base 30 gives 30–69), a
        // value below 90 climbs by 0–4 (88 becomes 88–92), and a value of 90 or above stays put.
        if (currentUpValue == 0) {
            percent = baseValue + Random().nextInt(40)
        } else {
            percent = if (currentUpValue < 90) {
                currentUpValue + Random().nextInt(5)
            } else {
                currentUpValue
            }
        }
        // Stored before drawing so the next refresh and startAnimation start from this value.
        WidgetConfig.getInstance().setCurrentUpValue(percent)
        // From 70 up the text turns red and the red bar replaces the blue one; only the visible
        // bar gets the new progress, out of 100.
        if (percent >= 70) {
            remoteViews!!.setTextViewText(R.id.widget_up_percent, "$percent%")
            remoteViews!!.setTextColor(R.id.widget_up_percent, Color.parseColor("#FF4B13"))
            remoteViews!!.setViewVisibility(R.id.widget_up_progress, View.GONE)
            remoteViews!!.setViewVisibility(R.id.widget_up_progress_red,View.VISIBLE)
            remoteViews!!.setProgressBar(R.id.widget_up_progress_red, 100, percent, false)
        } else {
            remoteViews!!.setTextViewText(R.id.widget_up_percent, "$percent%")
            remoteViews!!.setTextColor(R.id.widget_up_percent, Color.parseColor("#0396FF"))
            remoteViews!!.setViewVisibility(R.id.widget_up_progress, View.VISIBLE)
            remoteViews!!.setViewVisibility(R.id.widget_up_progress_red,View.GONE)
            remoteViews!!.setProgressBar(R.id.widget_up_progress, 100, percent, false)
        }
        //创建一个Intent,点击一键加速时发送
        val intent = Intent()
        intent.setClass(context!!, AppWidgetReceiver::class.java)
        intent.action = action
        // Every refresh path uses request code 10 with the same intent, so they all resolve to one
        // PendingIntent, which FLAG_UPDATE_CURRENT updates rather than adding another.
        val pendingStartintent = PendingIntent.getBroadcast(
            context, 10,
            intent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteViews!!.setOnClickPendingIntent(R.id.relative_up, pendingStartintent)
        val provider = ComponentName(context, WidgetActivity::class.java)
        // Updating by ComponentName redraws every placed instance of this widget, not only those
        // in appWidgetIds.
        appWidgetManager?.updateAppWidget(provider, remoteViews)
        // Restarting on each system update keeps a single pending refresh chain, and its
        // ten-minute count begins again from here.
        restartTimer()
    }

    /**
     * Only delegates; the base class dispatches widget broadcasts to onUpdate, onEnabled,
     * onDeleted and onDisabled.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    //首次新增onEnable
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        // Stays true while at least one instance exists; onDisabled resets it to false.
        SPUtils.getInstance().put("isCreateWidget", true)
        Log.i("mw", "首次新增onEnabled")
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        Log.i("mw", "删除onDeleted")
        // The handler is shared by all instances, so removing one instance also stops refreshes
        // for the others.
        handler.removeCallbacksAndMessages(null)
    }

    //全部删除
    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        Log.i("mw", "全部删除onDisabled")
        SPUtils.getInstance().put("isCreateWidget", false)
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        //定时器启动
        private fun restartTimer() {
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessageDelayed(1, 10 * 60 * 1000.toLong())
        }
        /**
         * Replaced by each refresh path; nothing in this file reuses it between refreshes.
         */
        var remoteViews: RemoteViews? = null
        /**
         * startAnimation returns at once while this is true; this file never sets it.
         */
        var flag = false
        //点击事件广播
        private val action = "net.qingtian.UPDATA_STATUS_FROM_WIDGET_START"
        /**
         * A message with what from 1 to 15 refreshes the widget and queues what + 1 ten minutes
         * later; a message above 15 clears the queue. Started at 1 by restartTimer, this gives 15
         * refreshes at 10, 20, ..., 150 minutes, and the chain ends with the message at 160
         * minutes.
         */
        private val handler: Handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                var what = msg.what
                if (what > 15) {
                    removeCallbacksAndMessages(null)
                } else {
                    what++
                    refreshWidgetFromApp()
                    sendEmptyMessageDelayed(what, (10 * 60 * 1000).toLong())
                }
            }
        }

        /**
         * Redraws with the stored value without advancing it, so repeated calls show the same
         * percent; the colour rule and tap target match onUpdate.
         */
        fun refreshWidget(context:Context){
            remoteViews = RemoteViews(context.packageName, R.layout.acticity_widget)
            val percent: Int = WidgetConfig.getInstance().currentUpValue
            if (percent >= 70) {
                remoteViews!!.setTextViewText(R.id.widget_up_percent, "$percent%")
                remoteViews!!.setTextColor(R.id.widget_up_percent, Color.parseColor("#FF4B13"))
                remoteViews!!.setViewVisibility(R.id.widget_up_progress, View.GONE)
                remoteViews!!.setViewVisibility(R.id.widget_up_progress_red,View.VISIBLE)
                remoteViews!!.setProgressBar(R.id.widget_up_progress_red, 100, percent, false)
            } else {
                remoteViews!!.setTextViewText(R.id.widget_up_percent, "$percent%")
                remoteViews!!.setTextColor(R.id.widget_up_percent, Color.parseColor("#0396FF"))
                remoteViews!!.setViewVisibility(R.id.widget_up_progress, View.VISIBLE)
                remoteViews!!.setViewVisibility(R.id.widget_up_progress_red,View.GONE)
                remoteViews!!.setProgressBar(R.id.widget_up_progress, 100, percent, false)
            }
            //创建一个Intent,点击一键加速时发送
            val intent = Intent()
            intent.setClass(context, AppWidgetReceiver::class.java)
            intent.action = action
            val pendingStartintent = PendingIntent.getBroadcast(
                context, 10,
                intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
            remoteViews!!.setOnClickPendingIntent(R.id.relative_up, pendingStartintent)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val provider = ComponentName(context, WidgetActivity::class.java)
            appWidgetManager.updateAppWidget(provider, remoteViews)
        }
        //定时刷新
        fun refreshWidgetFromApp() {
            remoteViews = RemoteViews(MyApplication.CONTEXT.packageName, R.layout.acticity_widget)
            var percent: Int
            val currentUpValue: Int = WidgetConfig.getInstance().currentUpValue
            val baseValue: Int =  WidgetConfig.getInstance().baseValue
            if (currentUpValue == 0) {
                percent = baseValue + Random().nextInt(40)
            } else {
                percent = if (currentUpValue < 90) {
                    currentUpValue + Random().nextInt(5)
                } else {
                    currentUpValue
                }
            }
            WidgetConfig.getInstance().setCurrentUpValue(percent)
            if (percent >= 70) {
                remoteViews!!.setTextViewText(R.id.widget_up_percent, "$percent%")
                remoteViews!!.setTextColor(R.id.widget_up_percent, Color.parseColor("#FF4B13"))
                remoteViews!!.setViewVisibility(R.id.widget_up_progress, View.GONE)
                remoteViews!!.setViewVisibility(R.id.widget_up_progress_red,View.VISIBLE)
                remoteViews!!.setProgressBar(R.id.widget_up_progress_red, 100, percent, false)
            } else {
                remoteViews!!.setTextViewText(R.id.widget_up_percent, "$percent%")
                remoteViews!!.setTextColor(R.id.widget_up_percent, Color.parseColor("#0396FF"))
                remoteViews!!.setViewVisibility(R.id.widget_up_progress, View.VISIBLE)
                remoteViews!!.setViewVisibility(R.id.widget_up_progress_red,View.GONE)
                remoteViews!!.setProgressBar(R.id.widget_up_progress, 100, percent, false)
            }
            //创建一个Intent,点击一键加速时发送
            val intent = Intent()
            intent.setClass(MyApplication.CONTEXT, AppWidgetReceiver::class.java)
            intent.action = action
            val pendingStartintent = PendingIntent.getBroadcast(
                MyApplication.CONTEXT, 10,
                intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
            remoteViews!!.setOnClickPendingIntent(R.id.relative_up, pendingStartintent)
            val appWidgetManager = AppWidgetManager.getInstance(MyApplication.CONTEXT)
            val provider = ComponentName(MyApplication.CONTEXT, WidgetActivity::class.java)
            appWidgetManager.updateAppWidget(provider, remoteViews)
        }

        //开始加速
        fun startAnimation(context: Context) {
            if (flag) {
                return
            }
            var percent = WidgetConfig.getInstance().currentUpValue
            //先降至0
            val va_base = ValueAnimator.ofInt(percent, 0).setDuration(2000)
            //降下去之后随机
            if (percent > 70) {
                percent = 50 + Random().nextInt(20)
            } else if (percent >= 40) {
                percent -= Random().nextInt(3)
            }
            val va = ValueAnimator.ofInt(0, percent).setDuration(2000)
            va_base.setInterpolator(LinearInterpolator())
            va.setInterpolator(LinearInterpolator())
            va_base.addUpdateListener(
                AnimationUpdateListener(
                    context
                )
            )
            va_base.addListener(AnimationEndListener(va))
            va.addUpdateListener(
                WidgetUpdateListener(
                    context
                )
            )
            va.addListener(WidgetAnimationEndListener(percent))
            va_base.start()
        }
    }

}
