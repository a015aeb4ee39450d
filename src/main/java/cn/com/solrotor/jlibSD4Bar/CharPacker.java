package cn.com.solrotor.jlibSD4Bar;

/**
 * <p>Utility class that packs characters into a long in Java</p>
 * 
 */

public class CharPacker {

	/**
	 * Pack the low bytes of four chars into a 32 bit value
	 * 
	 * @return All chars in the 32 bits addressable memory
	 */
	public static long pack(char c1, char c2, char c3, char c4) {
		// c1's low byte fills bits 0-7 and c4's fills bits 24-31, so 'A','B','C','D' packs to
		// 0x44434241.
		return ((long) (c1 & 0xff) | (c2 & 0xff) << 8
				| (c3 & 0xff) << 16 | (long) (c4 & 0xff) << 24);
	}

}
