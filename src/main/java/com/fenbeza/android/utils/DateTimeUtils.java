/*
 * Converts between epoch milliseconds and text. HTTP-style dates are produced and parsed with
 * fixed US-locale patterns in GMT, while the display helpers use the device's default locale and
 * time zone through java.text and Android DateUtils. Each call builds a fresh formatter, so no
 * formatter state is shared between calls.
 */
package com.fenbeza.android.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {
	public static String getHttpDateNow() {
		return formatNowGmt("EEE, d MMM yyyy HH:mm:ss zzz");
	}

	/**
	 * Tries the pattern without milliseconds first. The millisecond pattern is tried only if that
	 * throws ParseException, and a failure there propagates to the caller.
	 */
	public static long parseHttpDate(String httpDate) throws ParseException {
		try {
			return parseWithPattern(httpDate, "EEE, d MMM yyyy HH:mm:ss zzz");
		} catch (ParseException e) {
			// Fall back to the format with milliseconds.
			return parseWithPattern(httpDate, "EEE, d MMM yyyy HH:mm:ss.SSS zzz");
		}
	}

	private static String formatNowGmt(String format) {
		final GregorianCalendar c = new GregorianCalendar();

		// Locale.US keeps day and month names in English whatever the device locale, as HTTP date
		// text expects.
		final SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

		return sdf.format(c.getTime());
	}

	public static String formatTimeShort(long timeInMs) {
		DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
		timeFormatter.setTimeZone(TimeZone.getDefault());
		return timeFormatter.format(timeInMs);
	}

	public static String formatWithPattern(long timeInMs, String pattern) {
		SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.US);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

		return formatter.format(timeInMs);
	}

	/**
	 * No time zone is set here, so the zone written in the text by the zzz field decides the
	 * instant returned.
	 */
	private static long parseWithPattern(String dateStr, String format) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		return sdf.parse(dateStr).getTime();
	}

	/**
	 * Formats the time with the full date style and the short time style in the default locale and time zone.
	 */
	public static String formatDateTime(long time) {
		return formatDateTimeStyle(time, DateFormat.FULL);
	}

	private static String formatDateTimeStyle(long time, int style) {
		DateFormat formatter = DateFormat.getDateTimeInstance(style, DateFormat.SHORT, Locale.getDefault());
		formatter.setTimeZone(TimeZone.getDefault());
		return formatter.format(time);
	}

	public static String formatDateAndTime(Context context, long mtime) {
		int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;
		return DateUtils.formatDateTime(context, mtime, flags);
	}
}
