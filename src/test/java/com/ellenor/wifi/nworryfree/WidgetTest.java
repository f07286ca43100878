/*
 * Checks the desktop widget driven through WidgetActivity.Companion: its percent value kept in
 * WidgetConfig, the RemoteViews text and colours, the tap animation and the periodic refresh. It
 * also checks ExitActivity's timed close and WidgetServiceImpl's executor lifecycle. widget
 * inflates the current RemoteViews, so each check reads what a launcher would show. store and
 * percent write and read the one shared value.
 */
package com.ellenor.wifi.nworryfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.Color;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.ellenor.wifi.nworryfree.appwidget.WidgetActivity;
import com.ellenor.wifi.nworryfree.appwidget.WidgetServiceImpl;
import com.ellenor.wifi.nworryfree.ui.splash.ExitActivity;
import com.ellenor.wifi.nworryfree.widget.WidgetConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ExecutorService;

/** The desktop widget, ExitActivity, the widget service. */
public class WidgetTest extends AppTest {
    private static final WidgetActivity.Companion WIDGET = WidgetActivity.Companion;

    private static int percent() {
        return WidgetConfig.getInstance().getCurrentUpValue();
    }

    private static void store(int percent) {
        WidgetConfig.getInstance().setCurrentUpValue(percent);
    }

    private static View widget() {
        return WIDGET.getRemoteViews().apply(Device.app(), null);
    }

    private static String shown() {
        return ((TextView) widget().findViewById(R.id.widget_up_percent)).getText().toString();
    }

    private static void run(long ms) {
        for (long t = 0; t < ms; t += 20) {
            Device.idle(20);
        }
    }

    private static void addWidget() {
        shadowOf(AppWidgetManager.getInstance(Device.app())).createWidget(WidgetActivity.class, R.layout.acticity_widget);
    }

    @Test
    public void tapSpeedsUpTheWidget() {
        // Pausing the Choreographer means the tap animation only advances while the test idles.
        ShadowChoreographer.setPaused(true);
        addWidget();
        assertEquals(percent() + "%", shown());
        store(85);
        // For the first 3000 ms the flag is set and the stored 85 stays unchanged. By 4500 ms the
        // flag is cleared and the text shows the new value.
        widget().findViewById(R.id.relative_up).performClick();
        run(3000);
        assertTrue(WIDGET.getFlag());
        assertEquals(85, percent());
        run(1500);
        assertFalse(WIDGET.getFlag());
        int after = percent();
        assertEquals(after + "%", shown());
        // With the flag forced on, startAnimation changes nothing, even after 5000 ms.
        WIDGET.setFlag(true);
        WIDGET.startAnimation(Device.app());
        Device.idle(5000);
        assertEquals(after, percent());
        WIDGET.setFlag(false);
    }

    @Test
    public void percentRulesAndColours() {
        // Indices 0 to 4 go through onUpdate and the rest through startAnimation, and each result
        // must land within low to high. For example, 0 becomes 50 to 89, 60 becomes 60 to 64, 90
        // and 97 stay as they are, 71 drops to 50 to 69, and 40 drops to 38 to 40. Ten rounds are
        // run to cover values across each range.
        int[] stored = {0, 60, 89, 90, 97, 71, 70, 40, 39};
        int[] low = {50, 60, 89, 90, 97, 50, 68, 38, 39};
        int[] high = {89, 64, 93, 90, 97, 69, 70, 40, 39};
        for (int round = 0; round < 10; round++) {
            for (int i = 0; i < stored.length; i++) {
                store(stored[i]);
                if (i < 5) {
                    new WidgetActivity().onUpdate(Device.app(), AppWidgetManager.getInstance(Device.app()), null);
                } else {
                    WIDGET.startAnimation(Device.app());
                    Device.idle(10);
                }
                assertTrue(percent() >= low[i] && percent() <= high[i]);
            }
        }
        // 69 and 70 sit on either side of the switch. Below 70 the text is #0396FF and the normal
        // progress shows; from 70 the text is #FF4B13 and the red progress shows instead.
        for (int p = 69; p <= 70; p++) {
            store(p);
            WIDGET.refreshWidget(Device.app());
            View view = widget();
            TextView text = view.findViewById(R.id.widget_up_percent);
            assertEquals(p + "%", text.getText().toString());
            assertEquals(Color.parseColor(p < 70 ? "#0396FF" : "#FF4B13"), text.getCurrentTextColor());
            assertEquals(p < 70, view.findViewById(R.id.widget_up_progress).getVisibility() == View.VISIBLE);
            assertEquals(p < 70, view.findViewById(R.id.widget_up_progress_red).getVisibility() == View.GONE);
        }
    }

    /**
     * Measures the RemoteViews written to a Parcel; it is used to check that repeated refreshes do
     * not make them grow.
     */
    private static int parcelSize() {
        Parcel parcel = Parcel.obtain();
        WIDGET.getRemoteViews().writeToParcel(parcel, 0);
        int size = parcel.dataSize();
        parcel.recycle();
        return size;
    }

    @Test
    public void refreshesEveryTenMinutesFifteenTimes() {
        addWidget();
        store(0);
        // Nothing is refreshed before 10 minutes have passed, and at 10 minutes the value changes.
        Device.idle(9 * 60_000);
        assertEquals(0, percent());
        Device.idle(60_000);
        assertNotEquals(0, percent());
        assertEquals(percent() + "%", shown());
        int size = parcelSize();
        for (int tick = 2; tick <= 15; tick++) {
            Device.idle(10 * 60_000);
        }
        // After 15 refreshes the parcel is within 8 bytes of its size after the first. A further
        // 30 minutes then change nothing, so refreshing stops after fifteen.
        assertEquals(size, parcelSize(), 8);
        store(0);
        Device.idle(30 * 60_000);
        assertEquals(0, percent());
    }

    @Test
    public void exitActivityClosesAfterOneSecond() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // The activity must close between 950 ms and 1050 ms.
        Device.idle(950);
        assertFalse(exit.isFinishing());
        Device.idle(100);
        assertTrue(exit.isFinishing());
    }

    @Test
    public void serviceSchedulesWhileStarted() {
        var service = Robolectric.buildService(WidgetServiceImpl.class).create();
        // The executor is read by reflection; it must be live after create and shut down by
        // destroy.
        ExecutorService executor = ReflectionHelpers.getField(service.get(), "executor");
        assertFalse(executor.isShutdown());
        service.destroy();
        assertTrue(executor.isShutdown());
    }
}
