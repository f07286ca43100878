/*
 * Hands out one shared instance through getInstance, which callers use to read and change display
 * flags, cleaning-size coefficients, temperature values, pop-up intervals and numeric switches,
 * plus fixed type ids. Three kinds of state sit side by side: in-memory fields whose defaults are
 * set when the instance is built, boolean flags kept by SPUtils, and int, long or boolean values
 * kept by MmkvUtil under string keys. The stored accessors keep no copy in a field, so every
 * getter asks storage again and every setter writes straight to it. aFrom follows a read-once
 * order: setAFrom leaves a source id, and the next getAFrom takes it and resets the field.
 */
package com.ellenor.wifi.nworryfree.AA;

import com.ellenor.wifi.nworryfree.bean.ABean;
import com.ellenor.wifi.nworryfree.util.MmkvUtil;

import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide settings holder. Plain fields live only in memory and reset on restart, while the
 * switch and interval accessors read and write SPUtils or MmkvUtil storage.
 */
public class AppConfig {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public volatile static AppConfig instance;
    /**
     * 动态控制a类广告是否展示
     */
    public boolean showA = false;
    /**
     * 动态控制c类广告是否展示
     */
    public boolean showC = true;
    /**
     * 广告配置数据列表
     */
    public List<ABean> aList = new ArrayList<>();
    /**
     * 温度基准值 默认35°
     */
    public double tem0 = 35d;
    /**
     * 温度值 默认26°
     */
    public double tem = 26d;
    /**
     * 保存温度倒计时 默认30s
     */
    public int saveTime = 30;
    /**
     * 请求清理垃圾大小乘以一个系数
     */
    public double wxSize = 1.1;
    /**
     * 请求清理缓存大小乘以一个系数
     */
    public double clearSize = 1.2;
    /**
     * 请求深度清理垃圾大小乘以一个系数
     */
    public double deepSize = 1.4;
    /**
     * 网络请求的百分占比
     */
    public int netPer = 20;
    /**
     * 测信号强度
     */
    public float testNet = 5f;
    /**
     * url, img, title, text and callback have no initial value, so their getters return null until
     * a setter runs.
     */
    public String url;
    public String img;
    public String title;
    public String text;
    public String callback;
    /**
     * code starts as the string "0" rather than null, so getCode returns "0" before any setCode
     * call.
     */
    public String code = "0";
    /**
     * Starts at 37; getUninstall and setUninstall read and write this field with no other effect.
     */
    public int uninstall = 37;
    /**
     * -1 means no source is pending; getAFrom puts it back after every read.
     */
    public int aFrom = -1;
    /**
     * Starts false; isSave is its setter and getSave its getter.
     */
    public boolean save = false;

    /**
     * The second null check inside the lock keeps two racing threads from each creating an
     * instance.
     */
    public static AppConfig getInstance() {
        // The first check runs without the lock, so every call after the instance exists returns
        // at once without synchronizing.
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    // AppConfig keeps the implicit public constructor, so new AppConfig()
                    // elsewhere makes a separate object. Its in-memory fields are its own, while
                    // its stored accessors reach the same keys as the shared instance.
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public double getTem0() {
        return tem0;
    }

    /**
     * This setter and the others up to setCode copy the argument into the field with no check, so
     * zero, negative or null values are kept as given.
     */
    public void setTem0(double tem0) {
        this.tem0 = tem0;
    }

    public double getTem() {
        return tem;
    }

    public void setTem(double tem) {
        this.tem = tem;
    }

    public int getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(int saveTime) {
        this.saveTime = saveTime;
    }

    /**
     * Reads the stored "show_a" key, not the showA field, so the two values can differ.
     */
    public boolean isShowA() {
        return SPUtils.getInstance().getBoolean("show_a", false);
    }

    /**
     * Writes storage only. The public showA field keeps its old value, so code that reads the
     * field directly does not see this change.
     */
    public void setShowA(boolean showA) {
        SPUtils.getInstance().put("show_a", showA);
    }
    /**
     * A separate flag under "show_a2". It is false until written and has no in-memory field.
     */
    public boolean isShowA2() {
        return SPUtils.getInstance().getBoolean("show_a2", false);
    }

    public void setShowA2(boolean showA) {
        SPUtils.getInstance().put("show_a2", showA);
    }

    /**
     * Reads the stored "show_c" key, not the showC field; the result is true when the key was
     * never written.
     */
    public boolean isShowC() {
        return SPUtils.getInstance().getBoolean("show_c", true);
    }

    /**
     * Like setShowA, this leaves the showC field unchanged.
     */
    public void setShowC(boolean showC) {
        SPUtils.getInstance().put("show_c", showC);
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    /**
     * Each coefficient is returned raw. With the defaults, multiplying a size of 100 gives 110 for
     * wxSize, 120 for clearSize and 140 for deepSize.
     */
    public double getWxSize() {
        return wxSize;
    }

    public void setWxSize(double wxSize) {
        this.wxSize = wxSize;
    }

    public double getClearSize() {
        return clearSize;
    }

    public void setClearSize(double clearSize) {
        this.clearSize = clearSize;
    }

    public double getDeepSize() {
        return deepSize;
    }

    public void setDeepSize(double deepSize) {
        this.deepSize = deepSize;
    }

    /**
     * An int with no bounds check, so a value outside 0 to 100 is stored as it is.
     */
    public int getNetPer() {
        return netPer;
    }

    public void setNetPer(int netPer) {
        this.netPer = netPer;
    }

    /**
     * A float that starts at 5; like the other plain fields, it has no range check.
     */
    public float getTestNet() {
        return testNet;
    }

    public void setTestNet(float testNet) {
        this.testNet = testNet;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    // 壁纸非插屏弹出间隔时间s
    private static final String KEY_WALL_INTERVAL = "wallpaperPopIntervalTime";
    /**
     * The default is 24 * 60 * 60 = 86400 seconds, one day.
     */
    public long getWallpaperPopIntervalTime() {
        return MmkvUtil.getLong(KEY_WALL_INTERVAL, 24 * 60 * 60);
    }
    public void setWallpaperPopIntervalTime(long wallpaperPopIntervalTime) {
        MmkvUtil.setLong(KEY_WALL_INTERVAL, wallpaperPopIntervalTime);
    }
    // 插屏弹出A超时时间 秒
    private static final String KEY_A_TIMEOUT = "timeout";
    /**
     * The default is 6 seconds when nothing is stored.
     */
    public long getATimeOut() {
        return MmkvUtil.getLong(KEY_A_TIMEOUT, 6);
    }
    public void setATimeOut(long interval) {
        MmkvUtil.setLong(KEY_A_TIMEOUT, interval);
    }
    // 桌面图标非插屏弹出间隔时间s
    private static final String KEY_DESK_ICN_INTERVAL = "desktopIocPopIntervalTime";
    /**
     * Same default as the wallpaper interval, 86400 seconds, but under a separate key, so changing
     * one interval leaves the other as it was.
     */
    public long getDesktopIocPopIntervalTime() {
        return MmkvUtil.getLong(KEY_DESK_ICN_INTERVAL, 24 * 60 * 60);
    }
    public void setDesktopIocPopIntervalTime(long desktopIocPopIntervalTime) {
        MmkvUtil.setLong(KEY_DESK_ICN_INTERVAL, desktopIocPopIntervalTime);
    }
    // 悬浮窗非插屏弹出间隔时间s
    private static final String KEY_FLOAT_INTERVAL = "floatPopIntervalTime";
    public long getFloatPopIntervalTime() {
        return MmkvUtil.getLong(KEY_FLOAT_INTERVAL, 24 * 60 * 60);
    }
    public void setFloatPopIntervalTime(long floatPopIntervalTime) {
        MmkvUtil.setLong(KEY_FLOAT_INTERVAL, floatPopIntervalTime);
    }

    // 读取后重置为-1
    public int getAFrom() {
        // Read-once value: a second call without a setAFrom in between returns -1.
        int fromSource = aFrom;
        aFrom = -1;
        return fromSource;
    }
    /**
     * Overwrites any id not yet read, so if two ids are set before one getAFrom, only the later
     * one is returned.
     */
    public void setAFrom(int aFrom) {
        this.aFrom = aFrom;
    }

    public int getUninstall() {
        return uninstall;
    }

    public void setUninstall(int uninstall) {
        this.uninstall = uninstall;
    }

    /**
     * The five source ids run from 0 to 4, so none of them equals -1, the value aFrom holds when
     * nothing is pending.
     */
    public static final int AV_SOURCE_INT_C = 0;
    public static final int AV_SOURCE_INT_G = 1;

    public static final int AV_SOURCE_INT_K = 2;
    public static final int AV_SOURCE_INT_X = 3;
    public static final int AV_SOURCE_INT_B = 4;
    private static final String HOME_A_KEY = "home_a";
    // 回到应用时是否弹插屏
    public void isHomeA(int a) {
        // Writes a under HOME_A_KEY; getHomeA reads the same key and returns 1 until something is
        // stored.
        MmkvUtil.setInt(HOME_A_KEY, a);
    }

    public int getHomeA() {
        return MmkvUtil.getInt(HOME_A_KEY, 1);
    }

    // 是否隐藏桌面图标
    public void isIconShow(int show) {
        // Write only; nothing here reads "iconHideSwitch" back.
        MmkvUtil.setInt("iconHideSwitch",show);
    }
    // 锁屏状态
    public void lockSwitch(int show) {
        // lockSwitch and getLSSwitch share the "lockSSwitch" key, so a change to that string must
        // be made in both.
        MmkvUtil.setInt("lockSSwitch",show);
    }
    // 锁屏状态
    public int getLSSwitch() {
        // Defaults to 0, unlike the other stored switches, which default to 1.
        return MmkvUtil.getInt("lockSSwitch",0);
    }

    /**
     * Kept in memory only, so it is false again after a process restart.
     */
    public void isSave(boolean havea) {
        save = havea;
    }
     public boolean getSave() {
         return save;
     }
    // 可安装apk弹出广告的间隔时间
    private static final String key_install_app_pop_ad_interval_time = "installAppPopIntervalTime";

    public void setInstallAppPopIntervalTime(long timeMill) {
        MmkvUtil.setLong(key_install_app_pop_ad_interval_time,timeMill);
    }

    public long getInstallAppPopIntervalTime() {
        // The default is 60 * 60 = 3600 when nothing is stored.
        return MmkvUtil.getLong(key_install_app_pop_ad_interval_time,60 * 60);
    }
    // 注册后弹广告的间隔时间
    private static final String key_register_pop_ad_interval_time = "registPopIntervalTime";
    /**
     * Stored as an int, unlike the other intervals, which are longs; the value is 0 until written.
     */
    public void setRegistPopIntervalTime(int timeMill) {
        MmkvUtil.setInt(key_register_pop_ad_interval_time,timeMill);
    }

    public int getRegistPopIntervalTime() {
        return MmkvUtil.getInt(key_register_pop_ad_interval_time,0);
    }
    // 全局开关
    public void allSwitch(int swicth) {
        // The switch is an int, not a boolean, and any int is stored as given. The getter returns
        // it unchanged, so callers decide which values mean on.
        MmkvUtil.setInt("allSwitch",swicth);
    }
    public int getSwitch() {
        // Returns 1 until a value is stored; the other stored switches below follow the same rule.
        return MmkvUtil.getInt("allSwitch",1);
    }
    // 充电开关
    public void chargingASwitch(int swicth) {
        MmkvUtil.setInt("chargingASwitch",swicth);
    }
    public int getChargingASwitch() {
        return MmkvUtil.getInt("chargingASwitch",1);
    }
    // wifi开关
    public void wifiSwitch(int swicth) {
        MmkvUtil.setInt("wifiSwitch",swicth);
    }
    public int getWifiSwitch() {
        return MmkvUtil.getInt("wifiSwitch",1);
    }
    // 安装卸载开关
    public void installUninstallSwitch(int swicth) {
        MmkvUtil.setInt("installUninstallSwitch",swicth);
    }
    public int getInstallUninstallSwitch() {
        return MmkvUtil.getInt("installUninstallSwitch",1);
    }
    // 充电广告弹出的间隔时间
    private static final String key_charging_a_interval_time = "chargingAIntervalTime";
    /**
     * Writes the long that getChargingAIntervalTime reads back under key_charging_a_interval_time.
     */
    public void chargingAIntervalTime(long time) {
        MmkvUtil.setLong(key_charging_a_interval_time,time);
    }
    public long getChargingAIntervalTime() {
        // The default is 2 * 60 * 60 = 7200.
        return MmkvUtil.getLong(key_charging_a_interval_time,2 * 60 * 60);
    }
    // 亮屏弹出广告的间隔时间
    private static final String key_bright_screen_pop_ad_interval_time = "BrightScreenIntervalTime";
    public void setBrightScreenIntervalTime(long time) {
        MmkvUtil.setLong(key_bright_screen_pop_ad_interval_time,time);
    }
    public long getBrightScreenIntervalTime() {
        // The default is 0 when nothing is stored.
        return MmkvUtil.getLong(key_bright_screen_pop_ad_interval_time,0);
    }
    // 亮屏广告开关
    public void setBrightScreenSwitch(int swicth) {
        // Keys are case-sensitive. "BrightScreenSwitch" and "BrightScreenIntervalTime" start with
        // a capital, unlike the other keys, so code using them must match the case exactly.
        MmkvUtil.setInt("BrightScreenSwitch",swicth);
    }
    public int getBrightScreenSwitch() {
        return MmkvUtil.getInt("BrightScreenSwitch",1);
    }
    // 壁纸开关
    public void wallpaperPopSwitch(int swicth) {
        MmkvUtil.setInt("wallpaperPopSwitch",swicth);
    }
    public int getWallpaperPopSwitch() {
        return MmkvUtil.getInt("wallpaperPopSwitch",1);
    }
    // 推送标记key
    private static final String push_key = "person_push";
    /**
     * The push flag uses MmkvUtil.set and getBooleanNew instead of the typed int or long calls.
     * Its value when unset comes from getBooleanNew, not from this class.
     */
    public void setPush(boolean isSwitch){
        MmkvUtil.set(push_key,isSwitch);
    }
    public boolean getPush(){
        return MmkvUtil.getBooleanNew(push_key);
    }


    /**
     * Type ids overlap across families (TYPE_BAN and TYPE_C_BANNER are both 1, TYPE_SPL and
     * TYPE_C_VIDEO are both 3), so a number alone does not say which family it belongs to.
     */
    public static final int TYPE_BAN = 1;
    public static final int TYPE_SPL = 3;//开屏
    public static final int TYPE_VID = 2;//视频
    public static final int TYPE_INFORMATION_FLOW = 4;//信息流
    public static final int TYPE_DRAW_INFORMATION_FLOW = 11;//全屏信息流

    /**
     * The G ids, 6 to 30 with gaps, share no value with the first group (1 to 4 and 11), the K ids
     * or the C ids, so a G type is known from its number alone.
     */
    public static final int TYPE_G_SPLASH = 6;
    public static final int TYPE_G_NATIVE = 7;
    public static final int TYPE_G_INTER_VIDEO = 8;
    public static final int TYPE_G_BANNER2 = 9;
    public static final int TYPE_G_NATIVE2 = 10;
    public static final int TYPE_G_VIDEO = 12;
    public static final int TYPE_G_BANNER = 13;
    public static final int TYPE_G_INTER = 17;
    public static final int TYPE_G_CUSTOM_INTER = 21;
    public static final int TYPE_G_CUSTOM_INTER2 = 22;
    public static final int TYPE_G_CUSTOM_FULL1 = 23;
    public static final int TYPE_G_CUSTOM_FULL2 = 24;
    public static final int TYPE_G_CUSTOM_FULL3 = 27;
    public static final int TYPE_G_CUSTOM_FULL4 = 28;

    public static final int TYPE_G_CUSTOM_BANNER = 29;
    public static final int TYPE_G_CUSTOM_BANNER2 = 30;

    /**
     * The K ids are not in order; TYPE_K_VIDEO is 38 and sits between 33 and 34.
     */
    public static final int TYPE_K_SPLASH = 31;
    public static final int TYPE_K_FULL_VIDEO = 32;
    public static final int TYPE_K_BANNER = 33;
    public static final int TYPE_K_VIDEO = 38;
    public static final int TYPE_K_CUSTOM_FULL1 = 34;
    public static final int TYPE_K_CUSTOM_INTER = 36;
    /**
     * The C ids use 0, 1, 2, 3, 5, 19, 25 and 26. Besides the overlaps noted above,
     * TYPE_C_FULL_VIDEO and TYPE_VID are both 2, so code switching on these values must already
     * know the family.
     */
    public static final int TYPE_C_SPLASH = 0;
    public static final int TYPE_C_BANNER = 1;
    public static final int TYPE_C_FULL_VIDEO = 2;
    public static final int TYPE_C_FULL_INTER = 19;
    public static final int TYPE_C_VIDEO = 3;
    public static final int TYPE_C_INTER = 5;
    public static final int TYPE_C_CUSTOM_FULL = 25;
    public static final int TYPE_C_CUSTOM_INTER = 26;
}
