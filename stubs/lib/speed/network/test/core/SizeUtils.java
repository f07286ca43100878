/*
 * Stand-in for the speed-test library's SizeUtils (lib.speed.network.test.core): that library is
 * not served; gives a KB/s rate in MB/s, as its callers show it, and formats numbers with two
 * decimals.
 */
package lib.speed.network.test.core;

import java.util.Locale;

public class SizeUtils {

    public static SizeEntry formartkbSize(long kb) {
        return new SizeEntry(kb / 1024.0);
    }

    /** Two decimals with a dot, whatever the default locale (callers parse it back as a float). */
    public static String formatDouble(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
