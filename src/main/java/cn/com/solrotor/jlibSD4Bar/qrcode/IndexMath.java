/*
 * Plain integer minimum and maximum. With equal arguments, either method returns that value.
 */
package cn.com.solrotor.jlibSD4Bar.qrcode;

/**
 * Integer min and max for index clamping.
 */
public class IndexMath {

	public static int min(int a, int b) {
		return a < b ? a : b;
	}

	public static int max(int a, int b) {
		return a > b ? a : b;
	}

}
