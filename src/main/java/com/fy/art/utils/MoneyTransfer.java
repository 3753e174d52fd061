package com.fy.art.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyTransfer {

    /** An amount in yuan as 万元 with two decimals, e.g. "123456.0" gives "12.35". */
    public static String getNumberWanTwo(String yuan) {
        return new BigDecimal(yuan).divide(new BigDecimal(10000), 2, RoundingMode.HALF_UP).toPlainString();
    }
}
