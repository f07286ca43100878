/*
 * Static helpers that set up the simulated device and read screens back for the tests. wifi()
 * fakes scan results, the current connection and location state through Robolectric shadows. idle
 * and settle drive the main looper, and texts flattens a view tree into a comparable string.
 * startServer and reset handle the stub config server and the process-wide state between tests.
 */
package com.ellenor.wifi.nworryfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import org.koin.core.context.GlobalContext;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import configserver.ConfigServer;

/** The device and the server the tests and the start runner play: Wi-Fi, location, the stub config server. */
public final class Device {
    private Device() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stub config server on a copy of its data file and points the app's settings at it. */
    public static ConfigServer startServer(File data) throws Exception {
        // The server runs on a per-test copy of the stub data, so every test starts from the same
        // contents. REPLACE_EXISTING lets the target be reused.
        Files.copy(new File("stubs/configserver/config-data.json").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ConfigServer server = ConfigServer.start(0, data);
        // The app takes its base URLs from these system properties, so both the config calls and
        // the speed test reach the local stub on its reported port.
        System.setProperty("config.server.url", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty("speed.test.url", "http://127.0.0.1:" + server.port() + "/speedtest/download?size=262144");
        return server;
    }

    /** Wi-Fi on, location on and allowed, the given networks nearby, the first one connected. */
    public static void wifi(String... ssids) {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < ssids.length; i++) {
            // Each network gets a BSSID ending in its index and an RSSI that drops 15 per
            // position: -45, -60, -75 and -90 for four networks. All are WPA2 on 2412 MHz.
            results.add(ShadowScanResult.newInstance(ssids[i], "00:11:22:33:44:5" + i, "[WPA2-PSK-CCMP][ESS]", -45 - 15 * i, 2412));
        }
        shadowOf(wifi).setScanResults(results);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowInfo = shadowOf(info);
        // Only the first SSID is reported as connected, with RSSI -45 to match its scan entry.
        // Calling wifi() with no names fails here on ssids[0].
        shadowInfo.setSSID(ssids[0]);
        shadowInfo.setNetworkId(1);
        shadowInfo.setRssi(-45);
        shadowInfo.setLinkSpeed(72);
        shadowOf(wifi).setConnectionInfo(info);
        // Grants location permission and turns the location service on, because the home screen
        // checks both before listing networks.
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Waits for background work (server calls) to reach the main thread. */
    public static void settle() throws InterruptedException {
        // Twenty rounds of a 50 ms real sleep plus a 20 ms looper step give background threads
        // about one second to post their results to the main thread.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle(20);
        }
    }

    /** The visible texts of a view tree, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are not visible are skipped together with their whole subtree, so hidden text
        // never appears.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add no blank lines, which keeps expected strings such as "Home\n" exact.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Koin is global: each test's MyApplication starts it again. */
    public static void reset() {
        // Stops Koin so the next test's MyApplication can start it again. clear(true) commits
        // synchronously, so stored values are gone before the next test begins.
        GlobalContext.INSTANCE.stop();
        SPUtils.getInstance().clear(true);
    }
}
