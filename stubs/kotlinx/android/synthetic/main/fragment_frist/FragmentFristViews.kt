/*
 * Stand-in for the kotlin-android-extensions synthetic views plugin
 * (kotlinx.android.synthetic.main.fragment_frist): the compiler plugin is not available; Fragment
 * extension properties that look up the views of layout fragment_frist in the fragment's view.
 */
package kotlinx.android.synthetic.main.fragment_frist

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ellenor.wifi.nworryfree.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Every read looks the view up anew and throws if the fragment has no view or lacks the id; the
 * plugin caches views per fragment and returns null there.
 */
val Fragment.ll_main_top: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_main_top)!!

val Fragment.rv_wifi_list: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.rv_wifi_list)!!

val Fragment.iv_main_warn: ImageView
    get() = requireView().findViewById<ImageView>(R.id.iv_main_warn)!!

val Fragment.iv_setting: ImageView
    get() = requireView().findViewById<ImageView>(R.id.iv_setting)!!

val Fragment.ll_onekey_deep: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_onekey_deep)!!

val Fragment.ll_net_speed: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_net_speed)!!

val Fragment.ll_rubbing_net: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_rubbing_net)!!

val Fragment.ll_deep_clear: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_deep_clear)!!

val Fragment.ll_phone_cooling: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_phone_cooling)!!

val Fragment.ll_battery_opt: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_battery_opt)!!

val Fragment.refreshLayout: SmartRefreshLayout
    get() = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!

val Fragment.iv_wifi_refresh: ImageView
    get() = requireView().findViewById<ImageView>(R.id.iv_wifi_refresh)!!
