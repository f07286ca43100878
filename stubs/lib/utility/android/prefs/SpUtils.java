/*
 * Stand-in for the utility library's SpUtils (lib.utility.android.prefs): that library is not
 * served; longs kept in a SharedPreferences file of the app (Utils.getApp()).
 */
package lib.utility.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

public class SpUtils {

    private static final String PREFS_NAME = "lib_utility_prefs";
    private static final SpUtils INSTANCE = new SpUtils();

    private SpUtils() {
    }

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    public long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
