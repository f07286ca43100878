/*
 * A lazily created singleton with no fields of its own. Every read and write of the widget percent
 * goes straight to SPUtils, so all instances and callers see the same stored value.
 */
package com.ellenor.wifi.nworryfree.widget;

import com.blankj.utilcode.util.SPUtils;

/**
 * Settings of the desktop widget: the percent it shows, kept in SPUtils across restarts, and
 * the base value a fresh percent starts from.
 */
public class WidgetConfig {

    private static final String KEY_CURRENT_UP_VALUE = "widget_current_up_value";
    private static final int BASE_VALUE = 50;

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile WidgetConfig instance;

    private WidgetConfig() {
    }

    public static WidgetConfig getInstance() {
        if (instance == null) {
            synchronized (WidgetConfig.class) {
                if (instance == null) {
                    instance = new WidgetConfig();
                }
            }
        }
        return instance;
    }

    /** The stored percent, 0 when none has been stored. */
    public int getCurrentUpValue() {
        return SPUtils.getInstance().getInt(KEY_CURRENT_UP_VALUE, 0);
    }

    public void setCurrentUpValue(int value) {
        // Written by WidgetAnimationEndListener once the tap animation ends.
        SPUtils.getInstance().put(KEY_CURRENT_UP_VALUE, value);
    }

    public int getBaseValue() {
        return BASE_VALUE;
    }
}
