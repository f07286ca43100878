/*
 * Throttles view clicks. doubleClick wraps an OnEvent in a listener that keeps its own last-click
 * time, so each view is throttled on its own.
 */
package com.ellenor.wifi.nworryfree.util;

import android.os.SystemClock;
import android.view.View;

public class RxUtils {

    private static final long INTERVAL = 1000L;

    public interface OnEvent {
        void onEventClick();
    }

    /** Sets a click listener that drops any click within 1 s of the last accepted one. */
    public static void doubleClick(View view, final OnEvent onEvent) {
        if (view == null || onEvent == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            // -1 means no click has been accepted yet, so the first click always passes.
            private long lastClick = -1;

            @Override
            public void onClick(View v) {
                // elapsedRealtime ignores wall-clock changes, so setting the clock cannot shorten
                // or stretch the interval.
                long now = SystemClock.elapsedRealtime();
                if (lastClick >= 0 && now - lastClick < INTERVAL) {
                    return;
                }
                lastClick = now;
                onEvent.onEventClick();
            }
        });
    }
}
