/*
 * Byte-array wrappers over System.arraycopy and Arrays.fill. copy takes the destination first, the
 * reverse of arraycopy's argument order.
 */
package cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode;

import java.util.Arrays;

public class ArrayUtil {

	public static void copy(byte[] dest, int destPos, byte[] src, int srcPos, int length) {
		System.arraycopy(src, srcPos, dest, destPos, length);
	}

	public static void fill(byte[] array, int from, int to, byte value) {
		Arrays.fill(array, from, to, value);
	}

}
