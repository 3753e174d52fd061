package com.fy.art.utils;

import java.math.BigDecimal;

public class Arith {

    /** The exact decimal product of the two amounts as written: 0.1 x 3 gives 0.3. */
    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
