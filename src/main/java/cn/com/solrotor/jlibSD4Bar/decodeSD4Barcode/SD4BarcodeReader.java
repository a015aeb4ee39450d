/*
 * Gives the engine a layout mask for an n x n SD4 symbol and a one-call decode of its sampled
 * cells. SymbolEngine calls functionCells to learn which cells carry no data, then passes the cell
 * bytes to decode.
 */
package cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode;

/**
 * The scanning engine's way into the SD4 decoder: the symbol's cell layout and the decoding of
 * its sampled cells.
 */
public class SD4BarcodeReader {

	/**
	 * Marks the function cells of an n x n symbol: the finders A, B and C, block D, the two
	 * format strips, the version info from version 3 on and, from side 51 on, the alignment
	 * patterns of a k x k centre grid less its four corners.
	 */
	public static boolean[] functionCells(int n) {
		boolean[] cells = new boolean[n * n];
		mark(cells, n, 0, 0, 8, 8);
		mark(cells, n, 0, n - 8, 8, 8);
		mark(cells, n, n - 8, 0, 8, 8);
		mark(cells, n, n - 22, n - 22, 22, 22);
		mark(cells, n, 8, 0, 1, 15);
		mark(cells, n, n - 23, 8, 15, 1);
		// Side n is 35 + 4 * (version - 1), so this holds from n = 43.
		if ((n - 35) / 4 + 1 >= 3) {
			mark(cells, n, 0, n - 11, 6, 3);
			mark(cells, n, n - 11, 0, 3, 6);
		}
		if (n >= 51) {
			// k is 3 for sides 51 to 78 and grows by one every 28 cells.
			int k = 3 + (n - 51) / 28;
			for (int i = 0; i < k; i++)
				for (int j = 0; j < k; j++)
					if ((i != 0 && i != k - 1) || (j != 0 && j != k - 1))
						mark(cells, n, alignmentCentre(i, k, n) - 2, alignmentCentre(j, k, n) - 2, 5, 5);
		}
		return cells;
	}

	private static int alignmentCentre(int i, int k, int n) {
		// Spreads k centres evenly from 6 to n - 7. For n = 51 and k = 3 they are 6, 25 and 44.
		return 6 + Math.round((float) i * (n - 13) / (k - 1));
	}

	private static void mark(boolean[] cells, int n, int row, int col, int rows, int cols) {
		for (int r = row; r < row + rows; r++)
			for (int c = col; c < col + cols; c++)
				cells[r * n + c] = true;
	}

	/**
	 * matrixBits holds the n x n cells in row order: dark 0, light 255, function cells 127.
	 * Returns the text, or null when the cells do not decode.
	 */
	public static String decode(byte[] matrixBits, int size, int level, int seed) {
		return new SD4BarcodeDecoder().decode(matrixBits, size, level, seed);
	}

}
