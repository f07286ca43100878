/*
 * Runs MainActivity against a stub ConfigServer fed from a JSON file, and edits that file to steer
 * the update dialog and the stored config. main builds the activity, then calls Device.settle up
 * to 30 times until the home fragment's updateJob completes, so later reads see its outcome. state
 * joins ten config and preference values into one line, so a whole sync can be compared in one
 * assertion. sceneConfigRules calls updateASceneConfig directly, without a server.
 */
package com.ellenor.wifi.nworryfree;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Build;

import com.blankj.utilcode.util.SPUtils;
import com.ellenor.wifi.nworryfree.AA.AppConfig;
import com.ellenor.wifi.nworryfree.bean.ASceneConfigVO;
import com.ellenor.wifi.nworryfree.dialog.NewVersionDialog;
import com.ellenor.wifi.nworryfree.ui.MainActivity;
import com.ellenor.wifi.nworryfree.util.MmkvUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import configserver.ConfigServer;
import kotlinx.coroutines.Job;

/** The update check and the server config MainActivity stores at start. */
public class ServerSyncTest extends AppTest {
    /**
     * This is the shared singleton, so values written by one MainActivity are still seen by the
     * next within a test.
     */
    private final AppConfig config = AppConfig.getInstance();
    /**
     * fromTag 1 marks a start from the splash screen; syncRunsOnlyWhenNotFromSplash shows that
     * such a start skips the config sync.
     */
    private final Intent splash = new Intent().putExtra("fromTag", 1);

    private static MainActivity main(Intent intent) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Object home = main.getSupportFragmentManager().findFragmentById(R.id.content);
        for (int i = 0; i < 30 && !((Job) ReflectionHelpers.getField(home, "updateJob")).isCompleted(); i++) Device.settle();
        return main;
    }

    /**
     * Replaces every occurrence of from throughout the file. The tests rely on the server's next
     * answer reflecting the edit.
     */
    private static void edit(File f, String from, String to) throws Exception {
        Files.writeString(f.toPath(), Files.readString(f.toPath()).replace(from, to));
    }

    private String state() {
        return config.getFloatPopIntervalTime() + " " + config.getDesktopIocPopIntervalTime() + " " + config.getWallpaperPopIntervalTime()
                + " " + config.getChargingAIntervalTime() + " " + MmkvUtil.getTime() + " " + config.getSwitch() + " " + config.isShowA2()
                + " " + MmkvUtil.getString("lock") + " " + SPUtils.getInstance().getString("token").length() + " " + config.getRegistPopIntervalTime();
    }

    private static ASceneConfigVO vo(String tab, String onoff, String value) {
        ASceneConfigVO vo = new ASceneConfigVO();
        vo.setTab(tab);
        vo.setOnoff(onoff);
        vo.setValueStr(value);
        return vo;
    }

    @Test
    public void updateCheckOffersANewerVersionOnly() throws Exception {
        File data = folder.newFile("c.json");
        ConfigServer server = Device.startServer(data);
        main(splash);
        // The file as served offers 1.0.1, so a dialog naming it appears. After the reset, an
        // equal version (1.0.0) and then status 0 with version 2.0 must together leave no dialog.
        assertTrue(Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本 V1.0.1"));
        ShadowDialog.reset();
        edit(data, "1.0.1", "1.0.0");
        main(splash);
        edit(data, "\"status\": 1", "\"status\": 0");
        edit(data, "1.0.0", "2.0");
        main(splash);
        assertNull(ShadowDialog.getLatestDialog());
        server.stop();
    }

    @Test
    public void syncRunsOnlyWhenNotFromSplash() throws Exception {
        File data = folder.newFile("c.json");
        ConfigServer server = Device.startServer(data);
        edit(data, "86400", "7200");
        edit(data, "\"allDesktopAdSwitch\": 1", "\"allDesktopAdSwitch\": 0");
        main(splash);
        // A start from splash leaves the defaults in place: the file edits are not applied and the
        // token is empty.
        assertEquals("86400 86400 86400 7200 0 1 false null 0 0", state());
        // A start with intent "home" applies the edited file, including the switch now reading 0
        // and a token of 32 characters.
        main(new Intent().putExtra("intent", "home"));
        String expected = "3600 7200 7200 600 3600 0 true official 32 120";
        // The sync finishes after main returns, so state is polled for up to 30 settles before the
        // final check.
        for (int i = 0; i < 30 && !expected.equals(state()); i++) Device.settle();
        assertEquals(expected, state());
        server.stop();
    }

    @Test
    public void sceneConfigRules() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, splash).create().get();
        // Within a tab, a later entry replaces an earlier one, and only the part before the first
        // underscore counts. The four getters must then read 30, 7200, 5 and 60.
        main.updateASceneConfig(List.of(vo("brightScreen", null, "30_a_b"), vo("brightScreen", null, "40_a"),
                vo("charge", null, "600"), vo("install", null, "5_x"), vo("desktopIcon", null, "50"), vo("desktopIcon", null, "60")));
        assertEquals("30 7200 5 60", config.getBrightScreenIntervalTime() + " " + config.getChargingAIntervalTime() + " "
                + config.getInstallAppPopIntervalTime() + " " + config.getDesktopIocPopIntervalTime());
        // "1h" is not a number, so it throws and stops the list. The adTimeout of 3 after it is
        // never applied, and the timeout stays 6.
        assertThrows(NumberFormatException.class, () -> main.updateASceneConfig(List.of(vo("floatWindow", null, "1h"), vo("adTimeout", null, "3"))));
        assertEquals(6, config.getATimeOut());
        // Each row holds a manufacturer, the home and wifi onoff strings (maker,value pairs joined
        // by |), and the expected home and wifi values. Because both values start at 7, an
        // expected 7 means no pair applied.
        String[][] cases = {{"Xiaomi", "OTHER,1|xiaomi,0", "OTHER,0", "0 7"}, {"HUAWEI", "Huawei,1|OTHER,0", "XIAOMI,0|OTHER,0", "1 7"},
                {"samsung", "OTHER,1|SAMSUNG,0", "other,0", "1 0"}, {"Samsung", "SAMSUNG,0", "x|OTHER,5", "7 5"}};
        String manufacturer = Build.MANUFACTURER;
        try {
            for (String[] c : cases) {
                ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", c[0]);
                // Both values are preset to 7 so that an unmatched rule shows as an unchanged 7.
                config.isHomeA(7);
                config.wifiSwitch(7);
                main.updateASceneConfig(List.of(vo("home", c[1], null), vo("wifi", c[2], null)));
                assertEquals(c[0], c[3], config.getHomeA() + " " + config.getWifiSwitch());
            }
        } finally {
            // Restoring the maker in finally means a failing case cannot leave it faked for later
            // tests.
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        }
    }
}
