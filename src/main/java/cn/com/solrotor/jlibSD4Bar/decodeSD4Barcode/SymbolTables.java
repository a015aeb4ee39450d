/*
 * Holds the static tables and arithmetic for sizing a symbol and joining its segments.
 * computeLayout writes five ints into a caller's array, which the getters, dataCapacity and
 * totalErrorCodewords read back: base block count, data codewords per base block, error codewords
 * per block, extended block count, and data codewords per extended block. modeCapacity chains
 * dataWordCount, reservedBits and bitLength to get the width of a length field.
 */
package cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode;

public class SymbolTables {
	   /**
	    * Error-codeword fractions indexed by level & 3, from fewest at level 0 to most at level 3.
	    */
	   public static double[] errorRatios = new double[]{0.08D, 0.16D, 0.25D, 0.32D};
	    // Maps an ASCII code to its alphanumeric value, -1 for characters outside the set
	    public static int[] charTable = new int[]{
	            -1, -1, -1, -1, -1, -1, -1, -1,
	            -1, -1, -1, -1, -1, -1, -1, -1,
	            -1, -1, -1, -1, -1, -1, -1, -1,
	            -1, -1, -1, -1, -1, -1, -1, -1,
	            36, -1, -1, -1, 37, 38, -1, -1,
	            -1, -1, 39, 40, -1, 41, 42, 43,
	            0, 1, 2, 3, 4, 5, 6, 7,
	            8, 9, 44, -1, -1, -1, -1, -1,
	            -1, 10, 11, 12, 13, 14, 15, 16,
	            17, 18, 19, 20, 21, 22, 23, 24,
	            25, 26, 27, 28, 29, 30, 31, 32,
	            33, 34, 35, -1, -1, -1, -1, -1,
	            -1, -1, -1, -1, -1, -1, -1, -1,
	            -1, -1, -1, -1, -1, -1, -1, -1,
	            -1, -1, -1, -1, -1, -1, -1, -1,
	            -1, -1, -1, -1, -1, -1, -1, -1
	    };
	    /**
	     * Every block, base or extended, carries layout[2] error codewords. For example,
	     * [2,111,22,1,112] gives (2+1)*22 = 66.
	     */
	    public static int totalErrorCodewords(int[] layout) {
	        return (layout[0] + layout[3]) * layout[2];
	    }

	    // Number of bits needed to represent the value
	    public static int bitLength(int value) {
	        // Finds the highest set bit by testing the upper 16, 8, 4, 2 and 1 bits of what
	        // remains, collecting the shifts in hi, then adds one if anything is left. For 300: hi
	        // becomes 8 and value becomes 1, and the last step gives 9. An input of 0 gives 0.
	        int hi = 0;
	        if ((value & -65536) != 0) {
	            hi = 16;
	        }
	        value >>= hi;
	        int mid = 0;
	        if ((value & 0xff00) != 0) {
	            mid = 8;
	        }

	        value >>= mid;
	        int midLow = 0;
	        hi |= mid;
	        if ((value & 240) != 0) {
	            midLow = 4;
	        }

	        value >>= midLow;
	        hi |= midLow;
	        int midLow2 = 0;
	        if ((value & 12) != 0) {
	            midLow2 = 2;
	        }

	        value >>= midLow2;
	        hi |= midLow2;
	        if ((value & 2) != 0) {
	            hi |= 1;
	        }

	        if (value != 0) {
	            ++hi;
	        }

	        return hi;
	    }

	    private static int errorCodewords(int codewords, int level) {
	        // Rounds to the nearest integer, then doubles, so the count is always even. For
	        // example, 133 at level 0 gives (int)(10.64+0.5) = 11, doubled to 22.
	        return (int)((double)codewords * errorRatios[level & 3] + 0.5D) << 1;
	    }

	    /**
	     * Returns the bit width for the largest character count a mode can fit in a version, using
	     * level 0 error correction, or -1 from version 36 up. For version 1, 64 words minus 10
	     * leave 54. Byte mode then gives bitLength(54) = 6, and numeric mode gives 130, which is 8
	     * bits.
	     */
	    public static int modeCapacity(int version, UESDMode mode) {
	        int result = 0;
	        int codewords = 0;
	        if (version < 36) {
	            int total = dataWordCount(version);
	            codewords = total - (int)((double)total * errorRatios[0] + 0.5D) * 2;
	            // Converts bits to characters at three digits per 10 bits, two alphanumerics per
	            // 11 bits, one kanji or hanzi per 13 bits, or two hex digits per byte. Any other
	            // mode gives 0.
	            switch(mode) {
	                case SD_MODE_NUM:
	                    codewords = (int)((double)codewords * 8.0D * 3.0D * 1.0D / 10.0D + 0.5D);
	                    break;
	                case SD_MODE_ALNUM:
	                    codewords = (int)((double)codewords * 8.0D * 2.0D * 1.0D / 11.0D + 0.5D);
	                    break;
	                case SD_MODE_BYTE:
	                    break;
	                case SD_MODE_KANJI:
	                case SD_MODE_HANZI:
	                    codewords = (int)((double)codewords * 8.0D * 1.0D / 13.0D + 0.5D);
	                    break;
	                default:
	                    codewords = 0;
	                    break;
	                case SD_MODE_HEX:
	                    codewords *= 2;
	            }

	            result = bitLength(codewords);
	        } else {
	            result = -1;
	        }

	        return result;
	    }

	    /**
	     * Data codewords in base blocks plus extended blocks. Together with totalErrorCodewords this adds
	     * back up to the length given to computeLayout.
	     */
	    public static int dataCapacity(int[] layout) {
	        // For [2,111,22,1,112] this is 2*111 + 112 = 334, which plus 66 error codewords makes
	        // 400.
	        return layout[0] * layout[1] + layout[3] * layout[4];
	    }

	    private static void fillLayoutLargest(int baseLength, int[] layout) {
	        int seg_count;
	        // Takes the fewest blocks that keep length/blocks below 160. Any remainder of r
	        // codewords lengthens r blocks by one data codeword. For 400, this gives three blocks
	        // of 133 with 22 error codewords each, and 400 % 3 = 1, so the layout is
	        // [2,111,22,1,112]. An even split leaves slots 3 and 4 at zero.
	        for(seg_count = 1; baseLength / seg_count >= 160; ++seg_count) {
	            ;
	        }

	        int group_count = baseLength / seg_count;
	        int group_total = errorCodewords(group_count, 0);
	        int base_count = group_count - group_total;
	        int remainder = baseLength % seg_count;
	        int base_total = seg_count - remainder;
	        if (remainder == 0) {
	            layout[0] = base_total;
	            layout[1] = base_count;
	            layout[2] = group_total;
	            layout[3] = 0;
	            layout[4] = 0;
	        } else {
	            layout[0] = base_total;
	            layout[1] = base_count;
	            layout[2] = group_total;
	            layout[3] = remainder;
	            layout[4] = layout[1] + 1;
	        }

	    }

	    /**
	     * Sizes symbol[0] to the total length, zero-fills it, then places each of the first
	     * segmentCount segments after the previous one, in list order.
	     */
	    public static void packSegments(SegmentList seg_list, byte[][] symbol) {
	        int length = SegmentList.totalLength(seg_list);
	        symbol[0] = new byte[length];
	        ArrayUtil.fill(symbol[0], 0, length, (byte)0);

	        int offset = 0;
	        for(int i = 0; i < seg_list.segmentCount; ++i) {
	            ArrayUtil.copy(symbol[0], offset, seg_list.segments[i].data.bytes, 0, seg_list.segments[i].data.length);
	            offset += (seg_list.segments[i]).data.length;
	        }

	    }

	    static int dataWordCount(int version) {
	        int words;
	        if (version > 36) {
	            words = -1;
	        } else {
	            words = (version - 1) * 4 + 35;
	            // Squares (version-1)*4+35 and subtracts the fixed counts plus 25 per reservedBits
	            // unit. From version 3 on it subtracts 36 more, then divides by 8, rounding down.
	            // For version 1: (1225-192-30-484)/8 = 64.
	            words = words * words - 192 - reservedBits(version) * 25 - 30 - 484;
	            if (version >= 3) {
	                words -= 36;
	            }

	            words /= 8;
	        }

	        return words;
	    }

	    private static void fillLayoutLarge(int baseLength, int[] layout) {
	        int seg_count;
	        // Same as fillLayoutLargest with a limit of 80 and the level 1 ratio. For 400: six
	        // blocks of 66, layout [2,44,22,4,45].
	        for(seg_count = 1; baseLength / seg_count >= 80; ++seg_count) {
	            ;
	        }

	        int group_count = baseLength / seg_count;
	        int group_total = errorCodewords(group_count, 1);
	        int base_count = group_count - group_total;
	        int remainder = baseLength % seg_count;
	        int base_total = seg_count - remainder;
	        if (remainder == 0) {
	            layout[0] = base_total;
	            layout[1] = base_count;
	            layout[2] = group_total;
	            layout[3] = 0;
	            layout[4] = 0;
	        } else {
	            layout[0] = base_total;
	            layout[1] = base_count;
	            layout[2] = group_total;
	            layout[3] = remainder;
	            layout[4] = layout[1] + 1;
	        }

	    }

	    static int reservedBits(int version) {
	        int totalReservedBits = 0;
	        int full_patterns = (version - 1) * 4 + 35;
	        int extra_reserved;
	        // Gives 0 below 51 (versions 1 to 4). From there, k = (side-51)/28 + 3 and the result
	        // is k*k - 4, so version 5 gives 5.
	        if (full_patterns >= 51) {
	            extra_reserved = (full_patterns - 51) / 28 + 3;
	            full_patterns -= 51;
	            totalReservedBits = (full_patterns / 28 + 3) * extra_reserved - 4;
	        }

	        return totalReservedBits;
	    }

	    public static int getFirstSize(int[] layout) {
	        return layout[0];
	    }

	    public static boolean computeLayout(int length, int level, int[] layout) {
	        boolean ret = false;
	        // Under 25 the method returns false and leaves layout unchanged. Otherwise level & 3
	        // selects the limit 160, 80, 60 or 50 and the matching ratio.
	        if (length < 25) {
	            ret = false;
	        } else {
	            switch(level & 3) {
	                case 0:
	                    fillLayoutLargest(length, layout);
	                    break;
	                case 1:
	                    fillLayoutLarge(length, layout);
	                    break;
	                case 2:
	                    fillLayoutMedium(length, layout);
	                    break;
	                case 3:
	                    fillLayoutSmall(length, layout);
	            }

	            ret = true;
	        }

	        return ret;
	    }

	    private static void fillLayoutMedium(int baseLength, int[] layout) {
	        int seg_count;
	        // Uses a limit of 60 and a ratio of 0.25. For 400: seven blocks of 57, layout
	        // [6,29,28,1,30].
	        for(seg_count = 1; baseLength / seg_count >= 60; ++seg_count) {
	            ;
	        }

	        int group_count = baseLength / seg_count;
	        int group_total = errorCodewords(group_count, 2);
	        int base_count = group_count - group_total;
	        int remainder = baseLength % seg_count;
	        int base_total = seg_count - remainder;
	        if (remainder == 0) {
	            layout[0] = base_total;
	            layout[1] = base_count;
	            layout[2] = group_total;
	            layout[3] = 0;
	            layout[4] = 0;
	        } else {
	            layout[0] = base_total;
	            layout[1] = base_count;
	            layout[2] = group_total;
	            layout[3] = remainder;
	            layout[4] = layout[1] + 1;
	        }

	    }

	    public static int getRemainderSize(int[] layout) {
	        return layout[3];
	    }

	    private static void fillLayoutSmall(int baseLength, int[] layout) {
	        int seg_count;
	        // Uses a limit of 50 and a ratio of 0.32. For 400: nine blocks of 44, layout
	        // [5,16,28,4,17].
	        for(seg_count = 1; baseLength / seg_count >= 50; ++seg_count) {
	            ;
	        }

	        int group_count = baseLength / seg_count;
	        int group_total = errorCodewords(group_count, 3);
	        int base_count = group_count - group_total;
	        int remainder = baseLength % seg_count;
	        int base_total = seg_count - remainder;
	        if (remainder == 0) {
	            layout[0] = base_total;
	            layout[1] = base_count;
	            layout[2] = group_total;
	            layout[3] = 0;
	            layout[4] = 0;
	        } else {
	            layout[0] = base_total;
	            layout[1] = base_count;
	            layout[2] = group_total;
	            layout[3] = remainder;
	            layout[4] = layout[1] + 1;
	        }

	    }

	    public static int getBaseCount(int[] layout) {
	        return layout[1];
	    }

	    /**
	     * Reads the same slot as getGroupTotal.
	     */
	    public static int getGroupCount(int[] layout) {
	        return layout[2];
	    }

	    public static int getExtendedCount(int[] layout) {
	        return layout[4];
	    }

	    public static int getGroupTotal(int[] layout) {
	        return layout[2];
	    }
	}
