package cn.brilelix.goa.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Formats a time stamp in milliseconds; a value that is not a number is returned as it is.
     */
    public static String timeStamp2Date(String millis, String format) {
        if (millis == null || !Util.isIntegerNumber(millis)) return millis;
        return new SimpleDateFormat(format).format(new Date(Long.parseLong(millis.trim())));
    }
}
