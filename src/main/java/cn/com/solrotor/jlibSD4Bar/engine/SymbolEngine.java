/*
 * Finds and decodes one symbol in a grey frame. A quick row scan for a finder line gates
 * everything; after it, each ZXing finder triple is tried as an SD4 symbol, and QR decoding is the
 * fallback. decodeSD4 estimates the version from finder spacing, samples an n x n grid, reads a
 * format strip, masks the function cells and hands the cell bytes to SD4BarcodeReader. Only slot 0
 * of the caller's arrays is ever written.
 */
package cn.com.solrotor.jlibSD4Bar.engine;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.common.PerspectiveTransform;
import com.google.zxing.multi.qrcode.detector.MultiFinderPatternFinder;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.detector.FinderPattern;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

import cn.com.solrotor.jlibSD4Bar.AdaptiveBinarizer;
import cn.com.solrotor.jlibSD4Bar.FormatInfoDecoder;
import cn.com.solrotor.jlibSD4Bar.decode.DecoderState;
import cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode.SD4BarcodeReader;
import cn.com.solrotor.jlibSD4Bar.symbol.ZBarSymbolType;

/**
 * Decodes SD4 and QR symbols in a grey (Y800) frame. Finder detection, grid sampling and QR
 * decoding are ZXing's.
 */
public class SymbolEngine {

	/**
	 * Entry i of each output array describes symbol i: its text, its type name and its four corners
	 * as x,y pairs; confidences is left as it is. Returns the number of symbols, or -1 when none
	 * is found.
	 */
	public int decode(byte[] data, int size, int width, int height, String[] decodedData,
			String[] decodedTypes, int[][] corners, int[][] confidences) {
		// A frame with no finder line in any row is rejected here, so the QR fallback below never
		// sees it either.
		if (!hasFinderLine(data, width, height))
			return -1;
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
				new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)));
		try {
			BitMatrix image = bitmap.getBlackMatrix();
			// Each FinderPatternInfo is one candidate triple, and the first one that decodes as
			// SD4 wins.
			for (FinderPatternInfo info : new MultiFinderPatternFinder(image, null).findMulti(null)) {
				String text = decodeSD4(image, info, corners[0]);
				if (text != null) {
					decodedData[0] = text;
					decodedTypes[0] = typeName(ZBarSymbolType.SD4_CODE);
					return 1;
				}
			}
		} catch (ReaderException e) {
			// no SD4 symbol: try QR
		}
		try {
			Result result = new QRCodeReader().decode(bitmap);
			ResultPoint[] p = result.getResultPoints();
			// ZXing's QR result points come bottom-left, top-left, top-right, hence this
			// reordering.
			setCorners(corners[0], p[1], p[2], p[0]);
			decodedData[0] = result.getText();
			decodedTypes[0] = typeName(ZBarSymbolType.ZBAR_QRCODE);
			return 1;
		} catch (ReaderException e) {
			return -1;
		}
	}

	private static String typeName(ZBarSymbolType type) {
		// ZBAR_QRCODE becomes "QRCODE" while SD4_CODE keeps its name, which is the text
		// CaptureActivity compares against.
		return type.name().replace("ZBAR_", "");
	}

	/**
	 * Feeds the dark and light runs of every row of the adaptive binarization to a DecoderState
	 * and tells whether a 1:1:3:1:1 finder line turned up.
	 */
	static boolean hasFinderLine(byte[] data, int width, int height) {
		byte[] bw = AdaptiveBinarizer.adaptiveThreshold(data, width, height);
		if (bw == null)
			return false;
		DecoderState dcode = DecoderState.create();
		FinderLineCounter counter = new FinderLineCounter();
		dcode.setListener(counter);
		for (int y = 0; y < height && counter.lines == 0; y++) {
			// every row starts with a light run, empty when the row starts dark
			dcode.reset();
			boolean dark = false;
			int run = 0;
			for (int x = 0; x < width; x++) {
				// A nonzero byte counts as dark, and a change of colour closes the current run.
				if ((bw[y * width + x] != 0) == dark) {
					run++;
				} else {
					DecoderState.decodeWidth(dcode, run);
					dark = !dark;
					run = 1;
				}
			}
			// Flushes the row's last run, which no colour change closes.
			DecoderState.decodeWidth(dcode, run);
		}
		return counter.lines > 0;
	}

	/**
	 * Samples the symbol the three finders frame, reads its format and decodes it. Returns null
	 * when it is not an SD4 symbol.
	 */
	private static String decodeSD4(BitMatrix image, FinderPatternInfo info, int[] corners) {
		FinderPattern a = info.getTopLeft();
		FinderPattern b = info.getTopRight();
		FinderPattern c = info.getBottomLeft();
		float module = (a.getEstimatedModuleSize() + b.getEstimatedModuleSize() + c.getEstimatedModuleSize()) / 3;
		// Finder centres sit 3.5 cells inside the edges, so the centre spacing in modules is n -
		// 7. An average spacing of 36 modules gives a side of 43.
		float side = (ResultPoint.distance(a, b) + ResultPoint.distance(a, c)) / (2 * module) + 7;
		// Side 43 gives round(2) + 1 = 3. Side 44.6 also rounds to version 3, so n = 43.
		int version = Math.round((side - 35) / 4) + 1;
		if (version < 1 || version > 35)
			return null;
		int n = 35 + 4 * (version - 1);
		// finder centres in cell units: A (3.5, 3.5), B (n-3.5, 3.5), C (3.5, n-3.5)
		PerspectiveTransform transform = PerspectiveTransform.quadrilateralToQuadrilateral(
				3.5f, 3.5f, n - 3.5f, 3.5f, n - 3.5f, n - 3.5f, 3.5f, n - 3.5f,
				a.getX(), a.getY(), b.getX(), b.getY(), b.getX() + c.getX() - a.getX(),
				b.getY() + c.getY() - a.getY(), c.getX(), c.getY());
		BitMatrix cells;
		try {
			// The transform maps the cell grid onto the finders and takes B + C - A as the fourth
			// centre, so it treats the symbol's image as a parallelogram.
			cells = GridSampler.getInstance().sampleGrid(image, n, n, transform);
		} catch (ReaderException e) {
			return null;
		}
		long[] format = new long[1];
		int dist = -1;
		// The column strip is read only when the row strip fails to decode.
		for (int strip = 0; strip < 2 && dist < 0; strip++) {
			// row 8 cols 0..14, else col 8 rows n-23..n-9; the first cell is the top bit
			format[0] = 0;
			for (int i = 0; i < 15; i++)
				format[0] = (format[0] << 1) | (strip == 0 ? bit(cells, i, 8) : bit(cells, 8, n - 23 + i));
			dist = FormatInfoDecoder.decodeFormat(format);
		}
		if (dist < 0)
			return null;
		boolean[] function = SD4BarcodeReader.functionCells(n);
		byte[] matrixBits = new byte[n * n];
		// Function cells get 127 whatever was sampled. BitMatrix.get takes x then y, hence col
		// before r.
		for (int r = 0; r < n; r++)
			for (int col = 0; col < n; col++)
				matrixBits[r * n + col] = (byte) (function[r * n + col] ? 127 : cells.get(col, r) ? 0 : 255);
		// The cast binds before the shift, so format[0] = 22 gives level 2 and seed 6.
		String text = SD4BarcodeReader.decode(matrixBits, n, (int) format[0] >> 3, (int) format[0] & 7);
		if (text != null) {
			float[] points = {0, 0, n, 0, n, n, 0, n};
			// Maps the symbol's outer cell corners into image coordinates in place, starting
			// top-left and going clockwise.
			transform.transformPoints(points);
			for (int i = 0; i < 8; i++)
				corners[i] = Math.round(points[i]);
		}
		return text;
	}

	private static int bit(BitMatrix cells, int x, int y) {
		return cells.get(x, y) ? 1 : 0;
	}

	private static void setCorners(int[] corners, ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomLeft) {
		// These are finder centres, not the symbol's outer edges as in the SD4 branch, and the
		// bottom-right point is extrapolated from the other three.
		ResultPoint[] p = {topLeft, topRight,
				new ResultPoint(topRight.getX() + bottomLeft.getX() - topLeft.getX(),
						topRight.getY() + bottomLeft.getY() - topLeft.getY()), bottomLeft};
		for (int i = 0; i < 4; i++) {
			corners[2 * i] = Math.round(p[i].getX());
			corners[2 * i + 1] = Math.round(p[i].getY());
		}
	}

}
