/*
 * Wraps MMKV key-value storage in static getters and setters: fixed-key pairs for two boolean
 * flags and two long timestamps, keyed int and long pairs with caller-supplied defaults, and a
 * type-dispatching set with one-argument getters. Every call looks its store up by ID again;
 * nothing is held in fields. MMKV must already be initialized by the app before any of these
 * methods run.
 */
package com.ellenor.wifi.nworryfree.util;

import com.tencent.mmkv.MMKV;

/**
 * Two separate stores are used. The "LOCK" instance from MMKV.mmkvWithID(..., MULTI_PROCESS_MODE) serves the fixed-key and
 * two-argument methods, and MMKV.defaultMMKV() serves set and the one-argument getters. A key written
 * through one store is not visible through the other.
 */
public class MmkvUtil {

    public static void setFaviter(boolean time) {
        MMKV multiProcessMMKV;
        // MULTI_PROCESS_MODE lets other processes of the app read and write the same "LOCK" store.
        multiProcessMMKV = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        multiProcessMMKV.encode("lock_is_init_faviter", time);
    }

    public static boolean getFaviter() {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        // A flag that was never set reads as false.
        return multiProcessMMKV.decodeBool("lock_is_init_faviter");
    }

    public static void setDb(boolean time) {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        multiProcessMMKV.encode("lock_is_init_db", time);
    }

    public static boolean getDb() {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        return multiProcessMMKV.decodeBool("lock_is_init_db");
    }

    public static void setLong(String key, long time) {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        // Pairs with getLong(String, long); getLong(String) reads the default store and does not
        // see this value.
        multiProcessMMKV.encode(key, time);
    }

    /**
     * Reads the "LOCK" store. getLong(String) reads the MMKV.defaultMMKV() store, so the same key name can
     * return different values.
     */
    public static long getLong(String key, long time) {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        return multiProcessMMKV.decodeLong(key, time);
    }

    public static void setInt(String key, int time) {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        // Pairs with getInt(String, int); getInt(String) reads the default store instead.
        multiProcessMMKV.encode(key, time);
    }

    public static int getInt(String key, int time) {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        return multiProcessMMKV.decodeInt(key, time);
    }

    public static void setTime(long time) {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        multiProcessMMKV.encode("atime", time);
    }

    public static long getTime() {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        // Reads 0 when "atime" was never written.
        return multiProcessMMKV.decodeLong("atime");
    }

    public static void setVideoTime(long time) {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        multiProcessMMKV.encode("showTime", time);
    }

    public static long getVideoTime() {
        MMKV multiProcessMMKV;
        multiProcessMMKV = MMKV.mmkvWithID("LOCK", MMKV.MULTI_PROCESS_MODE);
        // Reads 0 when "showTime" was never written.
        return multiProcessMMKV.decodeLong("showTime");
    }

    public static void set(String key, Object value) {
        MMKV mmkv = MMKV.defaultMMKV();
        // The instanceof chain picks the typed encode; any other type, null included, matches no
        // branch and nothing is stored.
        if (value instanceof Integer) {
            mmkv.encode(key, (Integer) value);
        } else if (value instanceof Long) {
            mmkv.encode(key, (Long) value);
        } else if (value instanceof Float) {
            mmkv.encode(key, (Float) value);
        } else if (value instanceof Double) {
            mmkv.encode(key, (Double) value);
        } else if (value instanceof Boolean) {
            mmkv.encode(key, (Boolean) value);
        } else if (value instanceof String) {
            mmkv.encode(key, (String) value);
        } else if (value instanceof byte[]) {
            mmkv.encode(key, (byte[]) value);
        }
    }

    public static long getLong(String key) {
        MMKV mmkv = MMKV.defaultMMKV();
        // Values written by setLong live in the "LOCK" store and are not visible here.
        return mmkv.decodeLong(key);
    }

    public static int getInt(String key) {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.decodeInt(key);
    }

    public static String getString(String key) {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.decodeString(key);
    }

    public static boolean getBoolean(String key) {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.decodeBool(key);
    }

    public static boolean getBooleanNew(String key) {
        MMKV mmkv = MMKV.defaultMMKV();
        // A missing key reads as true here, whereas getBoolean returns false for the same case.
        return mmkv.decodeBool(key, true);
    }

}
