/*
 * Pins the behaviour of the util helpers, AppConfig's stored values and the headers RetrofitClient
 * adds, by calling them directly with chosen inputs. The date checks cover formats, day and time
 * integers, year ends, reversed intervals, a daylight-saving span and lenient parsing. The header
 * check uses a throwaway local HttpServer in place of the config server.
 */
package com.ellenor.wifi.nworryfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.blankj.utilcode.util.SPUtils;
import com.ellenor.wifi.nworryfree.AA.AppConfig;
import com.ellenor.wifi.nworryfree.api.RetrofitClient;
import com.ellenor.wifi.nworryfree.util.*;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.*;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

/** The util/ classes, AppConfig's stored settings and the common request headers. */
public class LibraryCallsTest extends AppTest {
    @Test
    public void dateConversions() throws Exception {
        // A null pattern parses the full date-time with milliseconds.
        Date d = DateUtil.strToDate("2011-03-14 09:05:02.000", null);
        assertEquals("20110314", DateUtil.toLocaleString(d));
        assertEquals("", DateUtil.toLocaleString(null));
        assertEquals(20110314, DateUtil.getDayInt(d));
        // The time packs hours, minutes and seconds into one int: 09:05:02 becomes 90502, losing
        // the leading zero.
        assertEquals(90502, DateUtil.getTimeInt(d));
        assertEquals("2011/03/14 一", DateUtil.getDateAndDayOfWeekStr(20110314));
        // The next day's midnight is returned in seconds, hence the division by 1000.
        assertEquals(DateUtil.strToDate("2011-03-15 00:00:00.000", null).getTime() / 1000, DateUtil.getNextDayZeroTime(d));
        assertEquals("20120101", DateUtil.getNextDayStr("20111231"));
        // Intervals count whole days across a year end, and reversing the arguments gives the
        // negative.
        assertEquals(11, DateUtil.getIntervalDays("20111225", "20120105"));
        assertEquals(-11, DateUtil.getIntervalDays("20120105", "20111225"));
        TimeZone zone = TimeZone.getDefault();
        // The span checked in this zone crosses a daylight-saving change with a 23-hour day, yet
        // the result must still be 10 whole days.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            assertEquals(10, DateUtil.getIntervalDays("20230320", "20230330"));
        } finally {
            TimeZone.setDefault(zone);
        }
        // Lenient parsing rolls day 31 of a 28-day February forward to day 3 of March.
        assertEquals("20110303", DateUtil.toLocaleString(DateUtil.strToDate("20110231", "yyyyMMdd")));
        // An incomplete string gives null rather than throwing.
        assertNull(DateUtil.strToDate("2011-03", null));
        // lastDayOfMonth takes a yyyyMM int. A leap-year February ends on day 29 at midnight.
        assertEquals("2012-02-29 00:00", DateUtil.dateToStr(DateUtil.lastDayOfMonth(201202), "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void numbers() {
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            // 300 draws make it near certain that 3, 4 and 5 all appear, which shows both bounds
            // are inclusive.
            seen.add(NumberUtils.randomNum(3, 5));
            // With min above max, results stay within 5..9 rather than falling back to 3..5.
            int swapped = NumberUtils.randomNum(5, 3);
            assertTrue(swapped >= 5 && swapped <= 9);
        }
        assertEquals(Set.of(3, 4, 5), seen);
        // Zero gives null, while other values come back with one decimal place, for example 12
        // gives "12.0".
        assertNull(NumberUtils.getDoubleNum(0));
        assertEquals("3.1", NumberUtils.getDoubleNum(3.14159));
        assertEquals("12.0", NumberUtils.getDoubleNum(12));
    }

    @Test
    public void wifiNameAndStrengthBands() {
        Context app = Device.app();
        Device.wifi("Home");
        assertEquals("Home", NetSpeedUtils.getWifiSSID(app));
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // -50 is in the top band, -51 and -70 share the second band, -100 is in the third and -101
        // in the lowest. An RSSI of 0 gives an empty string.
        int[] rssi = {-50, -51, -70, -100, -101, 0};
        String[] band = {"强", "较强", "较强", "较弱", "弱", ""};
        for (int i = 0; i < rssi.length; i++) {
            shadowOf(wm.getConnectionInfo()).setRssi(rssi[i]);
            assertEquals(band[i], NetSpeedUtils.getWifiStrength(app));
        }
        wm.setWifiEnabled(false);
        // With Wi-Fi off, the SSID comes back empty.
        assertEquals("", NetSpeedUtils.getWifiSSID(app));
    }

    @Test
    public void storedSwitchesKeepTheirValues() {
        AppConfig config = AppConfig.getInstance();
        // These are the defaults when nothing is stored, because Device.reset cleared the settings
        // after the previous test.
        assertEquals(1, config.getSwitch());
        assertEquals(0, config.getLSSwitch());
        assertEquals(1, config.getHomeA());
        assertEquals(86400, config.getWallpaperPopIntervalTime());
        assertEquals(86400, config.getFloatPopIntervalTime());
        assertEquals(6, config.getATimeOut());
        assertEquals(0, config.getRegistPopIntervalTime());
        assertTrue(config.isShowC());
        assertTrue(MmkvUtil.getBooleanNew("none"));
        config.allSwitch(0);
        config.lockSwitch(1);
        config.isHomeA(0);
        config.setFloatPopIntervalTime(60);
        config.setATimeOut(3);
        config.setRegistPopIntervalTime(120);
        config.setShowC(false);
        assertEquals(0, config.getSwitch());
        assertEquals(1, config.getLSSwitch());
        assertEquals(0, config.getHomeA());
        assertEquals(60, config.getFloatPopIntervalTime());
        assertEquals(3, config.getATimeOut());
        assertEquals(120, config.getRegistPopIntervalTime());
        assertFalse(config.isShowC());
        config.setAFrom(2);
        assertEquals(2, config.getAFrom());
        // Reading AFrom consumes it: the first read gives the stored 2, and the next gives -1.
        assertEquals(-1, config.getAFrom());
        MmkvUtil.set("k", 5L);
        assertEquals(9, MmkvUtil.getLong("k", 9));
        assertEquals(5, MmkvUtil.getLong("k"));
        MmkvUtil.setLong("j", 7);
        assertEquals(0, MmkvUtil.getLong("j"));
    }

    @Test
    public void versionCompare() {
        // Version parts compare as numbers, so 9 is below 10. A shorter version is older than a
        // longer one with the same prefix. Non-numeric parts, equal versions and null all give
        // false.
        assertTrue(AppSizeUtils.isUpdata("1.0.9", "1.0.10"));
        assertFalse(AppSizeUtils.isUpdata("1.0.10", "1.0.9"));
        assertFalse(AppSizeUtils.isUpdata("1.0.0", "1.0.0"));
        assertTrue(AppSizeUtils.isUpdata("1.0", "1.0.1"));
        assertFalse(AppSizeUtils.isUpdata("1.0.0", "1"));
        assertFalse(AppSizeUtils.isUpdata("1.0.0", "1.0.x"));
        assertFalse(AppSizeUtils.isUpdata(null, "2"));
    }

    /**
     * A minimal service for GET raw, used only to capture request headers. The body is read raw
     * because it is not JSON.
     */
    interface Raw {
        @GET("raw")
        Call<ResponseBody> get();
    }

    @Test
    public void requestsCarryCommonHeaders() throws Exception {
        // A one-element array lets the handler lambda store the headers for the assertions after
        // the call.
        Headers[] seen = new Headers[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            seen[0] = ex.getRequestHeaders();
            // The content length 8 matches the byte length of "not json".
            ex.sendResponseHeaders(200, 8);
            ex.getResponseBody().write("not json".getBytes());
            ex.close();
        });
        server.start();
        // Points RetrofitClient at this server through the property. The finally block clears it
        // and stops the server so later tests do not reach a closed port.
        System.setProperty("config.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // The channel header is taken from this stored setting.
        SPUtils.getInstance().put("channel", "huawei");
        long before = System.currentTimeMillis();
        try {
            assertEquals("not json", new RetrofitClient(2).getService(Raw.class, 2).get().execute().body().string());
        } finally {
            System.clearProperty("config.server.url");
            server.stop(0);
        }
        assertEquals("cnwf", seen[0].getFirst("reqAppSource"));
        assertEquals("100", seen[0].getFirst("appver"));
        assertEquals("huawei", seen[0].getFirst("channel"));
        // reqtime is a millisecond timestamp taken during the request, so it is never earlier than
        // the time recorded before it.
        assertTrue(Long.parseLong(seen[0].getFirst("reqtime")) >= before);
    }
}
