/*
 * Holds the list in one eagerly built instance with a private constructor. Every method is
 * synchronized on that instance, so add, remove and lookup never run at the same time. addActivity
 * ignores null and duplicates, so each activity appears once, in creation order.
 */
package com.ellenor.wifi.nworryfree.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive (added on create, removed on destroy by the callbacks that
 * InitModuleList registers).
 */
public class ActivityUtil {

    private static final ActivityUtil INSTANCE = new ActivityUtil();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityUtil() {
    }

    public static ActivityUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The most recently created live instance of cls, or null. */
    public synchronized <T extends Activity> T getActivity(Class<T> cls) {
        // Scans from the end, so when two instances are live the newer one wins; a destroyed entry
        // still in the list is skipped.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (cls.isInstance(activity) && !activity.isDestroyed()) {
                return cls.cast(activity);
            }
        }
        return null;
    }
}
