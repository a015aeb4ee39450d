/*
 * Two colours, space and bar, with ordinals 0 and 1.
 */
package cn.com.solrotor.jlibSD4Bar;

public enum ZBarColor {
	ZBAR_SPACE , ZBAR_BAR
}
