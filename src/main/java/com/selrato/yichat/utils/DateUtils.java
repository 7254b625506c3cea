package com.selrato.yichat.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** The time as yyMMddHHmmss, e.g. for file names. */
    public static String getyyMMddTime(long time) {
        return new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date(time));
    }
}
