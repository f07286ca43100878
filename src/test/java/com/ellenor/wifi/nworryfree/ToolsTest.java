/*
 * Runs each tool activity through to FinishActivity and checks the from_statu code it passes: 1
 * deep clear, 2 cooling, 3 phone speed, 4 battery, 5 safe speed and 6 net speed. start pauses the
 * Choreographer before building, so animations only move while the test idles. endsAfter requires
 * the tool to be open 200 ms before its duration and gone 200 ms after. endsWhenDone waits in real
 * time for tools that depend on background work.
 */
package com.ellenor.wifi.nworryfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.SPUtils;
import com.ellenor.wifi.nworryfree.AA.AppConfig;
import com.ellenor.wifi.nworryfree.ui.MainActivity;
import com.ellenor.wifi.nworryfree.ui.home.*;
import com.ellenor.wifi.nworryfree.ui.netspeed.NetSpeedActivity;
import com.ellenor.wifi.nworryfree.ui.tool.PhoneCoolingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import configserver.ConfigServer;
import lib.speed.network.test.core.model.SpeedTestStepInfo;
import lib.speed.network.test.core.viewmodel.SpeedViewModel;
import lib.utility.android.prefs.SpUtils;

/** The tools run to the result screen, or skip to it within 5 minutes of a run. */
public class ToolsTest extends AppTest {
    /**
     * The cast is unchecked, so tool must be an Activity class or the build fails.
     */
    private static Activity start(Object tool, Intent intent) {
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity((Class<? extends Activity>) tool, intent).setup().get();
    }

    /**
     * Idles in 20 ms steps so timed callbacks fire close to their scheduled times.
     */
    private static void run(long ms) {
        for (long t = 0; t < ms; t += 20) {
            Device.idle(20);
        }
    }

    private static void endsOnFinish(Activity tool, int from) {
        Intent next = shadowOf(tool).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(from, next.getIntExtra("from_statu", 0));
        assertTrue(tool.isFinishing());
    }

    private static void endsAfter(Activity tool, long ms, int from) {
        run(ms - 200);
        assertFalse(tool.isFinishing());
        run(400);
        endsOnFinish(tool, from);
    }

    /**
     * Runs up to 200 rounds of a 20 ms sleep plus a 50 ms idle, giving background threads real
     * time to work. It then asserts the result screen whether or not the loop ran out.
     */
    private static void endsWhenDone(Activity tool, int from) throws Exception {
        for (int i = 0; i < 200 && !tool.isFinishing(); i++) {
            Thread.sleep(20);
            Device.idle(50);
        }
        endsOnFinish(tool, from);
    }

    @Test
    public void phoneSpeedEndsOnLastFrame() throws Exception {
        // The property is set only while the activity is built. The animation must then reach
        // progress 1 by the time the tool ends.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        Activity tool = start(PhoneSpeedActivity.class, null);
        System.clearProperty("robolectric.areWindowsMarkedVisible");
        endsWhenDone(tool, 3);
        assertEquals(1f, ((LottieAnimationView) tool.findViewById(R.id.iv_phone_speed)).getProgress(), 0f);
        int gain = SPUtils.getInstance().getInt("net_speed");
        // The stored gain must fall between 15 and 24.
        assertTrue(gain >= 15 && gain < 25);
    }

    @Test
    public void phoneCoolingEndsWithCount() {
        Activity tool = start(PhoneCoolingActivity.class, null);
        endsAfter(tool, 5000, 2);
        assertTrue(Device.screen(tool).contains(AppConfig.getInstance().getTem() + "℃"));
        AppConfig.instance = null;
    }

    @Test
    public void batteryOptCountsThenWaits() {
        Activity tool = start(BatteryOptActivity.class, null);
        // At 3200 ms the screen must show the processing text, and the tool ends 3000 ms after
        // that.
        run(3200);
        assertTrue(Device.screen(tool).contains("正在处理耗电应用"));
        endsAfter(tool, 3000, 4);
    }

    @Test
    public void deepClearAfterHomeConfirm() throws Exception {
        ConfigServer server = Device.startServer(folder.newFile("c.json"));
        Activity main = start(MainActivity.class, null);
        Device.settle();
        main.findViewById(R.id.ll_deep_clear).performClick();
        // Tapping deep clear asks for confirmation first; the positive button starts
        // DeepClearActivity, and its intent is reused to build that screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(100);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DeepClearActivity.class.getName(), next.getComponent().getClassName());
        endsAfter(start(DeepClearActivity.class, next), 3000, 1);
        server.stop();
    }

    @Test
    public void safeSpeedAfterThreeSeconds() {
        endsAfter(start(SafeSpeedActivity.class, null), 3000, 5);
    }

    @Test
    public void netSpeedTestsThenStoresTime() throws Exception {
        ConfigServer server = Device.startServer(folder.newFile("c.json"));
        // Setting -1 clears any earlier rate, so a positive value afterwards proves a new
        // measurement was stored; net_time must also fall within the last minute.
        AppConfig.getInstance().setTestNet(-1f);
        endsWhenDone(start(NetSpeedActivity.class, null), 6);
        assertTrue(AppConfig.getInstance().getTestNet() > 0);
        assertTrue(System.currentTimeMillis() - SpUtils.getInstance().getLong("net_time") < 60000);
        AppConfig.instance = null;
        server.stop();
    }

    @Test
    public void netSpeedShowsMeasuredPingAndRateInMegabytes() throws Exception {
        System.clearProperty("speed.test.url");
        Activity tool = start(NetSpeedActivity.class, null);
        endsWhenDone(tool, 6);
        var steps = (MutableLiveData<SpeedTestStepInfo>) ViewModelProviders.of((FragmentActivity) tool).get(SpeedViewModel.class).getStepInfo();
        // Step 3 with 42 and step 5 with 300 are pushed by hand after the run. 300 shows as 0.29
        // in both rate fields (300 / 1024 ≈ 0.293), and on the result screen that rate falls in
        // the 50 tier.
        steps.setValue(new SpeedTestStepInfo(3, 42));
        steps.setValue(new SpeedTestStepInfo(5, 300));
        run(2000);
        String shown = "";
        for (int id : new int[] {R.id.tv_nds, R.id.tv_speed, R.id.tv_up_speed}) {
            shown += ((TextView) tool.findViewById(id)).getText() + " ";
        }
        assertEquals("42 0.29 0.29 ", shown);
        Activity result = Robolectric.buildActivity(FinishActivity.class, new Intent().putExtra("from_statu", 6)).setup().get();
        assertTrue(Device.screen(result).contains("\n0.29MB/S\n相当于50MB带宽\n"));
        AppConfig.instance = null;
    }

    @Test
    public void skipsToResultWithinFiveMinutes() {
        // Each row gives the class, the time key it stores and its from_statu code. Every tool
        // except net speed first starts normally and writes its key within 5 s. Then a stamp 295 s
        // old skips straight to the result, while one 305 s old does not, which puts the window at
        // five minutes.
        Object[][] tools = {{PhoneSpeedActivity.class, "speed_time", 3}, {PhoneCoolingActivity.class, "cooling_time", 2},
                {BatteryOptActivity.class, "battery_time", 4}, {DeepClearActivity.class, "deepscan_time", 1},
                {SafeSpeedActivity.class, "safe_speed_time", 5}, {NetSpeedActivity.class, "net_time", 6}};
        for (Object[] tool : tools) {
            String key = (String) tool[1];
            if (tool[0] != NetSpeedActivity.class) {
                assertFalse(start(tool[0], null).isFinishing());
                assertTrue(System.currentTimeMillis() - SPUtils.getInstance().getLong(key) < 5000);
            }
            stamp(key, 295_000);
            endsOnFinish(start(tool[0], null), (int) tool[2]);
            stamp(key, 305_000);
            assertFalse(start(tool[0], null).isFinishing());
        }
    }

    /**
     * Writes the same stamp to both SPUtils and SpUtils, so a tool sees it whichever store it
     * reads.
     */
    private static void stamp(String key, long ago) {
        SPUtils.getInstance().put(key, System.currentTimeMillis() - ago);
        SpUtils.getInstance().putLong(key, System.currentTimeMillis() - ago);
    }
}
