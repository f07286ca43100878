/*
 * Checks MainActivity's home Wi-Fi screen against the shadow Wi-Fi set up by Device.wifi: the
 * list, header, icons and empty states. Each test seeds the fake device first. start() then pushes
 * the current connection into the service's LiveData and builds the activity, and close() destroys
 * it after the test. Later steps change the device, trigger rescans by click, pull-to-refresh,
 * system broadcast or a direct startScan, and advance the looper before reading texts or
 * visibilities.
 */
package com.ellenor.wifi.nworryfree;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.*;
import android.view.*;
import androidx.lifecycle.MutableLiveData;
import com.ellenor.wifi.nworryfree.ui.MainActivity;
import com.ellenor.wifi.nworryfree.ui.home.WifiFragment;
import com.ellenor.wifi.nworryfree.wificore.*;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** The home Wi-Fi list and header, rescans, Wi-Fi off / no permission / no location. */
public class HomeWifiTest extends AppTest {
    private ActivityController<MainActivity> c;
    private MainActivity m;

    private void start() {
        var s = WifiConnectService.getInstance();
        ((MutableLiveData) s.getConnectionLiveData()).setValue(s.getConnectionInfo());
        c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fromTag", 1)).setup();
        m = c.get();
    }

    @After
    public void close() {
        c.destroy();
    }

    private View v(int id) {
        return m.findViewById(id);
    }

    /**
     * Joins visibility codes, where 0 is VISIBLE and 8 is GONE. "8 0 " means the first view is
     * gone and the second is visible.
     */
    private String vis(int... ids) {
        String s = "";
        for (int id : ids) {
            s += v(id).getVisibility() + " ";
        }
        return s;
    }

    private boolean icon(View i, int res) {
        // Glide keeps its request on the view under this tag, and the request's string form
        // includes model=<resource id>. The trailing comma stops one id from matching a longer id
        // that starts with the same digits.
        return String.valueOf(i.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).contains("model=" + res + ",");
    }

    @Test
    public void listAndHeader() {
        Device.wifi("Home", "Office", "Cafe", "Far");
        start();
        var list = (ViewGroup) v(R.id.rv_wifi_list);
        // The connected network comes first with its status line, and the others follow in scan
        // order.
        assertEquals("Home\n已连接\nOffice\nCafe\nFar\n", Device.texts(list));
        // Icons follow the RSSI steps from Device.wifi: the connected network at -45 uses the
        // white icon, and -60, -75 and -90 use falling green levels.
        int[] icons = {R.mipmap.wifi_very_strong_white, R.mipmap.wifi_very_strong_green, R.mipmap.wifi_normal_green, R.mipmap.wifi_unusual_green};
        for (int i = 0; i < 4; i++) {
            assertTrue(icon(list.getChildAt(i).findViewById(R.id.iv_wifi_level), icons[i]));
        }
        // The header shows the connected SSID with strength 100% for RSSI -45.
        assertTrue(Device.screen(m).startsWith("WiFi无忧\nHome\n信号强度 \n100%\n已连接，网络正常\n"));
        assertTrue(icon(v(R.id.iv_wifi_now), R.mipmap.home_wifi_level1));
    }

    @Test
    public void recreatedHomeHasOneWifiFragmentAndTheOldOneLeavesTheBus() {
        Device.wifi("Home");
        start();
        var old = m.getSupportFragmentManager().findFragmentById(R.id.content);
        // After recreation exactly one WifiFragment must exist, and the old one must no longer be
        // registered on EventBus.
        c.recreate();
        m = c.get();
        assertEquals(1, m.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WifiFragment).count());
        assertFalse(EventBus.getDefault().isRegistered(old));
        assertEquals("Home\n已连接\n", Device.texts(v(R.id.rv_wifi_list)));
    }

    @Test
    public void refreshButtonAndPullRescan() {
        Device.wifi("Home");
        start();
        Device.wifi("Cafe", "Bar");
        // The click starts a rescan, but the header keeps the old name until the delayed update
        // runs within the next 1100 ms.
        v(R.id.iv_wifi_refresh).performClick();
        assertEquals("Home\n", Device.texts(v(R.id.tv_wifi_name)));
        Device.idle(1100);
        assertEquals("Cafe\n已连接\nBar\n", Device.texts(v(R.id.rv_wifi_list)));
        // An empty scan result leaves the previous list in place rather than clearing it.
        shadowOf(m.getSystemService(WifiManager.class)).setScanResults(List.of());
        v(R.id.iv_wifi_refresh).performClick();
        Device.idle(1100);
        assertEquals("Cafe\n已连接\nBar\n", Device.texts(v(R.id.rv_wifi_list)));
        for (String ssid : new String[]{"Pub", "Inn"}) {
            Device.wifi(ssid);
            for (int y = 0; y <= 800; y += 20) {
                // Builds a drag from y 9 to 809 at x 9: action 0 (down) first, 2 (move) in
                // between, and 1 (up) at the end, with the event time equal to y in ms. This is
                // enough to trigger pull-to-refresh.
                v(R.id.refreshLayout).dispatchTouchEvent(MotionEvent.obtain(0, y, y == 0 ? 0 : y < 800 ? 2 : 1, 9, 9 + y, 0));
            }
            // Two seconds cover the refresh and the delayed list update.
            Device.idle(2000);
            assertEquals(ssid + "\n已连接\n", Device.texts(v(R.id.rv_wifi_list)));
        }
    }

    @Test
    public void systemBroadcastsFillListAfterWifiTurnedOn() {
        Device.wifi("Home");
        Device.app().getSystemService(WifiManager.class).setWifiEnabled(false);
        start();
        v(R.id.tv_wifi_open).performClick();
        // Clicking open does not fill the list by itself. The enabled-state broadcast hides the
        // no-Wi-Fi panel and shows the list.
        Device.app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        Device.idle(10);
        assertEquals("8 0 ", vis(R.id.rl_no_wifi, R.id.ll_wifi_list));
        assertEquals("Home\n已连接\n", Device.texts(v(R.id.rv_wifi_list)));
        Device.wifi("Cafe", "Bar");
        // A scan-results broadcast alone, with no click, refreshes the list.
        Device.app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        Device.idle(10);
        assertEquals("Cafe\n已连接\nBar\n", Device.texts(v(R.id.rv_wifi_list)));
    }

    @Test
    public void wifiOffNoPermissionNoLocation() {
        Device.wifi("Home");
        var wifi = Device.app().getSystemService(WifiManager.class);
        wifi.setWifiEnabled(false);
        start();
        // With Wi-Fi off, the no-Wi-Fi container and its turn-on panel are visible and the list is
        // gone.
        assertEquals("0 0 8 ", vis(R.id.rl_no_wifi, R.id.ll_wifi_no_open, R.id.ll_wifi_list));
        v(R.id.tv_wifi_open).performClick();
        assertTrue(wifi.isWifiEnabled());

        shadowOf(Device.app()).denyPermissions(ACCESS_FINE_LOCATION);
        // With permission denied, a direct scan switches the screen to the no-location panel.
        WifiListUtils.getInstance().startScan();
        assertEquals("0 8 ", vis(R.id.ll_wifi_no_loca, R.id.ll_wifi_list));
        v(R.id.tv_wifi_loca).performClick();
        Device.idle(100);
        // Answers the request made by the click with -1 (PERMISSION_DENIED), which raises the
        // explanation toast.
        m.onRequestPermissionsResult(shadowOf(m).getLastRequestedPermission().requestCode, new String[]{ACCESS_FINE_LOCATION}, new int[]{-1});
        assertEquals("App需要授予定位权限扫描附近WiFi\n", Device.texts(ShadowToast.getLatestToast().getView()));
        shadowOf(Device.app()).grantPermissions(ACCESS_FINE_LOCATION);
        v(R.id.tv_wifi_loca).performClick();
        assertEquals("8 0 ", vis(R.id.ll_wifi_no_loca, R.id.ll_wifi_list));

        // With the location service off, a scan shows GpsGuideDialog instead.
        shadowOf(Device.app().getSystemService(LocationManager.class)).setLocationEnabled(false);
        WifiListUtils.getInstance().startScan();
        var gps = ShadowDialog.getLatestDialog();
        assertTrue(gps instanceof GpsGuideDialog && gps.isShowing());
    }
}
