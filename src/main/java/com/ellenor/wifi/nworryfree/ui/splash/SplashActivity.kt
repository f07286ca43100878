/*
 * Runs the app's splash screen: it records the install channel, asks for agreement consent on
 * first run, then waits two seconds and opens MainActivity. Consent leads to
 * checkAndRequestPermission, which calls next; next reads the launch extras and posts mGoMainTask
 * on mHandler. The task calls goMain, and the isGoMain guard makes sure toHome starts MainActivity
 * at most once. onLoadSuccess and onDestroy remove the pending task from mHandler. On Android 7.1
 * and later, initData also publishes three launcher shortcuts into MainActivity, and a stored flag
 * limits this to one successful run.
 */
package com.ellenor.wifi.nworryfree.ui.splash

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent

import androidx.annotation.DrawableRes
import androidx.lifecycle.Observer

import com.base.common.data.sp.util.AgreementSpUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.ellenor.wifi.nworryfree.R
import com.ellenor.wifi.nworryfree.ui.MainActivity
import com.ellenor.wifi.nworryfree.ui.base.BaseVMActivity
import com.ellenor.wifi.nworryfree.util.ActivityStartUtil
import com.ellenor.wifi.nworryfree.util.ActivityUtil
import com.ellenor.wifi.nworryfree.util.ChannelUtil
import com.ellenor.wifi.nworryfree.vm.SplashViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel

class SplashActivity : BaseVMActivity<SplashViewModel>(), SplashCallBack {
    /**
     * Filled from the launch extras in next; index is the only one of these fields that toHome
     * forwards.
     */
    private var intentspeed: String? = null

    private var haotudata: String? = null
    private var chaotudata: String? = null
    /**
     * Read from the "index" extra in next, with a default of 0, and passed on to MainActivity
     * under the same key.
     */
    private var index: Int = 0
    private var extra: String? = null
    private var pushextra: String? = null
    private var jPushextra: String? = null
    private var channelSubCode: String? = null
    private var rePlay: Boolean = false
    private var videoId: String? = null

    /**
     * Built while the activity is constructed on the main thread, so posted tasks also run on the
     * main thread.
     */
    private val mHandler = Handler()
    private val mGoMainTask = Runnable {
        LogUtils.iTag("splash", "goMain")
        goMain()
    }

    override fun setLayoutId(): Int = R.layout.activity_splash
    override fun initVM(): SplashViewModel = getViewModel()

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from MainActivity or other screens.
        ActivityStartUtil.cancle(this)
        val mNotificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // An existing channel id only gets its name updated, so repeating this on each resume
            // keeps a single "Notifa" channel with low importance.
            val mChannel = NotificationChannel("Notifa", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            mNotificationManager.createNotificationChannel(mChannel)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Stored before the consent check, so the channel is saved even when the user declines.
        SPUtils.getInstance().put("channel", ChannelUtil.getChannel(this))
        val status = AgreementSpUtil.getAgreementStatus()
        if (status) {
            checkAndRequestPermission()
        } else {
            AgreementDialog.showAgreementDialog(this, object : AgreementDialog.AgreementCallBack {
                override fun onAgree() {
                    AgreementSpUtil.setAgreementStatus(true)
                    checkAndRequestPermission()
                }

                // Declining closes the splash without saving consent, so the dialog appears again
                // on the next launch.
                override fun onDelay() {
                    finish()
                }
            })
        }
    }

    private fun initUM() {
    }

    fun next() {
        extra = intent.getStringExtra("intent")
        haotudata = intent.getStringExtra("haotudata")
        intentspeed = intent.getStringExtra("intentspeed")
        index = intent.getIntExtra("index", 0)
        // This delay is the only path to goMain in this class unless onLoadSuccess cancels it
        // first.
        mHandler.postDelayed(mGoMainTask, 2000)

    }

    // False only for a launcher start while no MainActivity is open.
    private fun checkNoLun(): Boolean {
        if (intent != null) {
            if (intent.categories != null && Intent.ACTION_MAIN == intent.action) {
                if (intent.categories.contains(Intent.CATEGORY_LAUNCHER) && ActivityUtil.getInstance().getActivity(MainActivity::class.java) == null) {
                    return false
                } else {
                    return true
                }
            } else {
                return true
            }
        } else {
            return true
        }
    }

    override fun initData() {
        createShortcut()
    }

    override fun onLoadSuccess() {
        // Removes the pending two-second navigation, so leaving the splash then depends on goMain
        // being called directly.
        mHandler.removeCallbacks(mGoMainTask)
    }

    override fun goMain() {
        // Stops a second MainActivity start when goMain is called both by the timer and through
        // the callback.
        if (!isGoMain) {
            isGoMain = true
            toHome()

        }
    }

    private var isGoMain: Boolean = false
    fun toHome() {
        val intent = Intent(this@SplashActivity, MainActivity::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", index)
        intent.putExtra("fromTag", 1)
        // If MainActivity is already in this task, the activities above it are closed and it is
        // brought to the top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // Finishing here keeps the splash off the back stack.
        finish()
    }

    override fun startObserve() {
        mViewModel?.let {
            it.aTypeLiveData().observe(this, Observer { it.advertisers })

            // Stores the token for later requests
            it.useDayLiveData().observe(this, Observer {
                SPUtils.getInstance().put("token", it.token)
            })
            it.yhLiveData().observe(this, Observer {})
            it.aListLiveData().observe(this, Observer {})
        }
    }


    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        next()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback, mGoMainTask included, so goMain cannot fire
        // after the activity is gone.
        mHandler.removeCallbacksAndMessages(null)
    }

    @SuppressLint("LogNotTimber")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun createShortcut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                // The flag is written only after the shortcuts are set, so a launch that throws
                // tries again next time.
                val isShortcutCreated = SPUtils.getInstance().getBoolean("isShortcutCreated", false)
                if (!isShortcutCreated) {
                    val mShortcutManager = getSystemService(ShortcutManager::class.java)

                    val infoList = ArrayList<ShortcutInfo>()

                    // Ranks 0, 1 and 2 set the order of the shortcuts in the launcher menu. Each
                    // id matches its label, and the last argument becomes the action extra.
                    val shortcutInfo1 = createShortcutInfo("深度清理", "深度清理", 0, R.mipmap.ic_shortcut_clear, "clear")
                    if (shortcutInfo1 != null) {
                        infoList.add(shortcutInfo1)
                    }

                    val shortcutInfo2 = createShortcutInfo("手机降温", "手机降温", 1, R.mipmap.ic_shortcut_cool, "cool")
                    if (shortcutInfo2 != null) {
                        infoList.add(shortcutInfo2)
                    }

                    val shortcutInfo3 = createShortcutInfo("一键省电", "一键省电", 2, R.mipmap.ic_shortcut_power_saving, "powerSaving")
                    if (shortcutInfo3 != null) {
                        infoList.add(shortcutInfo3)
                    }
                    mShortcutManager?.let {
                        // Assigning the list replaces all of the app's dynamic shortcuts. An entry
                        // missing from the list is removed.
                        mShortcutManager.dynamicShortcuts = infoList
                    }

                    SPUtils.getInstance().put("isShortcutCreated", true)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun createShortcutInfo(id: String, shortLabel: String, rank: Int, @DrawableRes iconRes: Int, targetAction: String): ShortcutInfo? {
        var shortcutInfo: ShortcutInfo? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val targetIntent = createIntent(targetAction)
            if (targetIntent != null) {
                shortcutInfo = ShortcutInfo.Builder(this, id)
                        .setShortLabel(shortLabel)
                        .setLongLabel(shortLabel)
                        .setRank(rank)
                        .setIcon(Icon.createWithResource(this, iconRes))
                        .setIntent(targetIntent)
                        .build()
            }
        }
        return shortcutInfo
    }

    private fun createIntent(targetAction: String): Intent? {
        val intent = Intent(this, MainActivity::class.java)
        // Shortcut intents must have an action, and the platform rejects a shortcut whose intent
        // has none.
        intent.action = Intent.ACTION_MAIN
        // A launcher shortcut starts outside any task of this app, so the intent needs a new task.
        // CLEAR_TOP reuses an open MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // MainActivity gets the action name under "intent", the same key next reads on this
        // screen.
        intent.putExtra("intent", targetAction)
        return intent
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Swallowing back keeps the user on the splash. The screen closes only through toHome or
        // by declining consent.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private val REQUEST_CODE_SET_WALLPAPER = 1
    private var isGetLASwitch: Boolean? = false
    private var isLoaSplash: Boolean? = false
    val permissions: Array<String> = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE)
    private val TAG = "Splash"

    companion object {
        /**
         * Builds a splash intent carrying the given index and starts it.
         */
        @SuppressLint("WrongConstant")
        fun start(context: Context, index: Int = 0) {
            val intent = Intent(context, SplashActivity::class.java)
                    .putExtra("index", index)
            context.startActivity(intent)
        }

    }


}
