/*
 * Builds SD4 symbols in two stages that share one bit buffer. segment appends a mode, a count and
 * packed characters. cells then pads the buffer, cuts it into Reed-Solomon blocks, interleaves
 * them and fills the free cells of the grid. Function patterns are copied from the decoder's own
 * mask tables. All segments must be added before cells, which pads the buffer in place.
 */
package cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

import java.nio.charset.Charset;

/**
 * Test helper: draws the n x n cells of an SD4 symbol (finders, block D, format and version
 * cells, alignment patterns, then the Reed-Solomon coded, interleaved and descrambled data in
 * row order), the inverse of what the decoder reads.
 */
public final class SD4TestEncoder {

	private final int version;
	private final int n;
	private final StringBuilder bits = new StringBuilder();

	public SD4TestEncoder(int version) {
		this.version = version;
		this.n = 35 + 4 * (version - 1);
	}

	/**
	 * Writes the most significant bit first and keeps only the low width bits, so append(5, 4)
	 * adds 0101.
	 */
	private void append(int value, int width) {
		for (int i = width - 1; i >= 0; i--)
			bits.append((value >> i) & 1);
	}

	/**
	 * Adds a segment: 4-bit mode, count, then the characters (NUM 10 bits per 3 digits, ALNUM 11
	 * per pair, HANZI/KANJI 13 per character, HEX 4 per digit, else 8 per byte).
	 */
	public SD4TestEncoder segment(UESDMode mode, String text) {
		// Kanji text goes through Shift_JIS and every other mode through GB2312. The count is in
		// bytes for most modes and in characters (bytes / 2) for the double-byte modes.
		Charset cs = Charset.forName(mode == UESDMode.SD_MODE_KANJI ? "Shift_JIS" : "GB2312");
		byte[] b = text.getBytes(cs);
		// The mode number is the enum ordinal, so reordering UESDMode changes the symbols.
		append(mode.ordinal(), 4);
		append(mode == UESDMode.SD_MODE_HANZI || mode == UESDMode.SD_MODE_KANJI ? b.length / 2 : b.length,
				SymbolTables.modeCapacity(version, mode));
		for (int i = 0; i < b.length; ) {
			int c = b[i] & 0xFF;
			switch (mode) {
			case SD_MODE_NUM:
				// Digits go in groups of up to three, using 3k + 1 bits: "12345" becomes 123 in 10
				// bits, then 45 in 7.
				int k = Math.min(3, b.length - i);
				append(Integer.parseInt(text.substring(i, i + k)), 3 * k + 1);
				i += k;
				break;
			case SD_MODE_ALNUM:
				if (i + 1 < b.length)
					append(SymbolTables.charTable[c] * 45 + SymbolTables.charTable[b[i + 1]], 11);
				else
					append(SymbolTables.charTable[c], 6);
				i += 2;
				break;
			case SD_MODE_HANZI:
			case SD_MODE_KANJI:
				// Forms the big-endian two-byte code. For HANZI, 0xB0A1 becomes 0x0A00 and is sent
				// as 10 * 0x60 + 0 = 960.
				int w = c << 8 | (b[i + 1] & 0xFF);
				if (mode == UESDMode.SD_MODE_HANZI) {
					w -= w < 0xB0A1 ? 0xA1A1 : 0xA6A1;
					append((w >> 8) * 0x60 + (w & 0xFF), 13);
				} else {
					w -= w < 0xE040 ? 0x8140 : 0xC140;
					append((w >> 8) * 0xC0 + (w & 0xFF), 13);
				}
				i += 2;
				break;
			case SD_MODE_HEX:
				append(Character.digit(c, 16), 4);
				i++;
				break;
			default:
				append(c, 8);
				i++;
			}
		}
		return this;
	}

	/**
	 * Returns the n x n cells (true = dark) for EC level and descrambling seed, whose 15-bit
	 * format codeword is formatWord.
	 */
	public boolean[] cells(int level, int seed, int formatWord) {
		// As layout is read below, [0] and [3] are the block counts of the two groups, [1] and [4]
		// their data words per block, and [2] the EC words per block.
		int total = SymbolTables.dataWordCount(version);
		int[] layout = new int[5];
		SymbolTables.computeLayout(total, level, layout);
		int dataWords = SymbolTables.dataCapacity(layout);
		// Adds up to four zero terminator bits, fewer when the capacity is nearly full, then zeros
		// until every data word is filled.
		append(0, Math.min(4, dataWords * 8 - bits.length()));
		while (bits.length() < dataWords * 8)
			bits.append('0');
		// blocks: data words then EC words over GF(256) 0x11D, roots alpha^0..
		int blocks = layout[0] + layout[3];
		int[][] block = new int[blocks][];
		for (int b = 0, w = 0; b < blocks; b++) {
			int d = b < layout[0] ? layout[1] : layout[4];
			block[b] = new int[d + layout[2]];
			for (int j = 0; j < d; j++, w++)
				block[b][j] = Integer.parseInt(bits.substring(w * 8, w * 8 + 8), 2);
			new ReedSolomonEncoder(GenericGF.QR_CODE_FIELD_256).encode(block[b], layout[2]);
		}
		// interleave: word k of every block in turn
		StringBuilder stream = new StringBuilder();
		// k runs one past the first group's block length. Blocks shorter than k are skipped, so
		// the last words of longer blocks come last.
		for (int k = 0; k <= layout[1] + layout[2]; k++)
			for (int[] words : block)
				if (k < words.length)
					stream.append(String.format("%8s", Integer.toBinaryString(words[k])).replace(' ', '0'));
		// function cells: 0 light, 1 dark; -1 data
		int[] cell = new int[n * n];
		java.util.Arrays.fill(cell, -1);
		draw(cell, SD4BarcodeDecoder.maskTableA, 0, 0);
		draw(cell, SD4BarcodeDecoder.maskTableB, 0, n - 8);
		// bottom-left finder: maskTableA upside down
		int[][] finderC = new int[8][];
		for (int r = 0; r < 8; r++)
			finderC[r] = SD4BarcodeDecoder.maskTableA[7 - r];
		draw(cell, finderC, n - 8, 0);
		draw(cell, SD4BarcodeDecoder.maskTableD, n - 22, n - 22);
		// The 15-bit format word goes most significant bit first along row 8 from column 0, and
		// again down column 8 from row n - 23.
		for (int i = 0; i < 15; i++)
			cell[8 * n + i] = cell[(n - 23 + i) * n + 8] = formatWord >> (14 - i) & 1;
		if (version >= 3)
			for (int i = 0; i < 18; i++)
				cell[i / 3 * n + n - 11 + i % 3] = cell[(n - 11 + i % 3) * n + i / 3] = 0;
		// The grid has k alignment positions per side: 3 for n = 51 and 4 for n = 79. Each pattern
		// is drawn at 4 + round(i * (n - 13) / (k - 1)), which for n = 51 gives 4, 23 and 42. The
		// four corner positions are skipped, and below n = 51 none are drawn.
		int k = 3 + (n - 51) / 28;
		for (int i = 0; n >= 51 && i < k; i++)
			for (int j = 0; j < k; j++)
				if ((i % (k - 1)) != 0 || (j % (k - 1)) != 0)
					draw(cell, SD4BarcodeDecoder.maskTableE, 4 + Math.round((float) i * (n - 13) / (k - 1)),
							4 + Math.round((float) j * (n - 13) / (k - 1)));
		// data cells in row order, dark = 1, inverted where the descrambler draws an even value
		PseudoRandom.setSeed(seed);
		boolean[] dark = new boolean[n * n];
		for (int i = 0, b = 0; i < n * n; i++) {
			// One random value is drawn per filled data cell, in row order. Cells left after the
			// stream ends stay -1 and so come out light.
			if (cell[i] < 0 && b < stream.length())
				cell[i] = (stream.charAt(b++) == '1') == (PseudoRandom.nextRandom() % 2 != 0) ? 1 : 0;
			dark[i] = cell[i] == 1;
		}
		return dark;
	}

	/**
	 * A mask value of 255 draws dark and anything else light, over the whole mask rectangle.
	 */
	private void draw(int[] cell, int[][] mask, int row, int col) {
		for (int r = 0; r < mask.length; r++)
			for (int c = 0; c < mask[r].length; c++)
				cell[(row + r) * n + col + c] = mask[r][c] == 255 ? 1 : 0;
	}

}
