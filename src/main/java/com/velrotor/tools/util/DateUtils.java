package com.velrotor.tools.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server writes them: "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtils {

	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Now, as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date());
	}

	/**
	 * True when date1 is earlier than date2, e.g. an end time that has already passed "now".
	 * Both are "yyyy-MM-dd HH:mm:ss"; another format throws ParseException.
	 */
	public static boolean DateCompare(String date1, String date2) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);
		return format.parse(date1).before(format.parse(date2));
	}

	/**
	 * Whole minutes from start to end. A null start (nothing loaded yet) counts as long ago and
	 * gives Long.MAX_VALUE.
	 */
	public static long dateDiffMin(Date end, Date start) {
		if (start == null) {
			return Long.MAX_VALUE;
		}
		return (end.getTime() - start.getTime()) / (60 * 1000);
	}

	/**
	 * True when both fall on the same calendar day; false when either is null.
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		if (date1 == null || date2 == null) {
			return false;
		}
		Calendar c1 = Calendar.getInstance();
		c1.setTime(date1);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(date2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}
}
