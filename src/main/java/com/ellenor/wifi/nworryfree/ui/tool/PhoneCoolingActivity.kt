/*
 * Plays a five-second temperature animation from AppConfig's tem0 to a new random tem, then opens
 * FinishActivity with from_statu 2. initView compares the current time with the cooling_time stamp
 * in SPUtils and skips straight to FinishActivity when that stamp is recent. initData writes that
 * stamp and posts a "notifi" event to the default EventBus. The back key is consumed at dispatch,
 * so the back icon is the way to leave early. The icon cancels cdTimer, finishes the screen and
 * clears Glide's memory cache.
 */
package com.ellenor.wifi.nworryfree.ui.tool

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.ellenor.wifi.nworryfree.AA.AppConfig
import com.ellenor.wifi.nworryfree.R
import com.ellenor.wifi.nworryfree.bean.MessageWrap
import com.ellenor.wifi.nworryfree.ui.base.BaseActivity
import com.ellenor.wifi.nworryfree.ui.home.FinishActivity
import com.ellenor.wifi.nworryfree.util.ArithUtil
import com.ellenor.wifi.nworryfree.util.StatusBarUtil
import com.ellenor.wifi.nworryfree.view.NumberAnimTextView

import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide

import org.greenrobot.eventbus.EventBus

import java.util.Date

class PhoneCoolingActivity : BaseActivity() {
    override fun setLayoutId(): Int = R.layout.activity_phone_cooling

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { //拦截返回键
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // cooling_time holds epoch milliseconds. With no stored stamp the default value makes the
        // difference large, so the animation runs.
        if (((Date().getTime() - ((SPUtils.getInstance().getLong("cooling_time"))))) < 300000) {  //小于5分钟
            // Replaces this activity's own intent through setIntent before starting
            // FinishActivity.
            intent = Intent(this@PhoneCoolingActivity, FinishActivity::class.java)
            intent.putExtra("from_statu", 2)
            cdTimer.cancel()
            startActivity(intent)
            finish()
        } else {
            val ivCoolingBack: ImageView = findViewById(R.id.iv_cooling_back)
            val rl_cooling: RelativeLayout = findViewById(R.id.rl_cooling)
            StatusBarUtil.setPaddingSmart(this, rl_cooling)
            ivCoolingBack.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    cdTimer.cancel()
                    finish()
                    Glide.get(this@PhoneCoolingActivity).clearMemory()
                }

            })

            // Random target in [21.8, 26.8), rounded to one decimal. For example, random 0.5 gives
            // 24.3. The value is stored in AppConfig so later screens can read it.
            val tem = ArithUtil.round(Math.random() * 5 + 21.8, 1)
            val appConfig = AppConfig.getInstance()
            appConfig.tem = tem
            val ntv_tem: NumberAnimTextView = findViewById(R.id.ntv_tem)
            ntv_tem.setDuration(5000)
            // The text counts from tem0 to the new target over the 5000 ms set above, and the ℃
            // suffix follows the number.
            ntv_tem.setNumberString(appConfig.tem0.toString(), "" + tem)
            ntv_tem.setPostfixString("℃")

            ntv_tem.setOnEndLisenter(object : NumberAnimTextView.OnEndListener {
                override fun onEndListener() {
                    // Leaving through the back icon calls finish before the count ends, and this
                    // check then stops FinishActivity from opening anyway.
                    if (isFinishing) {
                        return
                    } else {
                        intent = Intent(this@PhoneCoolingActivity, FinishActivity::class.java)
                        intent.putExtra("from_statu", 2)
                        startActivity(intent)
                        finish()
                    }
                }
            })
        }

    }

    override fun initData() {
        // Stamping here makes a repeat visit inside the window in initView skip the animation.
        SPUtils.getInstance().put("cooling_time", Date().getTime())
        EventBus.getDefault().post(MessageWrap.getInstance("notifi"))
    }

    val cdTimer: CountDownTimer = object : CountDownTimer(3000, 1000) {
        override fun onTick(l: Long) {

        }

        override fun onFinish() {
            if (isFinishing) {
                return
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Posted on every pause, whether the screen moves to FinishActivity or the user leaves.
        EventBus.getDefault().post(MessageWrap.getInstance("show"))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Does the same cleanup as the back icon.
        cdTimer.cancel()
        finish()
        Glide.get(this@PhoneCoolingActivity).clearMemory()
    }
}
