/*
 * Shows a static about screen. initView binds the back arrow to close the activity. initData pads
 * the top bar below the status bar, switches the status bar to dark mode, sets the title, and
 * fills the version label from the installed app's version name.
 */
package com.ellenor.wifi.nworryfree.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ellenor.wifi.nworryfree.R
import com.ellenor.wifi.nworryfree.ui.base.BaseActivity
import com.ellenor.wifi.nworryfree.util.StatusBarUtil

import com.blankj.utilcode.util.AppUtils

class AboutUsActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                finish()
            }
        })
    }

    /**
     * This method only sets up views; nothing is loaded from storage or the network.
     */
    override fun initData() {
        StatusBarUtil.setPaddingSmart(
            this,
            findViewById<RelativeLayout>(R.id.rl_top)
        )
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // The label is "V" and the AppUtils.getAppVersionName() value with no space between them; MineActivity writes the
        // same value as "V " with a space.
        findViewById<TextView>(R.id.tv_version).text = "V" + AppUtils.getAppVersionName()
    }
}
