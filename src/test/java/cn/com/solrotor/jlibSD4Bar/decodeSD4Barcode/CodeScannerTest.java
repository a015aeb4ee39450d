/*
 * Scanner tests on synthetic NV21 frames: a QR code from ZXing's QRCodeWriter, a damaged SD4
 * symbol from SD4TestEncoder, and a blank frame. They also check the SD4 cell layout count for
 * every version.
 */
package cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

import cn.com.solrotor.jlibSD4Bar.scan.CodeScanner;

public class CodeScannerTest {

	/** A grey frame in an NV21-sized buffer; dark cells of the given grid drawn module x module. */
	private static byte[] frame(int w, int h, boolean[] dark, int cells, int module, int offset) {
		// Only the w*h luma plane is written, and the chroma half stays 0. Dark cells get 20 and
		// light cells 230.
		byte[] data = new byte[w * h * 3 / 2];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int cx = (x - offset) / module, cy = (y - offset) / module;
				// Pixels above or left of offset, or past the grid, stay light and form a quiet
				// zone. For example, 51 cells of 4 pixels starting at offset 16 end at 220 of 236.
				boolean d = x >= offset && y >= offset && cx < cells && cy < cells && dark[cy * cells + cx];
				data[y * w + x] = (byte) (d ? 20 : 230);
			}
		return data;
	}

	/**
	 * Scans the frame twice, since every second scan binarizes it first; both must agree.
	 * Returns "type text", or null.
	 */
	private static String scan(byte[] data, int w, int h) {
		CodeScanner scanner = new CodeScanner();
		String first = scanner.scan(data.clone(), w, h);
		// The second scan runs on a fresh scanner with its own copy of the data.
		assertEquals(first, new CodeScanner().scan(data.clone(), w, h));
		return first == null ? null : scanner.getType() + " " + first;
	}

	@Test
	public void scansQrSd4AndBlankFrames() throws Exception {
		BitMatrix qr = new QRCodeWriter().encode("http://127.0.0.1:8765/fpcy?q=1", BarcodeFormat.QR_CODE, 200, 200);
		boolean[] qrDark = new boolean[200 * 200];
		for (int i = 0; i < qrDark.length; i++)
			qrDark[i] = qr.get(i % 200, i / 200);
		assertEquals("QRCODE http://127.0.0.1:8765/fpcy?q=1", scan(frame(200, 200, qrDark, 200, 1, 0), 200, 200));

		// version 5 (side 51, alignment patterns), level 1, seed 5: format value 13
		boolean[] sd4 = new SD4TestEncoder(5).segment(UESDMode.SD_MODE_NUM, "12345")
				.segment(UESDMode.SD_MODE_ALNUM, "AB-9Z").segment(UESDMode.SD_MODE_BYTE, "x")
				.segment(UESDMode.SD_MODE_HANZI, "中文").segment(UESDMode.SD_MODE_KANJI, "点")
				.segment(UESDMode.SD_MODE_HEX, "1F").segment(UESDMode.SD_MODE_NUM, "7")
				.cells(1, 5, 25368);
		boolean[] function = SD4BarcodeReader.functionCells(51);
		// damage four data cells and one format cell: Reed-Solomon and the format code correct them
		for (int i = 0, hit = 0; hit < 4; i += 397)
			if (!function[i]) {
				// Steps through the cells 397 at a time and flips the first four that are not
				// function cells.
				sd4[i] = !sd4[i];
				hit++;
			}
		// Row 8, column 3 holds format bit 3, as SD4TestEncoder.cells writes it.
		sd4[8 * 51 + 3] = !sd4[8 * 51 + 3];
		assertEquals("SD4_CODE 12345AB-9Zx中文点1F7", scan(frame(236, 236, sd4, 51, 4, 16), 236, 236));

		assertNull(scan(new byte[200 * 200], 200, 200));
	}

	@Test
	public void layoutCountsEveryVersion() {
		for (int v = 1; v <= 36; v++) {
			// n runs from 35 at version 1 to 175 at version 36.
			int n = 35 + 4 * (v - 1), data = 0;
			for (boolean f : SD4BarcodeReader.functionCells(n))
				data += f ? 0 : 1;
			// The subtracted terms are the cells SD4TestEncoder sets aside: the finders (192),
			// block D (22 by 22 is 484), two 15-cell format copies (30), two 18-cell version
			// copies from version 3 (36), and 25 per reservedBits unit.
			assertEquals(n * n - 192 - 484 - 30 - (v >= 3 ? 36 : 0) - 25 * SymbolTables.reservedBits(v), data);
		}
	}

}
