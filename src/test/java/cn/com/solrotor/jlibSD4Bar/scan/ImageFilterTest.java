/*
 * Tests for the grey-to-black-and-white steps on small frames. AdaptiveBinarizer marks a pixel
 * 0xff when it is darker than its local average. Binarizer on a PixelPacker matrix leaves dark as
 * 0 and light as -1, and NoiseFilter.removeSpecks then clears isolated pixels.
 */
package cn.com.solrotor.jlibSD4Bar.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import cn.com.solrotor.jlibSD4Bar.AdaptiveBinarizer;

public class ImageFilterTest {

	/** 64 x 16 grey frame: left half dark (20), right half light (220), one dark speck at (40, 5). */
	private static byte[] halves() {
		byte[] data = new byte[64 * 16];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i % 64 < 32 ? 20 : 220);
		// The speck sits in the light half, 8 pixels right of the boundary at x = 32.
		data[5 * 64 + 40] = 20;
		return data;
	}

	@Test
	public void adaptiveThresholdMarksDarkPixels() {
		byte[] bw = AdaptiveBinarizer.adaptiveThreshold(halves(), 64, 16);
		// dark near the edge, and the speck, stand below their local average
		assertEquals((byte) 0xff, bw[5 * 64 + 30]);
		assertEquals((byte) 0xff, bw[5 * 64 + 40]);
		assertEquals(0, bw[5 * 64 + 33]);
		assertEquals(0, bw[5 * 64 + 60]);
		// An empty frame gives null instead of an array.
		assertNull(AdaptiveBinarizer.adaptiveThreshold(new byte[0], 0, 0));
	}

	@Test
	public void binarizeAndRemoveSpecks() {
		byte[][] matrix = PixelPacker.toMatrix(halves(), 64, 16);
		Binarizer.binarize(matrix);
		assertEquals(0, matrix[5][40]);
		// The lone dark speck at (40, 5) turns light, leaving two clean halves.
		NoiseFilter.removeSpecks(matrix);
		byte[] expected = new byte[64 * 16];
		for (int i = 0; i < expected.length; i++)
			expected[i] = (byte) (i % 64 < 32 ? 0 : -1);
		assertArrayEquals(expected, PixelPacker.flatten(matrix));
	}

	@Test
	public void noiseFilterTreatsMirroredEdgesAlike() {
		// a white centre with whites along the top edge, or along the bottom edge, turns black
		byte[][] top = {{-1, -1, -1, 0}, {0, -1, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
		// The same shape mirrored top to bottom; the filter must turn the white centre black in
		// both.
		byte[][] bottom = {{0, 0, 0, 0}, {0, -1, 0, 0}, {-1, -1, -1, 0}, {0, 0, 0, 0}};
		NoiseFilter.removeSpecks(top);
		NoiseFilter.removeSpecks(bottom);
		assertEquals(0, top[1][1]);
		assertEquals(0, bottom[1][1]);
	}

}
