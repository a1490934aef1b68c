/*
 * Formats and parses dates with a pattern from the caller, always in the Asia/Tokyo time zone
 * whatever the device setting; parsing returns null when the pattern or text is invalid.
 */
package quavovex.a0002.System;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日付ユーティリティ
 */
public class DateUtility
{
	// 日付を文字列に変換
	public static String dateToString(Date date, String pattern)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		return sdf.format(date);
	}

	// 日付文字列を日時に変換
	public static Date stringToDate(String string, String pattern)
	{
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
			return sdf.parse(string);
		}
		catch (Exception e)
		{
		}
		return null;
	}
}
