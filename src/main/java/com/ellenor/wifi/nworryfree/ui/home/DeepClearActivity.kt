/*
 * Shows a deep clean counter running from AppConfig's deepSize down to 0 "GB", then opens
 * FinishActivity with from_statu 1 when the counter ends. initData records the run time under
 * "deepscan_time", and a run within five minutes of the stored time goes directly to the result
 * screen. The back key is consumed, so the counter cannot be left early.
 */
package com.ellenor.wifi.nworryfree.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.blankj.utilcode.util.SPUtils
import com.ellenor.wifi.nworryfree.AA.AppConfig
import com.ellenor.wifi.nworryfree.R
import com.ellenor.wifi.nworryfree.ui.base.BaseActivity
import com.ellenor.wifi.nworryfree.view.NumberAnimTextView
import java.util.Date

class DeepClearActivity: BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_deep_clear
    }

    override fun initView(savedInstanceState: Bundle?) {
        // This branch has no return; it relies on finish() making isFinishing true, which skips
        // the counter setup below.
        if (Date().time - SPUtils.getInstance().getLong("deepscan_time") < (60 * 1000 * 5)){
            var intent = Intent(this@DeepClearActivity, FinishActivity::class.java)
            intent.putExtra("from_statu",1)
            startActivity(intent)
            finish()
        }
        findViewById<NumberAnimTextView>(R.id.natv).setDuration(3000)
        if (!isFinishing) {
            findViewById<NumberAnimTextView>(R.id.natv).setNumberString(AppConfig.getInstance().deepSize.toString(),"0")
            findViewById<NumberAnimTextView>(R.id.natv).setPostfixString("GB")
            // The guard keeps a counter that ends while the activity is closing from launching a
            // second result screen.
            findViewById<NumberAnimTextView>(R.id.natv).setOnEndLisenter(object: NumberAnimTextView.OnEndListener{
                override fun onEndListener() {
                    if (isFinishing) {
                        return
                    }
                    var intent = Intent(this@DeepClearActivity, FinishActivity::class.java)
                    intent.putExtra("from_statu",1)
                    startActivity(intent)
                    finish()
                }

            })
        }

    }

    override fun initData() {
        SPUtils.getInstance().put("deepscan_time",Date().time)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }
}
