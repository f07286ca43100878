/*
 * Decides whether an offered version string is newer than the installed one. parse turns each
 * dotted string into an array of numbers, and isUpdata walks both arrays in step.
 */
package com.ellenor.wifi.nworryfree.util;

public class AppSizeUtils {

    /**
     * True when the offered dotted version is newer than the installed one, compared number by
     * number ("1.0.10" is newer than "1.0.9"); missing parts count as 0. A null, empty or
     * non-numeric part in either version gives false.
     */
    public static boolean isUpdata(String installed, String offered) {
        long[] old = parse(installed);
        long[] now = parse(offered);
        if (old == null || now == null) {
            return false;
        }
        int n = Math.max(old.length, now.length);
        for (int i = 0; i < n; i++) {
            long a = i < old.length ? old[i] : 0;
            long b = i < now.length ? now[i] : 0;
            if (a != b) {
                // The first differing part decides. For installed "2.0.9" and offered "2.1", index
                // 0 is equal and index 1 compares 0 with 1, so the result is true without the 9
                // being looked at.
                return b > a;
            }
        }
        return false;
    }

    private static long[] parse(String version) {
        if (version == null) {
            return null;
        }
        // Limit -1 keeps empty parts, so "1..2" or a trailing dot yields an empty part that fails
        // the digit check.
        String[] parts = version.trim().split("\\.", -1);
        long[] numbers = new long[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i].trim();
                if (!part.matches("[0-9]+")) {
                    return null;
                }
                numbers[i] = Long.parseLong(part);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return numbers;
    }
}
