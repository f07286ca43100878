/*
 * Shows a three-second waiting screen and then opens FinishActivity with from_statu 5, or opens it
 * at once if the screen last ran less than five minutes ago. The skip check in initView compares
 * against the time initData stores, so it relies on initView reading the key before initData
 * overwrites it with the current time.
 */
package com.ellenor.wifi.nworryfree.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import com.blankj.utilcode.util.SPUtils
import com.ellenor.wifi.nworryfree.R
import com.ellenor.wifi.nworryfree.ui.base.BaseActivity
import java.util.Date

class SafeSpeedActivity : BaseActivity() {
    override fun setLayoutId(): Int = R.layout.activity_safe_speed

    /**
     * Fires once after 3000 ms. onTick is empty, so the 1000 ms ticks only let time pass.
     */
    private val cdTimer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            // Stops a timer that fires after the activity has started finishing from launching
            // FinishActivity.
            if (isFinishing) return
            intent = Intent(this@SafeSpeedActivity, FinishActivity::class.java)
            intent.putExtra("from_statu", 5)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Consumes the back key, so the screen cannot be left by it during the countdown.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initView(savedInstanceState: Bundle?) {
        val mTime = Date().time
        // SPUtils returns -1 when the key is absent, so the difference is huge on a first run and
        // the countdown starts. For example, stored 10:00:00 and now 10:03:00 gives 180000 ms,
        // which is under 300000, so the screen is skipped.
        var mLocalTime = SPUtils.getInstance().getLong("safe_speed_time")
        // Skip the speed-up animation if it ran within the last five minutes
        if (mTime - mLocalTime < 300000) {
            intent = Intent(this@SafeSpeedActivity, FinishActivity::class.java)
            intent.putExtra("from_statu", 5)
            startActivity(intent)
            cdTimer.cancel()
            finish()
        } else {
            cdTimer.start()
        }
    }

    override fun initData() {
        SPUtils.getInstance().put("safe_speed_time", Date().time)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        cdTimer.cancel()
        finish()
    }
}
