/*
 * Drives MainActivity with shortcut extras, push payloads and back presses, and checks which
 * screen it starts. Each case builds a fresh activity carrying fromTag 1 and reads the next
 * started intent from its shadow. A null result means nothing was launched.
 */
package com.ellenor.wifi.nworryfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ellenor.wifi.nworryfree.ui.MainActivity;
import com.ellenor.wifi.nworryfree.ui.home.*;
import com.ellenor.wifi.nworryfree.ui.netspeed.NetSpeedActivity;
import com.ellenor.wifi.nworryfree.ui.tool.PhoneCoolingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Shortcut and push extras open the tool screens; back twice leaves MainActivity. */
public class DeepLinkTest extends AppTest {
    private static String open(Intent intent) {
        // Only create() runs, so any routing this test sees must happen while the activity is
        // created. fromTag 1 matches the value the splash screen passes on.
        Intent next = shadowOf(Robolectric.buildActivity(MainActivity.class, intent.putExtra("fromTag", 1)).create().get()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String push(String extras) {
        // Wraps extras in the push payload shape: extras {"url":"cool"} give
        // {"n_title":"t","n_extras":{"url":"cool"}}.
        return "{\"n_title\":\"t\",\"n_extras\":" + extras + "}";
    }

    @Test
    public void shortcutExtrasOpenTheirToolScreens() {
        Map<String, Class<?>> tools = Map.of("clear", DeepClearActivity.class, "cool", PhoneCoolingActivity.class,
                "powerSaving", BatteryOptActivity.class, "netTest", NetSpeedActivity.class,
                "accelerate", PhoneSpeedActivity.class, "anquanTest", SafeSpeedActivity.class,
                "netSpeed", PhoneSpeedActivity.class);
        // Two actions may open the same screen, as accelerate and netSpeed both do. The action is
        // the assertion message, so a failure names it.
        tools.forEach((action, screen) -> assertEquals(action, screen.getName(), open(new Intent().putExtra("intent", action))));
    }

    @Test
    public void pushPayloadsAndDataUris() {
        String cool = PhoneCoolingActivity.class.getName(), url = push("{\"url\":\"cool\"}");
        assertEquals(cool, open(new Intent().putExtra("JMessageExtra", url)));
        assertEquals(cool, open(new Intent().setData(Uri.parse(url))));
        // None of these payloads opens anything: one carries a haotudata key, one has an empty
        // url, one names home, and the last is cut to 30 characters so it is no longer complete
        // JSON.
        for (String bad : new String[] {push("{\"haotudata\":\"x\",\"url\":\"cool\"}"), push("{\"url\":\"\"}"), push("{\"url\":\"home\"}"), url.substring(0, 30)}) {
            assertNull(bad, open(new Intent().putExtra("JMessageExtra", bad)));
        }
    }

    @Test
    public void unknownPushOnRunningHomeOpensNothing() {
        var main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fromTag", 1)).create();
        // newIntent on the running activity takes the onNewIntent path rather than onCreate.
        main.newIntent(new Intent().putExtra("JMessageExtra", push("{\"url\":\"cool\"}")));
        assertEquals(PhoneCoolingActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // The url wifiMap starts no screen here, so the shadow reports no further activity.
        main.newIntent(new Intent().putExtra("JMessageExtra", push("{\"url\":\"wifiMap\"}")));
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fromTag", 1)).create().get();
        main.onBackPressed();
        // Lets the main looper show the toast before it is read.
        Device.idle(10);
        assertTrue(Device.texts(ShadowToast.getLatestToast().getView()).contains("再按一次退出程序"));
        assertFalse(main.isFinishing());
        // The second press follows immediately, inside the window after the first press, so the
        // activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
