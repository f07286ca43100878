/*
 * Drives a settings screen whose rows open the about and feedback screens, two web pages through
 * WebHelper and an update check, each registered through RxUtils.doubleClick. The update row
 * builds an UpdateRequest and passes it to a MainViewModel obtained from Koin. The result returns
 * through the LiveData observed in startObserve, which parses configValue as JSON and shows either
 * a NewVersionDialog or an up-to-date toast. A checkbox mirrors and writes AppConfig's push flag.
 */
package com.ellenor.wifi.nworryfree.ui.mine

import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.ellenor.wifi.nworryfree.AA.AppConfig
import com.ellenor.wifi.nworryfree.R
import com.ellenor.wifi.nworryfree.bean.UpdateBean
import com.ellenor.wifi.nworryfree.bean.UpdateInfoBean
import com.ellenor.wifi.nworryfree.bean.UpdateRequest
import com.ellenor.wifi.nworryfree.dialog.NewVersionDialog
import com.ellenor.wifi.nworryfree.ui.base.BaseVMActivity
import com.ellenor.wifi.nworryfree.ui.web.WebHelper
import com.ellenor.wifi.nworryfree.util.AppSizeUtils
import com.ellenor.wifi.nworryfree.util.ChannelUtil
import com.ellenor.wifi.nworryfree.util.RxUtils
import com.ellenor.wifi.nworryfree.util.StatusBarUtil
import com.ellenor.wifi.nworryfree.vm.MainViewModel

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils

import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MineActivity : BaseVMActivity<MainViewModel>() {

    /**
     * Holds the most recent update dialog; a newer result replaces this reference without
     * dismissing an earlier dialog.
     */
    private var versionDialog: NewVersionDialog? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_mine
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_version).text = "V " + AppUtils.getAppVersionName()

        RxUtils.doubleClick(findViewById(R.id.rl_about), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<AboutUsActivity>()
            }
        })
        RxUtils.doubleClick(findViewById(R.id.rl_ys), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelper.showWeb(
                    this@MineActivity,
                    "https://h5.app.example/protocol-config/wifiwy/3e6c2a11a86c45e4b292ae2ba6e893ef.html",
                    "隐私政策"
                )
            }
        })
        RxUtils.doubleClick(findViewById(R.id.rl_yh), object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelper.showWeb(
                    this@MineActivity,
                    "https://h5.app.example/protocol-config/wifiwy/babfd6a45bf5476da87e35c9afd47db1.html",
                    "用户协议"
                )
            }
        })
        RxUtils.doubleClick(findViewById(R.id.rl_fb), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<FeedbackActivity>()
            }
        })

        RxUtils.doubleClick(findViewById(R.id.iv_back), object : RxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })

        RxUtils.doubleClick(findViewById(R.id.rl_update), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Each tap sends a new request. The answer is handled only by the observer
                // registered in startObserve, so a tap shows nothing unless that observer is in
                // place.
                val bean = UpdateRequest()
                bean.appSource = "cnwf"
                bean.channelName = ChannelUtil.getChannel(this@MineActivity)
                bean.configKey = "version_message_info"
                mViewModel.checkUpdate(bean)
            }
        })

        // The switch is seeded from AppConfig's push flag before the listener is attached, so the initial
        // value is not written back. Every later toggle is stored immediately.
        findViewById<CheckBox>(R.id.cb_switch).isChecked = AppConfig.getInstance().push
        // A toggle only writes AppConfig's push flag; nothing here starts or stops any push
        // handling.
        findViewById<CheckBox>(R.id.cb_switch).setOnCheckedChangeListener {_,state ->
            AppConfig.getInstance().push = state
        }
    }

    override fun initVM(): MainViewModel {
        // getViewModel resolves MainViewModel through Koin for this activity.
        return getViewModel()
    }

    override fun initData() {

    }

    override fun startObserve() {
        // The observer is bound to this activity's lifecycle, so a value that arrives while the
        // activity is stopped is delivered when it becomes active again.
        mViewModel?.getUpdateLiveData()?.observe(this, object : Observer<UpdateBean> {
            override fun onChanged(t: UpdateBean) {
                // configValue is parsed before status is checked. Malformed JSON throws from Gson
                // even when status is not 1, and a null or empty configValue gives a null bean.
                val bean = Gson().fromJson(t.configValue, UpdateInfoBean::class.java)
                // Only status 1 counts as an answer; any other status shows the same toast as an
                // up-to-date version. With status 1 but a null bean or versionId, nothing is
                // shown.
                if (t.status == 1) {
                    if (bean != null && bean.versionId != null) {
                        val updata = AppSizeUtils.isUpdata(
                            AppUtils.getAppVersionName(),
                            bean.versionId!!
                        )
                        // isUpdata compares the installed version from AppUtils.getAppVersionName() with versionId. When
                        // it returns true, versionBody, downloadUrl and mustUpdate must be
                        // non-null, because each is force-unwrapped and a null throws here.
                        if (updata) {
                            versionDialog = NewVersionDialog(
                                this@MineActivity,
                                bean.versionId!!,
                                bean.versionBody!!,
                                bean.downloadUrl!!,
                                bean.mustUpdate!!
                            )
                            versionDialog?.show()
                        } else {
                            ToastUtils.showShort("您已是最新版本")
                        }
                    }
                } else {
                    ToastUtils.showShort("您已是最新版本")
                }
            }
        })
    }
}
