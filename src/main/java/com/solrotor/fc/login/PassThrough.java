package com.solrotor.fc.login;

public class PassThrough {

	public static String identity(String text) {
		return text;
	}
}
