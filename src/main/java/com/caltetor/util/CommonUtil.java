package com.caltetor.util;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Text, number and date helpers shared by the controllers and utilities
 */
public class CommonUtil {

	private static final String DATE_PATTERN = "yyyy-MM-dd";
	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * @return the text without leading and trailing white space, "" for null
	 */
	public static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	/**
	 * @return true for a signed whole or decimal number such as "-12" or "2.5"
	 */
	public static boolean isNumber(String s) {
		return trim(s).matches("[-+]?\\d+(\\.\\d+)?");
	}

	public static int parseInt(String s, int defaultVal) {
		return isNumber(s) ? new BigDecimal(trim(s)).intValue() : defaultVal;
	}

	public static long parseLong(String s, long defaultVal) {
		return isNumber(s) ? new BigDecimal(trim(s)).longValue() : defaultVal;
	}

	public static double parseDouble(String s, double defaultVal) {
		return isNumber(s) ? Double.parseDouble(trim(s)) : defaultVal;
	}

	public static boolean isDate(String s) {
		return parseDate(s) != null;
	}

	public static boolean isDateTime(String s) {
		return parseDateTime(s) != null;
	}

	/**
	 * @return the date of a "yyyy-MM-dd" text, null for any other text
	 */
	public static Date parseDate(String s) {
		return parse(s, DATE_PATTERN);
	}

	/**
	 * @return the time of a "yyyy-MM-dd HH:mm:ss" text, null for any other text
	 */
	public static Date parseDateTime(String s) {
		return parse(s, DATE_TIME_PATTERN);
	}

	private static Date parse(String s, String pattern) {
		String text = trim(s);
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = format.parse(text, position);

		return position.getIndex() == text.length() ? date : null;
	}
}
