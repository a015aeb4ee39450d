/*
 * Unit tests for the library's small helpers, the format-information decoder, the code conversion
 * tables, and a DecoderState fed bar widths by hand. Each expected value is a worked case, so a
 * change in bit order, offset handling or table contents fails here.
 */
package cn.com.solrotor.jlibSD4Bar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import cn.com.solrotor.jlibSD4Bar.decode.DecoderState;
import cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode.BitReader;
import cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode.PseudoRandom;
import cn.com.solrotor.jlibSD4Bar.symbol.ZBarSymbolType;

public class LibraryUtilTest {

	@Test
	public void smallUtilities() {
		byte[] bytes = new byte[4];
		// Writes 2 bytes at index 1, giving {0, 7, 8, 0}.
		ArrayCopyUtil.copyBytesAt(bytes, 1, new byte[]{7, 8}, 2);
		assertArrayEquals(new byte[]{0, 7, 8, 0}, bytes);
		// Overwrites index 0 with 5, giving {5, 7, 8, 0}. The first two bytes match {5, 7, 9}; the
		// third does not.
		ArrayCopyUtil.copyBytes(bytes, new byte[]{5}, 1);
		assertTrue(ArrayCopyUtil.prefixEquals(bytes, new byte[]{5, 7, 9}, 2));
		assertFalse(ArrayCopyUtil.prefixEquals(bytes, new byte[]{5, 7, 9}, 3));
		int[] ints = new int[3];
		ArrayCopyUtil.copyInts(ints, new int[]{1, 2}, 2);
		// ints first becomes {1, 2, 0}. Then the 2 values from index 1 of the source, 5 and 6,
		// land at the start.
		ArrayCopyUtil.copyIntsFrom(ints, new int[]{4, 5, 6}, 1, 2);
		assertArrayEquals(new int[]{5, 6, 0}, ints);
		long[] longs = new long[3];
		ArrayCopyUtil.copyLongsAt(longs, 2, new long[]{9}, 1);
		assertArrayEquals(new long[]{0, 0, 9}, longs);
		int[][] rows = {{1}}, copy = new int[1][];
		// Changing rows afterwards leaves copy alone, so each row is cloned, not shared.
		ArrayCopyUtil.cloneRows(copy, rows, 1);
		rows[0][0] = 2;
		assertEquals(1, copy[0][0]);

		AtomicInteger counter = new AtomicInteger(5);
		// Returns the counter after adding the step: 5 + 3 = 8, then 8 - 2 = 6. A step of 0 is
		// expected to return -1.
		assertEquals(8, AtomicCounterUtil.advanceCounter(counter, 3));
		assertEquals(6, AtomicCounterUtil.advanceCounter(counter, -2));
		assertEquals(-1, AtomicCounterUtil.advanceCounter(counter, 0));

		// The first char lands in the lowest byte, so 'A' (0x41) is at the bottom and 'D' (0x44)
		// at the top. A top byte of 0x80 stays positive in the long.
		assertEquals(0x44434241L, CharPacker.pack('A', 'B', 'C', 'D'));
		assertEquals(0x80000000L, CharPacker.pack('\0', '\0', '\0', '\u0080'));
		assertEquals(0, IntArrayUtil.length(null));
		assertEquals(3, IntArrayUtil.length(new int[3]));

		// 10100101 00111100 11111111
		BitReader reader = new BitReader();
		// Bits are read most significant first. 101 gives 5, the next ten bits 00101 00111 give
		// 0xA7, and 100 11111 gives 0x9F. Only three bits remain, so asking for eight gives -1.
		BitReader.init(reader, new byte[]{(byte) 0xA5, 0x3C, (byte) 0xFF});
		assertEquals(5, BitReader.readBits(reader, 3));
		assertEquals(0x0A7, BitReader.readBits(reader, 10));
		assertEquals(0x9F, BitReader.readBits(reader, 8));
		assertEquals(-1, BitReader.readBits(reader, 8));

		// Pins the first three outputs for seed 1, so any change to the generator shows here.
		PseudoRandom.setSeed(1);
		assertEquals(41, PseudoRandom.nextRandom());
		assertEquals(18467, PseudoRandom.nextRandom());
		assertEquals(6334, PseudoRandom.nextRandom());
	}

	@Test
	public void formatInfoCorrectsThreeBits() {
		for (int[] row : FormatInfoDecoder.formatInfoTable) {
			// 0x4102 flips three bits. decodeFormat returns that distance, 3, and rewrites bits[0]
			// with the row's value.
			long[] bits = {row[0] ^ 0x4102};
			assertEquals(3, FormatInfoDecoder.decodeFormat(bits));
			assertEquals(row[1], bits[0]);
			// 0x4103 flips four bits, so the word must either be rejected with -1 or land at
			// distance 3 on a different row.
			bits[0] = row[0] ^ 0x4103;
			int dist = FormatInfoDecoder.decodeFormat(bits);
			assertTrue(dist == -1 || (dist == 3 && bits[0] != row[1]));
		}
	}

	@Test
	public void converterMappings() {
		for (ZbarConfig config : ZbarConfig.values())
			assertEquals(config, ZbarCodeConverter.configFromCode(ZbarCodeConverter.configToCode(config)));
		assertEquals(33, ZbarCodeConverter.configToCode(ZbarConfig.ZBAR_CFG_MAX_LEN));
		assertEquals(64, ZbarCodeConverter.symbolTypeToCode(ZBarSymbolType.ZBAR_QRCODE));
		assertEquals(65, ZbarCodeConverter.symbolTypeToCode(ZBarSymbolType.SD4_CODE));
		// The ADDON code is the bitwise OR of the ADDON2 and ADDON5 codes.
		assertEquals(ZbarCodeConverter.symbolTypeToCode(ZBarSymbolType.ZBAR_ADDON2)
				| ZbarCodeConverter.symbolTypeToCode(ZBarSymbolType.ZBAR_ADDON5),
				ZbarCodeConverter.symbolTypeToCode(ZBarSymbolType.ZBAR_ADDON));
		assertEquals(0, ZbarCodeConverter.symbolTypeToCode(ZBarSymbolType.ZBAR_NONE));
		assertEquals(ZBarOrientation.ZBAR_ORIENT_DOWN, ZbarCodeConverter.orientationFromCode(2));
		assertEquals(ZBarOrientation.ZBAR_ORIENT_UNKNOWN, ZbarCodeConverter.orientationFromCode(-1));
	}

	/** Counts finder lines reported to a DecoderState. */
	static class CountingListener implements SymbolListener {
		int count;

		@Override
		public void onSymbol(DecoderState symb) {
			count++;
		}
	}

	/** Feeds light 5 then dark 2, light 2, dark 6, light 2, dark 2 (a 1:1:3:1:1 line). */
	private static ZBarSymbolType feedFinderLine(DecoderState dcode) {
		// Resets first so that widths from an earlier run cannot join this one. Only the type
		// returned for the last width is kept.
		dcode.reset();
		ZBarSymbolType type = null;
		for (int w : new int[]{5, 2, 2, 6, 2, 2})
			type = DecoderState.decodeWidth(dcode, w);
		return type;
	}

	@Test
	public void decoderStateConfigAndFinderReport() {
		DecoderState dcode = DecoderState.create();
		CountingListener listener = new CountingListener();
		dcode.setListener(listener);
		assertEquals(ZBarSymbolType.ZBAR_QRCODE, feedFinderLine(dcode));
		assertEquals(1, listener.count);
		assertEquals(ZBarSymbolType.ZBAR_QRCODE, dcode.getCurrentType());

		// Disabling QR returns 0 and clears its config bits, so the same widths then give
		// ZBAR_NONE.
		assertEquals(0, DecoderState.setConfig(dcode, ZBarSymbolType.ZBAR_QRCODE, ZbarConfig.ZBAR_CFG_ENABLE, 0));
		assertEquals(0, DecoderState.getConfigBits(dcode, ZBarSymbolType.ZBAR_QRCODE));
		assertEquals(ZBarSymbolType.ZBAR_NONE, feedFinderLine(dcode));
		// Setting MIN_LEN on QR returns 1. ENABLE on ZBAR_NONE returns 0 and turns QR back on, as
		// its config bits of 1 show.
		assertEquals(1, DecoderState.setConfig(dcode, ZBarSymbolType.ZBAR_QRCODE, ZbarConfig.ZBAR_CFG_MIN_LEN, 1));
		assertEquals(0, DecoderState.setConfig(dcode, ZBarSymbolType.ZBAR_NONE, ZbarConfig.ZBAR_CFG_ENABLE, 1));
		assertEquals(1, DecoderState.getConfigBits(dcode, ZBarSymbolType.ZBAR_QRCODE));
		assertEquals(ZBarSymbolType.ZBAR_QRCODE, feedFinderLine(dcode));
		// The run made while QR was disabled never reached the listener, so the count is 2, not 3.
		assertEquals(2, listener.count);
		// a 1:1:1:1:1 line is no finder
		dcode.reset();
		for (int w : new int[]{5, 2, 2, 2, 2, 2})
			assertNotEquals(ZBarSymbolType.ZBAR_QRCODE, DecoderState.decodeWidth(dcode, w));
	}

}
