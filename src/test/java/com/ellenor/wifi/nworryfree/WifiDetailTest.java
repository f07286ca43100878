/*
 * Drives the Wi-Fi detail screen under Robolectric. Each test sets up networks with Device.wifi,
 * clicks a row of the main screen's list and builds WifiDetailActivity from the intent that the
 * click started. The test then clicks the screen's single button, fills its password dialog or
 * posts connect outcomes on EventBus as MessageWrap. It reads the result from the shadow
 * WifiManager, from the button's text and state, and from whether the detail screen finishes.
 */
package com.ellenor.wifi.nworryfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.*;
import android.view.ViewGroup;
import android.widget.*;
import com.ellenor.wifi.nworryfree.bean.MessageWrap;
import com.ellenor.wifi.nworryfree.ui.MainActivity;
import com.ellenor.wifi.nworryfree.ui.home.WifiDetailActivity;
import java.net.InetAddress;
import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

/** The detail screen a list row opens, connecting, and the results on its button. */
public class WifiDetailTest extends AppTest {
    private final WifiManager wifi = Device.app().getSystemService(WifiManager.class);
    private WifiDetailActivity d;

    /**
     * Robolectric only records the activities a click starts, so the detail screen is built by
     * hand from the recorded intent. Rows count from 0 in the order Device.wifi was given.
     */
    private void open(int row) {
        var c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fromTag", 1)).setup();
        ((ViewGroup) c.get().findViewById(R.id.rv_wifi_list)).getChildAt(row).performClick();
        d = Robolectric.buildActivity(WifiDetailActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        c.destroy();
    }

    private TextView button() {
        return d.findViewById(R.id.tv_connect_or_disconnect);
    }

    /**
     * Works on the most recent dialog, so the button must have been clicked first to bring up the
     * password dialog.
     */
    private void sure(String password) {
        var dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_connect_password)).setText(password);
        dialog.findViewById(R.id.tv_connect_sure).performClick();
    }

    @Test
    public void passwordConnectsUnsavedNetwork() {
        Device.wifi("Home", "Office");
        open(1);
        assertEquals("WiFi详情\nOffice\n信号强度\n80%\n加密方式\nWPA2\n立即连接\n", Device.screen(d));
        button().performClick();
        sure("pw123456");
        var added = wifi.getConfiguredNetworks().get(0);
        // WifiConfiguration keeps its text values wrapped in double quotes.
        assertEquals("\"Office\" \"pw123456\"", added.SSID + " " + added.preSharedKey);
        assertTrue(added.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertTrue(shadowOf(wifi).isNetworkEnabled(added.networkId));
        assertTrue(d.isFinishing());
    }

    @Test
    public void emptyPasswordJoinsOnlyOpenNetwork() {
        Device.wifi("Home", "Office");
        var results = new ArrayList<>(wifi.getScanResults());
        // Its capabilities name no WPA, RSN or WEP, so it counts as an open network and becomes
        // row 2.
        results.add(ShadowScanResult.newInstance("Cafe", "00:11:22:33:44:59", "[ESS]", -75, 2412));
        shadowOf(wifi).setScanResults(results);
        open(1);
        button().performClick();
        // Office reports WPA2, so an empty password saves no network and leaves the screen open
        // with its first button text.
        sure("");
        assertEquals("立即连接", button().getText());
        assertTrue(button().isEnabled() && !d.isFinishing() && wifi.getConfiguredNetworks().isEmpty());
        open(2);
        button().performClick();
        sure("");
        var added = wifi.getConfiguredNetworks().get(0);
        assertTrue(added.SSID.equals("\"Cafe\"") && added.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertTrue(shadowOf(wifi).isNetworkEnabled(added.networkId));
        assertTrue(d.isFinishing());
    }

    @Test
    public void connectedNetworkShowsLinkThenSettings() {
        Device.wifi("Home");
        // Gives the current link an address, which the screen shows as 127.0.0.1.
        shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getLoopbackAddress());
        open(0);
        assertTrue(Device.screen(d).endsWith("\n127.0.0.1\n最大连接速率\n72Mbps\n断开连接\n"));
        button().performClick();
        // Confirming the disconnect dialog hands off to the system Wi-Fi settings and closes the
        // detail screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disconnect_sure).performClick();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(d).getNextStartedActivity().getAction());
        assertTrue(d.isFinishing());
    }

    @Test
    public void savedNetworkAndFailuresSetButton() {
        Device.wifi("Home", "Office");
        open(1);
        var saved = new WifiConfiguration();
        saved.SSID = "\"Office\"";
        // Saved after the screen opened but before the click, so the click finds it and joins at
        // once with no password dialog.
        int id = wifi.addNetwork(saved);
        button().performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(wifi).isNetworkEnabled(id));
        assertTrue(d.isFinishing());

        // A fresh screen for the failure messages, now with nothing saved.
        wifi.removeNetwork(id);
        open(1);
        EventBus.getDefault().post(MessageWrap.getInstance("wifi_connect_fail_need_retry"));
        assertEquals("重新连接", button().getText());
        // The join fails, after which the button is usable again with its first text.
        shadowOf(wifi).setAddNetworkFailure();
        button().performClick();
        sure("");
        assertTrue(button().isEnabled());
        assertEquals("立即连接", button().getText());
        // After this message the button's click opens the system Wi-Fi settings.
        EventBus.getDefault().post(MessageWrap.getInstance("wifi_connect_fail_need_delete"));
        assertEquals("清除错误的WiFi记录", button().getText());
        button().performClick();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(d).getNextStartedActivity().getAction());
    }
}
