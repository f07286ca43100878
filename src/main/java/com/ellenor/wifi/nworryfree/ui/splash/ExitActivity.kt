/*
 * Shows the exit layout and finishes itself after 1000 ms; onDestroy clears the handler so the
 * delayed finish cannot run after the activity is already destroyed.
 */
package com.ellenor.wifi.nworryfree.ui.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.ellenor.wifi.nworryfree.R
import com.ellenor.wifi.nworryfree.ui.base.BaseActivity

class ExitActivity : BaseActivity() {
    var handler = Handler(Looper.getMainLooper())

    override fun setLayoutId(): Int {
        return R.layout.activity_exit
    }

    override fun initView(savedInstanceState: Bundle?) {
        handler.postDelayed({
            finish()
        }, 1000)
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

}
