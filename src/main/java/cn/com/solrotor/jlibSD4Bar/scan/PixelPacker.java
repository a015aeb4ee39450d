/*
 * Converts between a flat one-byte-per-pixel frame and the row array used by Binarizer and
 * NoiseFilter.
 */
package cn.com.solrotor.jlibSD4Bar.scan;

public class PixelPacker
{

	public static byte[] flatten(final byte[][] pixels)
	{
		// Returns null for an empty matrix; copies row-major using the first row's length.
		final int rowLength = ( (pixels.length > 0) ? pixels[0].length : 0 );
		if( pixels.length <= 0 || rowLength <= 0 )
			return null;
		final byte[] flattenedPixels = new byte[rowLength * pixels.length];
		int flattenedIndex = 0;
		for( int i = 0; i < pixels.length; i++ )
			for( int j = 0; j < rowLength; j++, flattenedIndex++ )
			{
				flattenedPixels[flattenedIndex] = pixels[i][j];
			}
		return flattenedPixels;
	}

	public static byte[][] toMatrix(final byte[] data, final int width, final int height)
	{

		// rows are padded to a multiple of four bytes
		final int bytesPerRow = ( width * 8 + 31 ) / 32 * 4;
		// Rows can be wider than width, so flattening this matrix yields height*bytesPerRow bytes.
		final byte[][] pixel = new byte[height][bytesPerRow];
		int flattenedIndex = 0;
		for( int i = 0; i < height; i++ )
			for( int j = 0; j < bytesPerRow; j++, flattenedIndex++ )
			{
				pixel[i][j] = data[flattenedIndex];
			}
		return pixel;
	}

	public PixelPacker()
	{

	}
}
