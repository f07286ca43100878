/*
 * Small numeric helpers: a random integer in an inclusive range, and one-decimal formatting.
 */
package com.ellenor.wifi.nworryfree.util;

import java.text.DecimalFormat;
import java.util.Random;

public class NumberUtils {

    public static int randomNum(int min, int max){
        Random random = new Random();
        int range = max-min+1;
        if (range<=0){
            range = min;
        }
        // For min 1 and max 6 the range is 6, so the result lies in 1..6 inclusive.
        return random.nextInt(range)+min;
    }

    public static String getDoubleNum(double value){
        String result = null;
        // Zero returns null rather than "0.0".
        if (value == 0){
            return result;
        }
        // One decimal place, e.g. 3.14 gives "3.1".
        DecimalFormat df = new DecimalFormat("0.0");//设置保留位数
        result = df.format(value);
        return result;
    }
}
