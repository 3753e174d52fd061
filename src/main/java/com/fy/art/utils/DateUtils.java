package com.fy.art.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    /** True when the second yyyy-MM-dd date is after the first; false when either is not such a date. */
    public static boolean isDate2Bigger2(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            return format.parse(date2).after(format.parse(date1));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }
}
