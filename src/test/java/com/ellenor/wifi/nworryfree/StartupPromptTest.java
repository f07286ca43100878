/*
 * Checks what MainActivity shows on start once the agreement is accepted: a FloatDialog, and after
 * it closes, a pinned widget, each throttled by a stored time. The "floatTime", "widgetTime" and
 * "isCreateWidget" preferences carry state from one start call to the next within a test. start
 * resets the dialog record so each check sees only that start's dialog.
 */
package com.ellenor.wifi.nworryfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.ellenor.wifi.nworryfree.appwidget.WidgetActivity;
import com.ellenor.wifi.nworryfree.dialog.FloatDialog;
import com.ellenor.wifi.nworryfree.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** The overlay prompt and the widget pin request MainActivity.onStart makes, and their throttles. */
public class StartupPromptTest extends AppTest {
    private final SPUtils sp = SPUtils.getInstance();

    @Before
    public void agreed() {
        // isFirst set to true is the state in which the prompts appear; nothingBeforeTheAgreement
        // sets it to false and expects nothing.
        sp.put("isFirst", true);
        // Pin requests only take effect when the shadow reports them as supported.
        shadowOf(AppWidgetManager.getInstance(Device.app())).setRequestPinAppWidgetSupported(true);
    }

    private static void start() {
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fromTag", 1)).setup();
        Device.idle(10);
    }

    private static int pins() {
        return AppWidgetManager.getInstance(Device.app()).getAppWidgetIds(new ComponentName(Device.app(), WidgetActivity.class)).length;
    }

    @Test
    public void floatDialogThenWidgetPin() {
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FloatDialog && dialog.isShowing());
        assertTrue(sp.getLong("floatTime") > 0);
        assertEquals(0, pins());
        dialog.findViewById(R.id.tv_float_close).performClick();
        Device.idle(10);
        assertFalse(dialog.isShowing());
        assertEquals(1, pins());
        assertTrue(sp.getLong("widgetTime") > 0);
        assertTrue(sp.getBoolean("isCreateWidget"));
    }

    @Test
    public void throttlesAndCreatedWidget() {
        // A float prompt stamped just now suppresses the dialog, and the widget is pinned straight
        // away instead.
        sp.put("floatTime", System.currentTimeMillis());
        start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, pins());
        // Even with isCreateWidget false, a second start right after pins nothing more while
        // widgetTime is recent.
        sp.put("isCreateWidget", false);
        start();
        assertEquals(1, pins());

        // Clearing widgetTime and sending CreateAppWidget sets isCreateWidget. After that, with
        // overlays allowed and floatTime cleared, no dialog shows and widgetTime stays 0, so a
        // created widget stops further pin requests.
        sp.put("widgetTime", 0L);
        Device.app().sendBroadcast(new Intent("CreateAppWidget"));
        Device.idle(10);
        assertTrue(sp.getBoolean("isCreateWidget"));
        ShadowSettings.setCanDrawOverlays(true);
        sp.put("floatTime", 0L);
        start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, pins());
        assertEquals(0, sp.getLong("widgetTime"));
    }

    @Test
    public void nothingBeforeTheAgreement() {
        sp.put("isFirst", false);
        start();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(sp.contains("floatTime"));
        assertEquals(0, pins());
    }
}
