/*
 * Null-defaulting helpers and a digit check. isDigitsOnly accepts only '0' to '9', so a sign, a
 * space or a full-width digit makes it false.
 */
package com.solrotor.fc.login;

public class StringUtils {

	public static String nullToEmpty(String text) {
		return nullToDefault(text, "");
	}

	public static String nullToDefault(String text, String defaultText) {
		return text == null ? defaultText : text;
	}

	/**
	 * True for a non-empty text of ASCII digits only.
	 */
	public static boolean isDigitsOnly(String text) {
		if (text == null || text.isEmpty()) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) < '0' || text.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}
}
