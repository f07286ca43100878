/*
 * Checks the main screen's warning icon and the protection screen it opens by shaping the
 * permissions Robolectric reports and then reading the icon's visibility. start builds
 * MainActivity with fromTag 1 and keeps its package, its uid and the AppOpsManager shadow that
 * grant and the op loop write to. close restores Build.MANUFACTURER, which warn overwrites, and
 * destroys the activity. grant sets every checked permission except one, and warn makes the home
 * fragment recheck them.
 */
package com.ellenor.wifi.nworryfree;

import static android.app.AppOpsManager.*;
import static android.provider.Settings.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;
import com.blankj.utilcode.util.SPUtils;
import com.ellenor.wifi.nworryfree.ui.MainActivity;
import com.ellenor.wifi.nworryfree.ui.mine.ProtectActivity;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** The warn icon, the protection centre rows, the icon rules by manufacturer. */
public class ProtectTest extends AppTest {
    private static final String MAKER = Build.MANUFACTURER;
    private ActivityController<MainActivity> c;
    private MainActivity m;
    private String pkg;
    private int uid;
    private ShadowAppOpsManager ops;

    @Before
    public void start() {
        c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fromTag", 1)).setup();
        m = c.get();
        pkg = m.getPackageName();
        uid = m.getApplicationInfo().uid;
        ops = shadowOf(m.getSystemService(AppOpsManager.class));
    }

    @After
    public void close() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", MAKER);
        c.destroy();
    }

    /**
     * miss picks the one permission left missing: 0 is notifications, 1 is overlay, 2 is battery
     * optimisation, 3 is usage stats, and 4 is the "Notifa" channel, which is created and then
     * deleted. -1, or any other value, grants all of them.
     */
    private void grant(int miss) {
        var nm = m.getSystemService(NotificationManager.class);
        shadowOf(nm).setNotificationsEnabled(miss != 0);
        ShadowSettings.setCanDrawOverlays(miss != 1);
        shadowOf(m.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(pkg, miss != 2);
        ops.setMode(OPSTR_GET_USAGE_STATS, uid, pkg, miss == 3 ? MODE_IGNORED : MODE_ALLOWED);
        nm.createNotificationChannel(new NotificationChannel("Notifa", "n", 2));
        if (miss == 4) {
            nm.deleteNotificationChannel("Notifa");
        }
    }

    /**
     * Delivering request code 2 with result -1 (RESULT_OK) to the fragment in R.id.content
     * triggers the recheck. The "pre" preference must always be the inverse of the icon's
     * visibility, so every call also checks that stored flag.
     */
    private boolean warn(String maker) {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        m.getSupportFragmentManager().findFragmentById(R.id.content).onActivityResult(2, -1, null);
        boolean shown = m.findViewById(R.id.iv_main_warn).isShown();
        assertEquals(!shown, SPUtils.getInstance().getBoolean("pre"));
        return shown;
    }

    @Test
    public void warnIconOpensRowsAndIsRechecked() {
        m.findViewById(R.id.iv_main_warn).performClick();
        var request = shadowOf(m).getNextStartedActivityForResult().intent;
        var p = Robolectric.buildActivity(ProtectActivity.class, request).setup().get();
        int[] rows = {R.id.ll_protect_notify, R.id.ll_protect_float, R.id.ll_protect_lock, R.id.ll_protect_background, R.id.ll_protect_battery, R.id.ll_protect_usage};
        String[] pages = {ACTION_APP_NOTIFICATION_SETTINGS, ACTION_MANAGE_OVERLAY_PERMISSION, ACTION_APPLICATION_DETAILS_SETTINGS,
                ACTION_APPLICATION_DETAILS_SETTINGS, ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, ACTION_USAGE_ACCESS_SETTINGS};
        // Each of the six rows must start its own settings action; the lock row and the background
        // row both open the application details page.
        for (int i = 0; i < 6; i++) {
            p.findViewById(rows[i]).performClick();
            assertEquals(pages[i], shadowOf(p).getNextStartedActivity().getAction());
        }
        assertTrue(m.findViewById(R.id.iv_main_warn).isShown());
        grant(-1);
        // The result answers the original request, so the main screen must recheck and hide the
        // icon once everything is granted.
        shadowOf(m).receiveResult(request, 0, null);
        assertFalse(m.findViewById(R.id.iv_main_warn).isShown());
    }

    @Test
    public void warnRulesByManufacturer() {
        // Covers all granted (-1) and each single missing permission (0 to 4). For both named
        // makers and the host's own, the icon shows exactly when something is missing.
        for (int miss = -1; miss < 5; miss++) {
            grant(miss);
            for (String maker : new String[]{"Xiaomi", "OPPO", MAKER}) {
                assertEquals(miss >= 0, warn(maker));
            }
        }
        grant(-1);
        // Even with everything granted, "vivo" still shows the icon.
        assertTrue(warn("vivo"));
        // Ops 10020 and 10021 are ignored one at a time, and each shows the icon for "Xiaomi" but
        // not for "OPPO". Each op is set back to allowed before the next, so only one is ever
        // ignored.
        for (int op = 10020; op < 10022; op++) {
            ops.setMode(op, uid, pkg, MODE_IGNORED);
            assertTrue(warn("Xiaomi"));
            assertFalse(warn("OPPO"));
            ops.setMode(op, uid, pkg, MODE_ALLOWED);
        }
    }
}
