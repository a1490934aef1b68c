/*
 * Formats and parses dates with a pattern the caller supplies, always in the Asia/Tokyo time zone.
 * The same text therefore maps to the same instant whatever the device's zone is.
 */
package quavovex.a0001.System;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtility {

    private static final String kTimeZoneJapan = "Asia/Tokyo";

    // Date to String
    public static String dateToString(Date date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        formatter.setTimeZone(TimeZone.getTimeZone(kTimeZoneJapan));
        return formatter.format(date);
    }

    // String to Date
    public static Date stringToDate(String text, String format) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            formatter.setTimeZone(TimeZone.getTimeZone(kTimeZoneJapan));
            // Parse failures and invalid patterns return null instead of throwing; dateToString
            // has no such catch and lets errors propagate.
            return formatter.parse(text);
        } catch (Exception e) {
            return null;
        }
    }
}
