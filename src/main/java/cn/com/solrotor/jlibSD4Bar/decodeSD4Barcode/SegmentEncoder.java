/*
 * Walks a bit stream of mode-tagged segments, turns each segment's packed characters back into
 * bytes and appends them to a SegmentList. encode drives the loop, readChars unpacks one segment's
 * characters into a reused buffer, and add grows the list when it is full. Reading stops at the
 * first bad segment, and the segments already added stay.
 */
package cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Reads the segments of a corrected data stream into a SegmentList. A segment is a 4-bit mode
 * (UESDMode ordinal), a character count of SymbolTables.modeCapacity bits and the characters;
 * SD_MODE_NULL or the end of the stream stops the reading. Every segment comes out as GB2312
 * bytes.
 */
public class SegmentEncoder {

	private static final String HEX_DIGITS = "0123456789ABCDEF";
	private static final byte[] ALNUM_CHARS = new byte[45];

	static {
		// Inverts SymbolTables.charTable, skipping its negative entries, which mark characters
		// outside the 45-character set.
		for (int c = 0; c < SymbolTables.charTable.length; c++)
			if (SymbolTables.charTable[c] >= 0)
				ALNUM_CHARS[SymbolTables.charTable[c]] = (byte) c;
	}

	public void encode(SegmentList list, int version, byte[] content) {
		BitReader reader = new BitReader();
		BitReader.init(reader, content);
		UESDMode[] modes = UESDMode.values();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int m;
		// Ends on mode 0, on a negative read at the end of the stream, or on a code past
		// SD_MODE_HEX.
		while ((m = BitReader.readBits(reader, 4)) > 0 && m < modes.length) {
			int count = BitReader.readBits(reader, SymbolTables.modeCapacity(version, modes[m]));
			out.reset();
			// A negative count means the stream ended inside the count field.
			if (count < 0 || !readChars(reader, modes[m], count, out))
				break;
			byte[] bytes = out.toByteArray();
			if (modes[m] == UESDMode.SD_MODE_KANJI)
				bytes = new String(bytes, Charset.forName("Shift_JIS")).getBytes(Charset.forName("GB2312"));
			add(list, modes[m], bytes);
		}
	}

	/**
	 * False when the stream ends inside the segment or holds a value no character has.
	 */
	private static boolean readChars(BitReader reader, UESDMode mode, int count, ByteArrayOutputStream out) {
		while (count > 0) {
			int v;
			switch (mode) {
			case SD_MODE_NUM:
				// 10 bits for 3 digits, 7 for 2, 4 for 1
				int n = count < 3 ? count : 3;
				v = BitReader.readBits(reader, 3 * n + 1);
				if (v < 0)
					return false;
				// The 1000 offset keeps leading zeros: v = 42 with n = 3 gives
				// "1042".substring(1), which is "042".
				out.write(String.valueOf(1000 + v).substring(4 - n).getBytes(), 0, n);
				count -= n;
				break;
			case SD_MODE_ALNUM:
				// 11 bits for a pair, 6 for a last one
				v = BitReader.readBits(reader, count > 1 ? 11 : 6);
				if (v < 0 || v >= 45 * 45)
					return false;
				// v = 1000 holds two characters: index 1000 / 45 = 22 comes first, then 1000 % 45
				// = 10.
				if (count > 1)
					out.write(ALNUM_CHARS[v / 45]);
				out.write(ALNUM_CHARS[v % 45]);
				count -= count > 1 ? 2 : 1;
				break;
			case SD_MODE_BYTE:
				v = BitReader.readBits(reader, 8);
				if (v < 0)
					return false;
				out.write(v);
				count--;
				break;
			case SD_MODE_KANJI:
			case SD_MODE_HANZI:
				// 13 bits a character, compacted as QR compacts Shift_JIS and GB2312
				v = BitReader.readBits(reader, 13);
				if (v < 0)
					return false;
				int word;
				if (mode == UESDMode.SD_MODE_KANJI) {
					word = ((v / 0xC0) << 8) | (v % 0xC0);
					word += word < 0x1F00 ? 0x8140 : 0xC140;
				} else {
					word = ((v / 0x60) << 8) | (v % 0x60);
					// For v = 960 the word is 0x0A00, which is not below 0x0A00, so it becomes
					// 0xB0A1.
					word += word < 0x0A00 ? 0xA1A1 : 0xA6A1;
				}
				out.write(word >> 8);
				out.write(word & 0xFF);
				count--;
				break;
			case SD_MODE_HEX:
				v = BitReader.readBits(reader, 4);
				if (v < 0)
					return false;
				out.write(HEX_DIGITS.charAt(v));
				count--;
				break;
			default:
				return false;
			}
		}
		return true;
	}

	/**
	 * Fills the next Segment; a full list is allocated anew at twice the capacity, keeping its
	 * segments.
	 */
	private static void add(SegmentList list, UESDMode mode, byte[] bytes) {
		if (list.segmentCount == list.capacity) {
			Segment[] old = list.segments;
			int count = list.segmentCount;
			// The old segments are copied into the first count slots of the new array.
			// segmentCount is then set back to count so the next free slot follows them.
			SegmentList.allocate(list, count * 2);
			if (old != null)
				System.arraycopy(old, 0, list.segments, 0, count);
			list.segmentCount = count;
		}
		Segment segment = list.segments[list.segmentCount++];
		segment.mode = mode;
		segment.data.bytes = bytes;
		segment.data.length = bytes.length;
	}

}
