/*
 * Corrects a read format word by picking the table codeword with the fewest differing bits,
 * accepting it only within a tolerance. decodeFormat copies the input into a one-element array,
 * findNearestFormat scans all 32 codewords with bitDistance and writes the matching value back,
 * and decodeFormat returns the distance or -1, changing the caller's array only on success.
 */
package cn.com.solrotor.jlibSD4Bar;

/**
 * <p>Decodes format information bits by looking up the nearest valid format</p>
 * 
 *
 */

public class FormatInfoDecoder {

	
	final static int[][] formatInfoTable=
		{
			{ 21522, 0x00 },
			{ 20773, 0x01 },
			{ 24188, 0x02 },
			{ 23371, 0x03 },
			{ 17913, 0x04 },
			{ 16590, 0x05 },
			{ 20375, 0x06 },
			{ 19104, 0x07 },
			{ 30660, 0x08 },
			{ 29427, 0x09 },
			{ 32170, 0x0A },
			{ 30877, 0x0B },
			{ 26159, 0x0C },
			{ 25368, 0x0D },
			{ 27713, 0x0E },
			{ 26998, 0x0F },
			{ 5769, 0x10 },
			{ 5054, 0x11 },
			{ 7399, 0x12 },
			{ 6608, 0x13 },
			{ 1890, 0x14 },
			{ 597, 0x15 },
			{ 3340, 0x16 },
			{ 2107, 0x17 },
			{ 13663, 0x18 },
			{ 12392, 0x19 },
			{ 16177, 0x1A },
			{ 14854, 0x1B },
			{ 9396, 0x1C },
			{ 8579, 0x1D },
			{ 11994, 0x1E },
			{ 11245, 0x1F }
		};
	
	
	final static int[] alphaPowers =
		{ 1, 2, 4, 8, 3, 6, 12, 11, 5, 10, 7, 14, 15, 13, 9, 1, 2, 4, 8, 3, 6, 12, 11, 5, 10, 7, 14, 15, 13, 9, 1 };
	
	
	final static int[] alphaLog =
		{ -1, 0, 1, 4, 2, 8, 5, 10, 3, 14, 9, 7, 6, 13, 11, 12 };
	
	
	
	static int bitDistance(long bits, long codeword){
		// Hamming distance of the low 32 bits: XOR, then count the set bits
		int res = 0;
		long x = (codeword ^ bits) &  0xffffffffl;
		for (;x != 0; ++res){
			x &= x - 1;
		}
		return res;
	}
	
	static int findNearestFormat(long[] formatInfoBits){
		long formatInfo = formatInfoBits[0];
		// The strict less-than keeps the earlier index on a tie.
		int nearest = 0,distance = bitDistance(formatInfo,formatInfoTable[0][0]),newDistance;
		for (int i = 1; i < 32; ++i){
			if ((newDistance = bitDistance(formatInfo,formatInfoTable[i][0])) < distance){
				nearest = i;
				distance = newDistance;
			}
		}
		// The second column equals the row index, 0x00 to 0x1F.
		formatInfoBits[0] = formatInfoTable[nearest][1];
		return distance;
	}
	
	public static int decodeFormat(long[] formatInfoBits){
		long[] formatInfo = new long[1];
		formatInfo[0] = formatInfoBits[0];
		// A word two bits off the 0x05 codeword returns 2 and stores 5; four bits off every
		// codeword returns -1 and leaves the input untouched.
		int FORMAT_TOL = 3;
		int dist = findNearestFormat(formatInfo);
		if (dist > FORMAT_TOL){
			dist = -1;
		}else{
			formatInfoBits[0] = formatInfo[0];
		}
		return dist;
	}
	
	
	
}
