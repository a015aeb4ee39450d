/*
 * Formats the current time with a pattern and parses the result as an int. A pattern that yields
 * non-digits throws NumberFormatException.
 */
package com.solrotor.fc.login;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * The current time in a numeric pattern, e.g. "HH" gives the hour.
	 */
	public int formatCurrentDate(String pattern) {
		return Integer.parseInt(new SimpleDateFormat(pattern, Locale.US).format(new Date()));
	}
}
