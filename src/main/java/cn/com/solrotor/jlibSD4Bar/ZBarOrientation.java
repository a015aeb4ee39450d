/*
 * Five orientations; ordinal order is unknown, up, right, down, left.
 */
package cn.com.solrotor.jlibSD4Bar;

public enum ZBarOrientation {
	ZBAR_ORIENT_UNKNOWN, ZBAR_ORIENT_UP, ZBAR_ORIENT_RIGHT, ZBAR_ORIENT_DOWN, ZBAR_ORIENT_LEFT,
}
