/*
 * Rounds a double to a fixed number of decimals with half-up rounding.
 */
package com.ellenor.wifi.nworryfree.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ArithUtil {

    /** v rounded half-up to scale decimals, e.g. round(24.35, 1) = 24.4. */
    public static double round(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("scale must not be negative");
        }
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            return v;
        }
        // Double.toString gives the shortest decimal form, so rounding works on the number as
        // written rather than on its exact binary value, which can sit just below the half.
        return new BigDecimal(Double.toString(v)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
