/*
 * Formats and parses dates with a caller-given SimpleDateFormat pattern, always in Tokyo time
 * whatever the device zone.
 */
package quavovex.a0003.System;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtility {

    public static String dateToString(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        return sdf.format(date) ;
    }

    public static Date stringToDate(String dateStr, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            // Unparsable text or an invalid pattern gives null instead of an exception.
            return sdf.parse(dateStr);
        }
        catch (Exception e) {
            return null;
        }
    }
}
