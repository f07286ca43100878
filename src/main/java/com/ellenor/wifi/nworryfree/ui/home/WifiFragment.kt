/*
 * Drives the home screen that shows the current Wi‑Fi state, a list of nearby networks and
 * shortcuts to tool screens. Scan results and Wi‑Fi, location and GPS events arrive through the
 * WiFiObserver registered with WifiListUtils, and connection changes arrive through
 * WifiConnectService live data. Both paths end in setConnectInfo or showWifiClose, which switch
 * between mutually exclusive panels. The flags wifiOpen and wifiLoca decide which panel wins.
 * initView registers the observers and starts the first scan and the update check, and onDestroy
 * undoes those registrations and cancels the check. Returning from the protect screen reruns a
 * per‑manufacturer permission check that shows or hides the warning icon and stores the outcome
 * under the "pre" key.
 */
package com.ellenor.wifi.nworryfree.ui.home

import android.Manifest
import android.app.AlertDialog
import android.app.AppOpsManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.ellenor.wifi.nworryfree.R
import com.ellenor.wifi.nworryfree.adapter.WifiAdapter
import com.ellenor.wifi.nworryfree.api.RetrofitClient
import com.ellenor.wifi.nworryfree.bean.MessageWrap
import com.ellenor.wifi.nworryfree.bean.UpdateInfoBean
import com.ellenor.wifi.nworryfree.bean.UpdateRequest
import com.ellenor.wifi.nworryfree.dialog.NewVersionDialog
import com.ellenor.wifi.nworryfree.ui.base.BaseFragment
import com.ellenor.wifi.nworryfree.ui.mine.MineActivity
import com.ellenor.wifi.nworryfree.ui.mine.ProtectActivity
import com.ellenor.wifi.nworryfree.ui.netspeed.NetSpeedActivity
import com.ellenor.wifi.nworryfree.ui.tool.PhoneCoolingActivity
import com.ellenor.wifi.nworryfree.util.AppRomutils
import com.ellenor.wifi.nworryfree.util.AppSizeUtils
import com.ellenor.wifi.nworryfree.util.ChannelUtil
import com.ellenor.wifi.nworryfree.util.LockUtil
import com.ellenor.wifi.nworryfree.util.NotificationsUtils
import com.ellenor.wifi.nworryfree.util.RxUtils
import com.ellenor.wifi.nworryfree.util.StatusBarUtil
import com.ellenor.wifi.nworryfree.wificore.GpsGuideDialog
import com.ellenor.wifi.nworryfree.wificore.WiFiObserver
import com.ellenor.wifi.nworryfree.wificore.WifiConnectService
import com.ellenor.wifi.nworryfree.wificore.WifiListUtils
import com.ellenor.wifi.nworryfree.wificore.info.WifiConnectionInfo
import com.ellenor.wifi.nworryfree.wificore.info.WifiInfo
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_frist.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

/**
 * Its panel logic depends on two flags set from observer callbacks, so the order in which
 * callbacks arrive decides what the user sees.
 */
class WifiFragment: BaseFragment() {

    /**
     * Created in initView before the observer is registered, because onWiFiListChange dereferences
     * it with !! and would crash if results arrived first.
     */
    var adapter: WifiAdapter? = null
    /**
     * Starts false and is changed only by onWifiStateChange, so setConnectInfo leaves every panel
     * untouched until the observer has reported Wi‑Fi enabled.
     */
    var wifiOpen = false
    /** 保护中心请求 */
    val PROTECT = 2
    /**
     * Refreshed on every getWarnStatu call and compared against exact, case‑sensitive manufacturer
     * strings.
     */
    private var manufacturer: String?=null
    /**
     * Must be refreshed before notificationPre is read, because that getter uses this cached value
     * rather than querying again.
     */
    private var notificationEnabled = false
    /**
     * Written as a side effect of the notificationPre getter on API 26 and above; it is not read
     * anywhere else in this class.
     */
    private var notificationChannelEnabled = false
    /**
     * Kept so onDestroy can cancel the version request if the fragment dies before the response
     * arrives.
     */
    private var updateJob: Job?=null

    /**
     * Created lazily on the first GPS denial and reused, so repeated denials never stack several
     * dialogs.
     */
    private var mGpsGuideDialog: GpsGuideDialog?=null
    /**
     * True until the observer reports that location permission was denied; while false,
     * setConnectInfo overlays the location prompt on top of whichever connection panel it chose.
     */
    var wifiLoca = true
    private var versionDialog: NewVersionDialog?=null

    override fun setLayoutResId(): Int {
        return R.layout.fragment_frist
    }

    override fun initData() {

    }

    /**
     * The order here matters: the adapter exists before the observer is registered, and the
     * observer is registered before getWifiList starts a scan, so the first results have a
     * receiver.
     */
    override fun initView() {
        EventBus.getDefault().register(this)

        // Adds top padding to the header so it is not drawn under the status bar.
        StatusBarUtil.setPaddingSmart(requireActivity(), ll_main_top)

        adapter = WifiAdapter(requireActivity())

        WifiListUtils.getInstance().registerObserver(wiFiObserver)
        val layoutManager = LinearLayoutManager(requireContext())
        rv_wifi_list.layoutManager = layoutManager
        rv_wifi_list.adapter = adapter
        // Renders a snapshot of the current connection immediately. Because setConnectInfo returns
        // early while wifiOpen is false, this call has an effect only if the Wi‑Fi state was
        // already reported as enabled.
        val wifiConnectionInfo = WifiConnectService.getInstance().getConnectionInfo()
        setConnectInfo(wifiConnectionInfo)

        // Opened for a result so that coming back triggers getWarnStatu through onActivityResult.
        iv_main_warn.setOnClickListener {
            val intent = Intent(activity, ProtectActivity::class.java)
            startActivityForResult(intent, PROTECT)
        }

        RxUtils.doubleClick(iv_setting, object: RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<MineActivity>()
            }
        })
        ll_onekey_deep.setOnClickListener{
            startActivity<PhoneSpeedActivity>()
        }
        ll_net_speed.setOnClickListener{
            startActivity<NetSpeedActivity>()
        }
        ll_rubbing_net.setOnClickListener{
            startActivity<SafeSpeedActivity>()
        }
        // Asks for confirmation first; only the positive button starts DeepClearActivity, while
        // the negative button just lets the dialog close.
        ll_deep_clear.setOnClickListener{
            val builder = AlertDialog.Builder(context)
                    .setIcon(R.drawable.ico_luncher)
                    .setMessage("是否清理?")
                    .setNegativeButton("取消", object :
                        DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {

                        }
                    })
                    .setTitle("提示")
            builder.setPositiveButton("清理", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    startActivity<DeepClearActivity>()

                }
            }).show()

        }
        ll_phone_cooling.setOnClickListener(){
            startActivity<PhoneCoolingActivity>()

        }
        ll_battery_opt.setOnClickListener(){
            startActivity<BatteryOptActivity>()

        }
        // Kicks off the first scan; results are delivered asynchronously to
        // wiFiObserver.onWiFiListChange.
        getWifiList()

        val wifiConnectService = WifiConnectService.getInstance()
        // Uses the fragment as lifecycle owner, so updates stop once it is destroyed; each new
        // connection state is re-rendered through setConnectInfo.
        wifiConnectService.getConnectionLiveData().observe(this,
                Observer<WifiConnectionInfo> {
                    setConnectInfo(it)
                })
        updateVervion()

        // Pull‑to‑refresh only starts a scan and ends the spinner at once. The new list arrives
        // later through the observer, and load‑more does nothing.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getWifiList()
                (refreshLayout as SmartRefreshLayout).finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
        iv_wifi_refresh.setOnClickListener {
            // The rotation plays once, and the scan starts only in onAnimationEnd. The listener is
            // attached in the same main‑thread pass as startAnimation, before any frame runs, so
            // the end callback is not missed.
            val refreshingAnimation = AnimationUtils.loadAnimation(context, R.anim.rotation)
            val lin = LinearInterpolator()
            refreshingAnimation.interpolator = lin
            iv_wifi_refresh.startAnimation(refreshingAnimation);
            refreshingAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    // Resets the icon to its resting rotation before the scan starts.
                    iv_wifi_refresh.clearAnimation()
                    getWifiList()
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })

        }
    }

    /**
     * Delivered on the main thread. The "update_net_speed" message is accepted but triggers no
     * work, and any other message text is ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageWrap: MessageWrap) {
        when (messageWrap.message) {

            "update_net_speed" -> {
            }
        }

    }
    /**
     * Rescans each time the fragment becomes visible again after being hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            getWifiList()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 返回数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code and data are ignored, so any return from the protect screen, even a
        // cancelled one, recomputes the warning icon.
        if (requestCode == PROTECT) {
            getWarnStatu()
        }
    }

    /**
     * Passes the chosen network as a Parcelable under the "wifi_info" key to the detail screen.
     */
    fun clickWifi(wifiInfo: WifiInfo){
        val bundle = Bundle()
        bundle.putParcelable("wifi_info", (wifiInfo))
        val intent = Intent(activity, WifiDetailActivity::class.java);
        intent.putExtras(bundle)
        startActivity(intent)
    }
    /**
     * Builds a placeholder network for when no scan data can be shown: name "unknown ssid",
     * strength 99, "WPA/WPA2", marked connected. setConnectInfo treats the same "unknown ssid"
     * text as "keep the existing title".
     */
    fun clickWifiNull(){
        val bundle = Bundle()
        val wifiInfo = WifiInfo()
        wifiInfo.setName("unknown ssid")
        wifiInfo.setStrength(99)
        wifiInfo.setCapabilities("WPA/WPA2")
        wifiInfo.setConnected(true)
        bundle.putParcelable("wifi_info", (wifiInfo))
        val intent = Intent(activity, WifiDetailActivity::class.java);
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Only starts the scan and returns; callers must not expect the list to be updated when this
     * returns.
     */
    fun getWifiList(){
        WifiListUtils.getInstance().startScan()
    }

    private val wiFiObserver: WiFiObserver = object : WiFiObserver {
        override fun onWiFiListChange(wifiNearbyList: List<WifiInfo>?) {
            // A null or empty result is ignored, so the previous list and header stay on screen
            // instead of being cleared.
            if (wifiNearbyList == null || wifiNearbyList.size == 0) {
                return
            }
            adapter!!.setList(wifiNearbyList)
            adapter!!.notifyDataSetChanged()
            // After the adapter is updated, the header update is skipped if tv_wifi_strength
            // cannot be found in the view.
            if (requireView().findViewById<View?>(R.id.tv_wifi_strength) == null) {
                // layout回收
                return
            }
            // The header always shows the first list element; for example, a first entry with
            // strength 72 is displayed as "72%".
            requireView().findViewById<TextView>(R.id.tv_wifi_name).setText(wifiNearbyList[0].getName())
            requireView().findViewById<TextView>(R.id.tv_wifi_strength).setText(wifiNearbyList[0].getStrength().toString() + "%")
            // Only levels 1 to 4 load an icon; any other level leaves whatever image was there
            // before.
            when (wifiNearbyList[0].getLevel()) {
                1 -> Glide.with(requireActivity()).load(R.mipmap.home_wifi_level1)
                        .into(requireView().findViewById<ImageView>(R.id.iv_wifi_now))
                2 -> Glide.with(requireActivity()).load(R.mipmap.home_wifi_level2)
                        .into(requireView().findViewById<ImageView>(R.id.iv_wifi_now))
                3 -> Glide.with(requireActivity()).load(R.mipmap.home_wifi_level3)
                        .into(requireView().findViewById<ImageView>(R.id.iv_wifi_now))
                4 -> Glide.with(requireActivity()).load(R.mipmap.home_wifi_level4)
                        .into(requireView().findViewById<ImageView>(R.id.iv_wifi_now))
            }
            // Both click listeners capture this particular list, so a tap opens the entry that was
            // first at the most recent update, not at the time of the tap.
            requireView().findViewById<ImageView>(R.id.iv_wifi_now).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    clickWifi(wifiNearbyList[0])
                }
            })
            requireView().findViewById<LinearLayout>(R.id.ll_xh).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    clickWifi(wifiNearbyList[0])
                }
            })
        }

        override fun onWifiStateChange(enable: Boolean) {
            // Set before showWifiOpen so that setConnectInfo gets past its wifiOpen guard.
            wifiOpen = enable
            if (enable) {
                showWifiOpen()
            } else {
                showWifiClose()
            }
        }

        // Dismisses the GPS guide dialog only when GPS becomes enabled and the dialog is showing;
        // disabling GPS does nothing here.
        fun onGpsStateChange(enable: Boolean) {
            if (enable) {
                if (mGpsGuideDialog != null && mGpsGuideDialog!!.isShowing) {
                    mGpsGuideDialog!!.dismiss()
                }
            }
        }

        override fun onLocationPermissionDeny() {
            // 用户未打开位置权限
            wifiLoca = false
            // Uses the presence of ll_wifi_list to decide whether the panels can be switched at
            // all.
            if (requireView().findViewById<View?>(R.id.ll_wifi_list) == null) {
                // layout回收
                return
            }
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).setVisibility(View.VISIBLE)
            // Without location data there is no scanned network to open, so the header taps open
            // the placeholder built by clickWifiNull.
            requireView().findViewById<LinearLayout>(R.id.ll_xh).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    clickWifiNull()
                }
            })
            requireView().findViewById<ImageView>(R.id.iv_wifi_now).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    clickWifiNull()
                }
            })
            requireView().findViewById<TextView>(R.id.tv_wifi_loca).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // If the request succeeds, the flag is cleared and the panels are re-rendered
                    // from the current connection. If it is denied, only a toast is shown.
                    SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(Manifest.permission.ACCESS_FINE_LOCATION), object : CheckRequestPermissionsListener {
                        override fun onAllPermissionOk(granted: Array<Permission>) {
                            wifiLoca = true
                            showWifiOpen()
                        }

                        override fun onPermissionDenied(groupedList: Array<Permission>) {
                            toSetting()
                        }
                    })
                }
            })
        }

        override fun onGpsPermissionDeny() {
            // 用户未打开GPS
            showGpsGuideDialog()
        }
    }

    /**
     * Re-renders from the current connection snapshot; it does not start a new scan.
     */
    fun showWifiOpen(){
        val wifiConnectionInfo = WifiConnectService.getInstance().getConnectionInfo()
        setConnectInfo(wifiConnectionInfo)
    }

    fun showGpsGuideDialog() {
        if (mGpsGuideDialog == null) {
            mGpsGuideDialog = GpsGuideDialog(requireActivity(), R.style.GpsGuideDialog)
        }
        // The isShowing check keeps a second show call from being made while the dialog is already
        // visible.
        if (!mGpsGuideDialog?.isShowing()!!) {
            mGpsGuideDialog?.show()
        }
    }

    fun showWifiClose() {
        // Panel state for Wi‑Fi off: connected, disconnected, list and location panels are hidden,
        // and the no‑Wi‑Fi and "not open" panels are shown.
        if (requireView().findViewById<View?>(R.id.rl_wifi_connected) == null) {
            // layout回收
            return
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_wifi_connected).setVisibility(View.GONE)
        requireView().findViewById<RelativeLayout>(R.id.rl_wifi_disconnect).setVisibility(View.GONE)
        requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).setVisibility(View.GONE)
        requireView().findViewById<RelativeLayout>(R.id.rl_no_wifi).setVisibility(View.VISIBLE)
        requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).setVisibility(View.VISIBLE)
        requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).setVisibility(View.GONE)
        // Both open buttons make the same request to enable Wi‑Fi through WifiManager; if the
        // system service is unavailable, the safe casts make the tap do nothing.
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_wifi_open), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val wifi: WifiManager? = context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager;
                wifi?.setWifiEnabled(true)
            }
        })
        RxUtils.doubleClick((requireView().findViewById(R.id.tv_wifi_open2)), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val wifi: WifiManager? = context?.getSystemService(Context.WIFI_SERVICE) as? WifiManager;
                wifi?.setWifiEnabled(true)
            }
        })
    }

    /**
     * Chooses between the connected and disconnected panels, then applies the location overlay.
     * For example, with wifiOpen true, a connected state and wifiLoca false, the final state is
     * rl_wifi_connected visible, ll_wifi_list hidden and ll_wifi_no_loca visible.
     */
    private fun setConnectInfo(wifiConnectionInfo: WifiConnectionInfo) {
        // Uses the presence of rl_no_wifi to decide whether the panels can be switched at all.
        if (requireView().findViewById<View?>(R.id.rl_no_wifi) == null) {
            // layout回收
            return
        }
        // While Wi‑Fi is reported off, showWifiClose owns the panels, so this method must not
        // overwrite them.
        if (!wifiOpen) return
        if (wifiConnectionInfo.isConnected) {
            requireView().findViewById<RelativeLayout>(R.id.rl_no_wifi).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).setVisibility(View.GONE)
            requireView().findViewById<RelativeLayout>(R.id.rl_wifi_disconnect).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).setVisibility(View.VISIBLE)
            requireView().findViewById<RelativeLayout>(R.id.rl_wifi_connected).setVisibility(View.VISIBLE)
            // The "unknown ssid" text is never written into the title; the title keeps its last
            // value, which is usually the first scanned network set by onWiFiListChange.
            if (wifiConnectionInfo.ssid != "unknown ssid") {
                requireView().findViewById<TextView>(R.id.tv_wifi_name).setText(wifiConnectionInfo.ssid)
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_no_wifi).setVisibility(View.GONE)
            requireView().findViewById<RelativeLayout>(R.id.rl_wifi_connected).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).setVisibility(View.VISIBLE)
            requireView().findViewById<RelativeLayout>(R.id.rl_wifi_disconnect).setVisibility(View.VISIBLE)
        }

        // Applied after the connection branch so the location prompt overrides the list panel that
        // branch just made visible.
        if (!wifiLoca) {
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_open).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_list).setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(R.id.ll_wifi_no_loca).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.tv_wifi_loca).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(Manifest.permission.ACCESS_FINE_LOCATION), object : CheckRequestPermissionsListener {
                        override fun onAllPermissionOk(granted: Array<Permission>) {
                            wifiLoca = true
                            showWifiOpen()
                        }

                        override fun onPermissionDenied(groupedList: Array<Permission>) {
                            toSetting()
                        }
                    })
                }
            })

        }
    }

    fun toSetting() {
        // Only shows a toast explaining why location is needed; it does not open any settings
        // screen.
        ToastUtils.showLong("App需要授予定位权限扫描附近WiFi")
    }


    // 按厂商检查各项权限，全部满足时隐藏警告图标
    private fun getWarnStatu() {
        manufacturer = DeviceUtils.getManufacturer()
        // Refreshed here, right before notificationPre on the next line reads it.
        notificationEnabled = NotificationsUtils.areNotificationsEnabled(requireActivity())
        val notifaStatu = notificationPre

        // All branches require notifications and the two LockUtil checks. The first branch also
        // needs the float check and both app‑op checks, the second compares three status codes to
        // 0, and the others need only the float check. The icon is hidden and "pre" stored true
        // only when every condition in the branch holds.
        if ("Xiaomi" == manufacturer) {
            if (notifaStatu && AppRomutils.checkFloatPermission(requireActivity())
                    && canShowLockView(requireActivity()) && canBackgroundStart(requireActivity()) &&
                    LockUtil.isNoOption(activity) && LockUtil.isStatAccessPermissionSet(activity)) {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).setVisibility(View.GONE)
                // Stores the outcome so other parts of the app can read it from SPUtils under
                // "pre" without running these checks again.
                SPUtils.getInstance().put("pre",true)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).setVisibility(View.VISIBLE)
                SPUtils.getInstance().put("pre",false)
            }
        } else if ("vivo" == manufacturer) {
            if (notifaStatu && AppRomutils.getFloatPermissionStatus(requireActivity()) == 0
                    && getvivoBgStartActivityPermissionStatus(requireActivity()) == 0 && getVivoLockStatus(requireActivity()) == 0
                    && LockUtil.isNoOption(activity) && LockUtil.isStatAccessPermissionSet(activity)) {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).setVisibility(View.GONE)
                SPUtils.getInstance().put("pre",true)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).setVisibility(View.VISIBLE)
                SPUtils.getInstance().put("pre",false)
            }
        } else if ("OPPO" == manufacturer) {
            if (notifaStatu && AppRomutils.checkFloatPermission(requireActivity()) &&
                    LockUtil.isNoOption(activity) && LockUtil.isStatAccessPermissionSet(activity)) {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).setVisibility(View.GONE)
                SPUtils.getInstance().put("pre",true)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).setVisibility(View.VISIBLE)
                SPUtils.getInstance().put("pre",false)
            }
        } else {
            if (notifaStatu && AppRomutils.checkFloatPermission(requireActivity())
                     &&
                    LockUtil.isNoOption(activity) && LockUtil.isStatAccessPermissionSet(activity)) {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).setVisibility(View.GONE)
                SPUtils.getInstance().put("pre",true)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_main_warn).setVisibility(View.VISIBLE)
                SPUtils.getInstance().put("pre",false)
            }
        }
    }

    val notificationPre: Boolean
        get() = if (Build.VERSION.SDK_INT >= 26) {
            notificationChannelEnabled = NotificationsUtils.checkNotificationsChannelEnabled(requireActivity(), "Notifa")
            if (notificationEnabled && notificationChannelEnabled) {
                //有权限
                true
            } else {
                false
            }
        } else {
            notificationEnabled
        }
    private fun canBackgroundStart(context: Context): Boolean {
        // Calls checkOpNoThrow through reflection with op number 10021, the app's uid and package
        // name. It returns true only for MODE_ALLOWED, and any exception, such as the method being
        // missing, yields false.
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val op = 10021
        try {
            // 通过反射调用 checkOpNoThrow 查询该操作的授权状态
            val method = ops.javaClass.getMethod("checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java)
            val result = method.invoke(ops, op, Process.myUid(), context.packageName) as Int
            return result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
    fun canShowLockView(context: Context): Boolean {
        // Same reflective check as canBackgroundStart, but with op number 10020; any failure is
        // reported as false.
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val op = 10020
        try {
            // 通过反射调用 checkOpNoThrow 查询该操作的授权状态
            val method = ops.javaClass.getMethod("checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java)
            val result = method.invoke(ops, op, Process.myUid(), context.packageName) as Int
            return result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
    fun getvivoBgStartActivityPermissionStatus(context: Context): Int {
        // Returns the currentstate column of the first row matching this package. A null cursor,
        // no row, or any thrown error gives 1, and getWarnStatu treats only 0 as granted.
        val status = 1
        val packageName = context.packageName
        val uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity")
        val selection = "pkgname = ?"
        val selectionArgs = arrayOf(packageName)
        try {
            context.contentResolver.query(uri, null, selection, selectionArgs, null)?.let {
                var status = 1
                // The cursor is closed on both paths before returning; for example, a first row
                // with currentstate 0 returns 0 and passes the check.
                if (it.moveToFirst()) {
                    status = it.getInt(it.getColumnIndex("currentstate"))
                    it.close()
                    return status
                } else {
                    it.close()
                    return status
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return status
    }
    fun getVivoLockStatus(context: Context): Int {
        // Same lookup pattern as getvivoBgStartActivityPermissionStatus against a different
        // provider path, with 1 returned for a null cursor, no row or any error.
        val status = 1
        val packageName = context.packageName
        val uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action")
        val selection = "pkgname = ?"
        val selectionArgs = arrayOf(packageName)
        try {
            context.contentResolver.query(uri, null, selection, selectionArgs, null)?.let {
                var status = 1
                // The cursor is closed before either return, and an empty cursor yields the
                // default 1.
                if (it.moveToFirst()) {
                    status = it.getInt(it.getColumnIndex("currentstate"))
                    it.close()
                    return status
                } else {
                    it.close()
                    return status
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return status
    }

    //检查版本更新
    fun updateVervion() {
        // Fixed request fields plus the channel from ChannelUtil identify which update
        // configuration the server should return.
        var bean: UpdateRequest = UpdateRequest()
        bean.appSource = "cnwf"
        bean.channelName = ChannelUtil.getChannel(requireActivity())
        bean.configKey = "version_message_info"
        // Runs on the main dispatcher with getUpdate called directly inside the coroutine. Any
        // exception, whether from the network or JSON parsing, is caught and dropped, so failures
        // show nothing.
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = RetrofitClient(2).service.getUpdate(bean)
                // Only code 200 with a non-null data body is considered, and an empty configValue
                // ends the check silently.
                if (result.code == 200 && result.data != null) {
                    if (result.data.configValue.isNullOrEmpty()) {
                        return@launch
                    }
                    val update = result.data
                    // configValue is itself a JSON string, parsed separately into UpdateInfoBean.
                    val updateBean = Gson().fromJson(update.configValue, UpdateInfoBean::class.java)
                    // The dialog is shown only when status is 1, versionId is present, and
                    // AppSizeUtils.isUpdata accepts it against AppUtils.getAppVersionName().
                    if (update.status == 1 && updateBean != null && updateBean.versionId != null && AppSizeUtils.isUpdata(
                                    AppUtils.getAppVersionName(), updateBean.versionId!!)) {
                        // The dialog receives the version id, release text, download URL and
                        // mustUpdate flag straight from the parsed config.
                        versionDialog = NewVersionDialog(requireActivity(),
                                updateBean.versionId,
                                updateBean.versionBody,
                                updateBean.downloadUrl,
                                updateBean.mustUpdate)
                        versionDialog?.show()
                        return@launch
                    }


                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Undoes the registrations made in initView and cancels a pending update request, so no
     * callback reaches this fragment after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        WifiListUtils.getInstance().unregisterObserver(wiFiObserver)
        EventBus.getDefault().unregister(this)
        updateJob?.cancel()

    }
}
