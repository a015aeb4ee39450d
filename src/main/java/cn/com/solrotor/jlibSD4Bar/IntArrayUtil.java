package cn.com.solrotor.jlibSD4Bar;

/**
 * Util to know the length of a possibly null int array.
 *
 */

public class IntArrayUtil {

	
	/**
	 * A null array counts as empty, returning 0 instead of throwing.
	 */
	public static int length(int[] intArrayPointer) {
		if (intArrayPointer != null) {
			return intArrayPointer.length;
		} else {
			return 0;
		}
	}

}
