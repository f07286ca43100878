/*
 * Shows one Wi‑Fi network passed in as a WifiInfo extra and drives a single button through four
 * outcomes: disconnect through system settings, connect with a saved record, connect with a typed
 * password, or clear a bad record in system settings. initData fills the labels and decides the
 * button text. initView wires the button. Connection results arrive later as EventBus MessageWrap
 * strings, which re-enable the button, relabel it, set isClearWifi or close the screen.
 * Registering in initView is paired with unregistering in onDestroy.
 */
package com.ellenor.wifi.nworryfree.ui.home

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ellenor.wifi.nworryfree.R
import com.ellenor.wifi.nworryfree.bean.MessageWrap
import com.ellenor.wifi.nworryfree.dialog.WiFiConnectDialog
import com.ellenor.wifi.nworryfree.dialog.WiFiDisconnectDialog
import com.ellenor.wifi.nworryfree.ui.base.BaseActivity
import com.ellenor.wifi.nworryfree.util.StatusBarUtil
import com.ellenor.wifi.nworryfree.wificore.info.WifiInfo
import com.wifi.core.connect.util.NetUtil
import com.wifi.core.connect.util.WifiConnector
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WifiDetailActivity : BaseActivity() {
    /**
     * The caller must put the WifiInfo under this key, or initData throws on the !! when the extra
     * is absent.
     */
    val ARG_WIFI_INFO = "wifi_info"
    private var mWifiInfo: WifiInfo? = null
    /**
     * Set only by the need_delete event. It makes the next press open system Wi‑Fi settings
     * instead of trying to connect again.
     */
    private var isClearWifi = false

    override fun setLayoutId(): Int {
        return R.layout.activity_wifi_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_com_title))
        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_connect_or_disconnect).setOnClickListener {
            // Ignores presses until initData has set mWifiInfo.
            if (null == mWifiInfo) return@setOnClickListener

            // Disconnecting is not done here. Confirming the dialog sends the user to system
            // settings and closes this screen.
            if (mWifiInfo!!.isConnected) {
                val wiFiDisconnectDialog = WiFiDisconnectDialog(this)
                wiFiDisconnectDialog.setOnSelectButtonListener(object :
                    WiFiDisconnectDialog.OnSelectButtonListener {
                    override fun sure() {
                        //跳转到wifi设置页面
                        val intent = Intent("android.settings.WIFI_SETTINGS")
                        startActivity(intent)
                        finish()
                    }
                })
                wiFiDisconnectDialog.show()

            } else if (isClearWifi) {
                val intent = Intent("android.settings.WIFI_SETTINGS")
                startActivity(intent)
                finish()

            } else {
                //检测本地是否存在记录，如果存在则直接连接，否则弹出密码输入框
                val wifiManager =
                    applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val configuredNetworks = wifiManager.configuredNetworks
                for (oldconfig in configuredNetworks) {
                    // Saved SSIDs are stored in quotes, so "\"Home\"" becomes Home before it is
                    // compared with the plain ssid.
                    if (oldconfig.SSID.replace("\"", "") == mWifiInfo!!.ssid) {
                        // Disables the button while connecting to block repeat presses. Only the
                        // failure events re-enable it.
                        findViewById<TextView>(R.id.tv_connect_or_disconnect).isEnabled = false
                        findViewById<TextView>(R.id.tv_connect_or_disconnect).text = "连接中..."
                        WifiConnector.getInstance().connectSaved(mWifiInfo!!.ssid)
                        // Stops at the first saved match, so the password dialog is not shown.
                        return@setOnClickListener
                    }
                }
                val wiFiConnectDialog = WiFiConnectDialog(this, mWifiInfo!!.ssid)
                wiFiConnectDialog.setOnSelectButtonListener(object :
                    WiFiConnectDialog.OnSelectButtonListener {
                    override fun sure(password: String) {
                        findViewById<TextView>(R.id.tv_connect_or_disconnect).isEnabled = false
                        findViewById<TextView>(R.id.tv_connect_or_disconnect).text = "连接中..."
                        val ssid = mWifiInfo!!.ssid
                        WifiConnector.getInstance().connect(ssid, password)
                    }
                })
                wiFiConnectDialog.show()
            }

        }

    }

    override fun initData() {
        mWifiInfo = intent.extras?.getParcelable<WifiInfo>(ARG_WIFI_INFO)!!
        findViewById<TextView>(R.id.tv_wifi_name).text = mWifiInfo?.ssid
        // Strength is shown as a percentage, for example 72 becomes "72%".
        findViewById<TextView>(R.id.tv_wifi_strength).text = "${mWifiInfo?.strength}%"
        findViewById<TextView>(R.id.tv_wifi_encryption_type).text = mWifiInfo?.encryptionType

        if (mWifiInfo!!.isConnected) {
            findViewById<TextView>(R.id.tv_connect_or_disconnect).text = "断开连接"
            findViewById<LinearLayout>(R.id.ll_wifi_ip).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_wifi_speed).visibility = View.VISIBLE
            //获取wifi连接信息
            val wifiManager =
                applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Reads the network the device is currently joined to, which is taken to be mWifiInfo
            // because isConnected is true.
            val wifiInfo = wifiManager.connectionInfo
            val speed = wifiInfo.linkSpeed
            // linkSpeed is in Mbps, for example 144 becomes "144Mbps".
            findViewById<TextView>(R.id.tv_wifi_most_speed).text = "$speed" + "Mbps"
            val wifiIpString = NetUtil.intToIp(wifiInfo.ipAddress)
            findViewById<TextView>(R.id.tv_wifi_ip).text = wifiIpString
        } else {
            findViewById<TextView>(R.id.tv_connect_or_disconnect).text = "立即连接"
        }
    }

    /**
     * Delivered on the main thread, so views are updated directly. Messages not listed below are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageWrap: MessageWrap) {
        when (messageWrap.message) {
            "wifi_connect_fail_need_retry" -> {
                findViewById<TextView>(R.id.tv_connect_or_disconnect).isEnabled = true
                findViewById<TextView>(R.id.tv_connect_or_disconnect).text = "重新连接"
            }

            "wifi_connect_fail" -> {
                findViewById<TextView>(R.id.tv_connect_or_disconnect).isEnabled = true
                findViewById<TextView>(R.id.tv_connect_or_disconnect).text = "立即连接"
            }

            "wifi_connect_fail_need_delete" -> {
                findViewById<TextView>(R.id.tv_connect_or_disconnect).isEnabled = true
                findViewById<TextView>(R.id.tv_connect_or_disconnect).text = "清除错误的WiFi记录"
                isClearWifi = true
            }

            "wifi_connect_success" -> {
                // Avoids calling finish again on an activity that is already closing.
                if (!isFinishing && !isDestroyed) {
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView. Without it the bus keeps a reference to this
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
