/*
 * Stand-in for MMKV (com.tencent.mmkv): its native library does not load on the JVM; keeps each
 * store id in its own SharedPreferences of the context given to initialize(Context).
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

public class MMKV {

    public static final int MULTI_PROCESS_MODE = 2;

    private static final String DEFAULT_ID = "mmkv.default";
    private static final String PREFS_PREFIX = "mmkv_";
    private static final Map<String, MMKV> STORES = new HashMap<>();
    private static Context appContext;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Returns nothing in this stub, unlike MMKV, whose initialize returns the root directory it
     * keeps its files in.
     */
    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        synchronized (STORES) {
            appContext = app != null ? app : context;
            STORES.clear();
        }
    }

    /** The mode is accepted for the callers' sake; SharedPreferences are shared in the process. */
    public static MMKV mmkvWithID(String id, int mode) {
        return store(id);
    }

    public static MMKV defaultMMKV() {
        return store(DEFAULT_ID);
    }

    private static MMKV store(String id) {
        synchronized (STORES) {
            if (appContext == null) {
                throw new IllegalStateException("MMKV.initialize(Context) was not called");
            }
            MMKV store = STORES.get(id);
            if (store == null) {
                store = new MMKV(appContext.getSharedPreferences(PREFS_PREFIX + id, Context.MODE_PRIVATE));
                STORES.put(id, store);
            }
            return store;
        }
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, float value) {
        return prefs.edit().putFloat(key, value).commit();
    }

    /** SharedPreferences have no double: kept as its decimal text. */
    public boolean encode(String key, double value) {
        return prefs.edit().putString(key, Double.toString(value)).commit();
    }

    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean encode(String key, byte[] value) {
        String text = value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP);
        return prefs.edit().putString(key, text).commit();
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    /** A value stored as another number type is narrowed, like MMKV's loose decoding. */
    public int decodeInt(String key, int defaultValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public String decodeString(String key) {
        Object value = prefs.getAll().get(key);
        return value instanceof String ? (String) value : null;
    }
}
