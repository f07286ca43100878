package com.ellenor.wifi.nworryfree.util;

import com.tencent.mmkv.MMKV;

/**
 * Two separate stores are used. The "LOCK" instance from MMKV.z(..., 2) serves the fixed-key and
 * two-argument methods, and MMKV.l() serves set and the one-argument getters. A key written
 * through one store is not visible through the other.
 */
public class MmkvUtil {

    // 2: multi-process mode
    public static void setFaviter(boolean time) {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.z("LOCK", 2);
        multiProcessMMKV.s("lock_is_init_faviter", time);
    }

    public static boolean getFaviter() {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.z("LOCK", 2);
        return multiProcessMMKV.c("lock_is_init_faviter");
    }

    public static void setDb(boolean time) {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.z("LOCK", 2);
        multiProcessMMKV.s("lock_is_init_db", time);
    }

    public static boolean getDb() {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.z("LOCK", 2);
        return multiProcessMMKV.c("lock_is_init_db");
    }

    public static void setLong(String key, long time) {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.z("LOCK", 2);
        multiProcessMMKV.p(key, time);
    }

    /**
     * Reads the "LOCK" store. getLong(String) reads the MMKV.l() store, so the same key name can
     * return different values.
     */
    public static long getLong(String key, long time) {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.z("LOCK", 2);
        return multiProcessMMKV.h(key, time);
    }

    public static void setInt(String key, int time) {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.z("LOCK", 2);
        multiProcessMMKV.o(key, time);
    }

    public static int getInt(String key, int time) {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.z("LOCK", 2);
        return multiProcessMMKV.f(key, time);
    }

    /**
     * Uses the fixed key "atime", so getLong("atime", x) reads this same value.
     */
    public static void setTime(long time) {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.z("LOCK", 2);
        multiProcessMMKV.p("atime", time);
    }

    public static long getTime() {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.z("LOCK", 2);
        return multiProcessMMKV.g("atime");
    }

    public static void setVideoTime(long time) {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.z("LOCK", 2);
        multiProcessMMKV.p("showTime", time);
    }

    public static long getVideoTime() {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.z("LOCK", 2);
        return multiProcessMMKV.g("showTime");
    }

    /**
     * A null value, or any type not listed, stores nothing and gives no error.
     */
    public static void set(String key, Object value) {
        MMKV mmkv = MMKV.l();
        if (value instanceof Integer) {
            mmkv.o(key, (Integer) value);
        } else if (value instanceof Long) {
            mmkv.p(key, (Long) value);
        } else if (value instanceof Float) {
            mmkv.n(key, (Float) value);
        } else if (value instanceof Double) {
            mmkv.m(key, (Double) value);
        } else if (value instanceof Boolean) {
            mmkv.s(key, (Boolean) value);
        } else if (value instanceof String) {
            mmkv.q(key, (String) value);
        } else if (value instanceof byte[]) {
            mmkv.t(key, (byte[]) value);
        }
    }

    public static long getLong(String key) {
        MMKV mmkv = MMKV.l();
        return mmkv.g(key);
    }

    public static int getInt(String key) {
        MMKV mmkv = MMKV.l();
        return mmkv.e(key);
    }

    public static String getString(String key) {
        MMKV mmkv = MMKV.l();
        return mmkv.i(key);
    }

    public static boolean getBoolean(String key) {
        MMKV mmkv = MMKV.l();
        return mmkv.c(key);
    }

    public static boolean getBooleanNew(String key) {
        MMKV mmkv = MMKV.l();
        return mmkv.d(key, true);
    }

}
