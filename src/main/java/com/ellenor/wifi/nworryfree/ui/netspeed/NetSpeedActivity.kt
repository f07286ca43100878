/*
 * Runs a network test through SpeedViewModel, mirrors each step it reports onto the screen, then
 * opens FinishActivity. initView either skips the test when the saved "net_time" stamp is recent,
 * or starts the test and observes stepInfo. Step types 5, 3 and 6 update the gauge, the text
 * fields and the SpeedInfo record. Type 6 also stamps "net_time" and posts the move to
 * FinishActivity half a second later. That delayed post and onDestroy share the handler, and
 * onDestroy clears it so no navigation runs after the activity is gone.
 */
package com.ellenor.wifi.nworryfree.ui.netspeed

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ellenor.wifi.nworryfree.AA.AppConfig
import com.ellenor.wifi.nworryfree.R
import com.ellenor.wifi.nworryfree.ui.base.BaseActivity
import com.ellenor.wifi.nworryfree.ui.home.FinishActivity
import com.ellenor.wifi.nworryfree.view.NumberAnimTextView
import com.ellenor.wifi.nworryfree.view.SpeedTestView
import lib.speed.network.test.core.SizeUtils
import lib.speed.network.test.core.model.SpeedInfo
import lib.speed.network.test.core.viewmodel.SpeedViewModel
import lib.utility.android.prefs.SpUtils
import java.util.Date

class NetSpeedActivity : BaseActivity() {

    private var mSpeedInfo: SpeedInfo? = null
    private var mSpeedViewModel: SpeedViewModel? = null

    val handler = Handler()

    /**
     * Returns true for every back key event, which consumes it so the test screen cannot be left
     * with back; all other keys go to the default dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return event.keyCode == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_net_speed
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A test finished less than five minutes ago: go straight to the result screen
        if (Date().time - SpUtils.getInstance().getLong("net_time") < 300000) {
            val intent = Intent(this, FinishActivity::class.java)
            // Both ways into FinishActivity pass from_statu 6.
            intent.putExtra("from_statu", 6)
            startActivity(intent)
            finish()
        } else {
            // Each of the three fields gets start and end strings and a 2000 ms duration before
            // the test begins; the step handlers below later overwrite their text.
            findViewById<NumberAnimTextView>(R.id.tv_nds).setNumberString("10", "20")
            findViewById<NumberAnimTextView>(R.id.tv_nds).duration = 2000
            findViewById<NumberAnimTextView>(R.id.tv_up_speed).setNumberString("0.01", "5.00")
            findViewById<NumberAnimTextView>(R.id.tv_up_speed).duration = 2000
            findViewById<NumberAnimTextView>(R.id.tv_down_speed).setNumberString("100", "150")
            findViewById<NumberAnimTextView>(R.id.tv_down_speed).duration = 2000
            mSpeedViewModel = ViewModelProviders.of(this)[SpeedViewModel::class.java]
            // startTest runs before the observer is attached; observe is tied to this activity's
            // lifecycle, so steps are delivered only while it is active and the observer is
            // dropped on destroy.
            mSpeedViewModel!!.startTest()
            // mSpeedInfo must exist before any step is delivered, because the observer
            // dereferences it with !!.
            mSpeedInfo = SpeedInfo()
            mSpeedViewModel!!.stepInfo.observe(this, Observer { speedTestStepInfo ->
                if (speedTestStepInfo != null) {
                    val type = speedTestStepInfo.type
                    val value = speedTestStepInfo.value
                    when (type) {
                        5 -> {
                            // Type 5 formats the value once and sends the same text to tv_speed,
                            // tv_up_speed and AppConfig. The raw value drives the gauge and raises
                            // maxSpeed only when it is larger.
                            val sizeEntry = SizeUtils.formartkbSize(value.toLong())
                            findViewById<TextView>(R.id.tv_speed).text =
                                SizeUtils.formatDouble(sizeEntry.value)
                            findViewById<NumberAnimTextView>(R.id.tv_up_speed).text =
                                SizeUtils.formatDouble(
                                    sizeEntry.value
                                )
                            findViewById<SpeedTestView>(R.id.speedTestView).setCreditValue(value)
                            if (value > mSpeedInfo!!.maxSpeed) {
                                mSpeedInfo!!.setMaxSpeed(value)
                            }
                            AppConfig.getInstance().setTestNet(
                                SizeUtils.formatDouble(
                                    sizeEntry.value
                                ).toFloat()
                            )
                        }
                        3 -> {
                            // Type 3 shows a positive value and records it as the ping sample;
                            // zero or negative shows "0.00" and records -1.
                            if (value > 0) {
                                findViewById<NumberAnimTextView>(R.id.tv_nds).text = "" + value
                                mSpeedInfo!!.setPingSample(value)
                            } else {
                                findViewById<NumberAnimTextView>(R.id.tv_nds).text = "0.00"
                                mSpeedInfo!!.setPingSample(-1)
                            }
                        }
                        6 -> {
                            val speedValue = ((Math.random() * 100 + 100).toInt())
                            findViewById<NumberAnimTextView>(R.id.tv_down_speed).text =
                                speedValue.toString()
                            mSpeedInfo!!.addSpeedSample(value)
                            // Each type 6 step posts this. The first one to run calls finish(), so
                            // any later one returns at the isFinishing check. The "net_time"
                            // written here is the stamp initView compares against.
                            handler.postDelayed({
                                if (isFinishing) return@postDelayed
                                SpUtils.getInstance().putLong("net_time", Date().time)
                                val intent = Intent(this, FinishActivity::class.java)
                                intent.putExtra("from_statu", 6)
                                startActivity(intent)
                                finish()
                            }, 500)
                        }
                    }
                }
            })
        }
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending 500 ms navigation if the activity is destroyed before it runs.
        handler.removeCallbacksAndMessages(null)
    }
}
