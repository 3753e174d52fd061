package com.fy.art.utils;

import java.math.BigDecimal;

public class DoubleFormatInt {

    /** The amount without a zero fraction: 100.0 gives "100", 12.50 gives "12.5". */
    public static String formatDouble(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
