/*
 * Exercises MineActivity: its version label, the push checkbox tied to AppConfig, the rows that
 * start other screens, and the update row, checked against a stub ConfigServer. tap idles 1100 ms
 * before clicking and returns the activity that click started. The wait matters because the rows
 * test shows that a second click too soon after a tap starts nothing.
 */
package com.ellenor.wifi.nworryfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.ellenor.wifi.nworryfree.AA.AppConfig;
import com.ellenor.wifi.nworryfree.dialog.NewVersionDialog;
import com.ellenor.wifi.nworryfree.ui.mine.*;
import com.ellenor.wifi.nworryfree.ui.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import configserver.ConfigServer;

/** The settings screen, its rows, the push switch and the update check. */
public class SettingsTest extends AppTest {
    private Intent tap(Activity a, int id) {
        Device.idle(1100);
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreensAndPushSwitchIsKept() {
        AppConfig.getInstance().setPush(false);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertTrue(Device.screen(mine).contains("V 1.0.0"));
        android.widget.CheckBox push = mine.findViewById(R.id.cb_switch);
        assertFalse(push.isChecked());
        // Clicking the unchecked box must switch push on in AppConfig at once.
        push.performClick();
        assertTrue(AppConfig.getInstance().getPush());

        Intent about = tap(mine, R.id.rl_about);
        Activity a = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertTrue(Device.screen(a).contains("V1.0.0"));
        // The privacy row must open WebActivity with a url extra, and the built page must show its
        // expected heading.
        Intent ys = tap(mine, R.id.rl_ys);
        assertEquals(WebActivity.class.getName(), ys.getComponent().getClassName());
        assertTrue(ys.getStringExtra("url").contains("3e6c2a11a86c"));
        assertTrue(Device.screen(Robolectric.buildActivity(WebActivity.class, ys).setup().get()).contains("隐私政策"));
        assertEquals("用户协议", tap(mine, R.id.rl_yh).getStringExtra("title"));
        assertEquals(FeedbackActivity.class.getName(), tap(mine, R.id.rl_fb).getComponent().getClassName());
        // Without tap's 1100 ms wait, this repeat click starts nothing, so row clicks are
        // throttled.
        mine.findViewById(R.id.rl_fb).performClick();
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    /**
     * Polls at most 30 settles and returns either way; callers assert afterwards, so a timeout
     * shows up as a failed assertion.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) Device.settle();
    }

    @Test
    public void updateCheckOffersNewerVersionOnly() throws Exception {
        File data = folder.newFile("c.json");
        ConfigServer server = Device.startServer(data);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        tap(mine, R.id.rl_update);
        // The served file offers 1.0.1, so a NewVersionDialog must be showing and no toast may
        // appear.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof NewVersionDialog && d.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
        String json = new String(Files.readAllBytes(data.toPath()), "UTF-8");
        // Two answers must each give the up-to-date toast: one offers the same version 1.0.0, the
        // other keeps 1.0.1 but has status 0. replaceFirst changes only the first status field.
        for (String answer : new String[] {json.replace("1.0.1", "1.0.0"), json.replaceFirst("\"status\": 1", "\"status\": 0")}) {
            Files.write(data.toPath(), answer.getBytes("UTF-8"));
            ShadowToast.reset();
            tap(mine, R.id.rl_update);
            await(() -> ShadowToast.shownToastCount() > 0);
            assertEquals("您已是最新版本\n", Device.texts(ShadowToast.getLatestToast().getView()));
        }
        // The same dialog is still the latest, so neither later check opened a new one.
        assertSame(d, ShadowDialog.getLatestDialog());
        server.stop();
    }
}
