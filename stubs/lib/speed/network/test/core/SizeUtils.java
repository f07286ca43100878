/*
 * Stand-in for the speed-test library's SizeUtils (lib.speed.network.test.core): that library is
 * not served; scales a KB/s rate to KB/s, MB/s or GB/s and formats numbers with two decimals.
 */
package lib.speed.network.test.core;

import java.util.Locale;

public class SizeUtils {

    private static final String[] UNITS = {"KB/s", "MB/s", "GB/s", "TB/s"};

    public static SizeEntry formartkbSize(long kb) {
        double value = kb;
        int unit = 0;
        while (Math.abs(value) >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new SizeEntry(value, UNITS[unit]);
    }

    /** Two decimals with a dot, whatever the default locale (callers parse it back as a float). */
    public static String formatDouble(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
