/*
 * Runs the speed-up screen. It stores a random gain under "net_speed", and when the Lottie
 * animation reaches its end it posts an "update_net_speed" event and opens FinishActivity with
 * from_statu 3, which shows that gain. initData stores the run time under "speed_time", and a run
 * less than five minutes after the stored time goes straight to the result screen. The back key is
 * consumed.
 */
package com.ellenor.wifi.nworryfree.ui.home

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SPUtils
import com.ellenor.wifi.nworryfree.R
import com.ellenor.wifi.nworryfree.bean.MessageWrap
import com.ellenor.wifi.nworryfree.ui.base.BaseActivity
import java.util.Date
import java.util.Random
import org.greenrobot.eventbus.EventBus

class PhoneSpeedActivity: BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_phone_speed
    }

    /**
     * Read from the "isGuide" extra, false when absent.
     */
    var isGuide:Boolean? =false


    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (intent != null) {
            isGuide = intent.getBooleanExtra("isGuide",false)
        }
        if (Date().time - SPUtils.getInstance().getLong("speed_time") < (60 * 1000 * 5)){
            intent = Intent(this@PhoneSpeedActivity, FinishActivity::class.java)
            intent.putExtra("from_statu",3)
            startActivity(intent)
            finish()
            return
        }
        // nextInt(10) gives 0 to 9, so the stored gain is 15 to 24; it is written only when the
        // five-minute check passes.
        SPUtils.getInstance().put("net_speed",(Random().nextInt(10)+15))
        findViewById<LottieAnimationView>(R.id.iv_phone_speed).addAnimatorUpdateListener(object:ValueAnimator.AnimatorUpdateListener{
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                // The listener runs on every frame, and fraction 1.0 marks the end. Once finish()
                // is called, isFinishing keeps a later end frame from launching a second result
                // screen.
                if (valueAnimator.animatedFraction == 1.0f) {
                    if (isFinishing) {
                        return
                    }
                    EventBus.getDefault().post(MessageWrap.getInstance("update_net_speed"))
                    intent = Intent(this@PhoneSpeedActivity, FinishActivity::class.java)
                    intent.putExtra("from_statu",3)
                    startActivity(intent)
                    finish()
                }
            }

        })
    }

    override fun initData() {
        SPUtils.getInstance().put("speed_time",Date().time)
    }


}
