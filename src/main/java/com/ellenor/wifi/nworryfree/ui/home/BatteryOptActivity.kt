/*
 * Runs the battery saving screen in two stages. First, a percentage counter climbs from 0 to 100.
 * Then a second Lottie animation plays while a three-second countdown runs, and the countdown's
 * end opens FinishActivity with from_statu 4. initData stores the run time under "battery_time"
 * and posts a "notifi" event. initView reads that key and goes straight to the result screen when
 * the last run is under five minutes old. Back presses are swallowed both in dispatchKeyEvent and
 * in onBackPressed, so this screen has no back exit.
 */
package com.ellenor.wifi.nworryfree.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SPUtils
import com.ellenor.wifi.nworryfree.R
import com.ellenor.wifi.nworryfree.bean.MessageWrap
import com.ellenor.wifi.nworryfree.ui.base.BaseActivity
import com.ellenor.wifi.nworryfree.util.StatusBarUtil
import com.ellenor.wifi.nworryfree.view.NumberAnimTextView
import java.util.Date
import org.greenrobot.eventbus.EventBus

class BatteryOptActivity: BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_battery_opt
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 5 * 60 * 1000 = 300000 ms; for example, a stored time 120000 ms ago passes this check,
        // and the counter and animations are never set up.
        if (Date().time - SPUtils.getInstance().getLong("battery_time") < (60 * 1000 * 5)){
            intent = Intent(this@BatteryOptActivity, FinishActivity::class.java)
            intent.putExtra("from_statu",4)
            startActivity(intent)
            cdTimer.cancel()
            finish()
            return
        }
        findViewById<ImageView>(R.id.iv_battery_back).setOnClickListener {  }
        val rlBattery = findViewById<RelativeLayout>(R.id.rl_battery)
        StatusBarUtil.setPaddingSmart(this,rlBattery)
        findViewById<LottieAnimationView>(R.id.iv_battery_opt).setAnimation("cqsdsm.json")
        findViewById<LottieAnimationView>(R.id.iv_battery_opt).playAnimation()
        findViewById<NumberAnimTextView>(R.id.tv_per).setDuration(3000)
        findViewById<NumberAnimTextView>(R.id.tv_per).setNumberString( "0", "100")
        findViewById<NumberAnimTextView>(R.id.tv_per).setPostfixString("%")
        // The second stage starts only when the counter ends; the isFinishing guard keeps a
        // closing activity from starting the timer or touching its views.
        findViewById<NumberAnimTextView>(R.id.tv_per).setOnEndLisenter(object: NumberAnimTextView.OnEndListener{
            override fun onEndListener() {
                if (isFinishing) {
                    return
                }
                cdTimer.start()
                findViewById<NumberAnimTextView>(R.id.tv_per).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_battery_text2).text = "正在处理耗电应用…"
                findViewById<LottieAnimationView>(R.id.iv_battery_opt).setAnimation("cqsdql.json")
                findViewById<LottieAnimationView>(R.id.iv_battery_opt).playAnimation()
            }

        })
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initData() {
        SPUtils.getInstance().put("battery_time",Date().time)
        EventBus.getDefault().post(MessageWrap.getInstance("notifi"))
    }

    override fun onBackPressed() {

    }

    /**
     * Built in the property initializer, so it already exists when initView cancels it. It runs
     * 3000 ms in total, its 1000 ms ticks do nothing, and onFinish opens the result screen once
     * the counter stage is done.
     */
    val cdTimer: CountDownTimer = object :CountDownTimer(3000,1000){
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            if (isFinishing) {
                return
            }
            intent = Intent(this@BatteryOptActivity, FinishActivity::class.java)
            intent.putExtra("from_statu",4)
            startActivity(intent)
            finish()
        }

    }

}
