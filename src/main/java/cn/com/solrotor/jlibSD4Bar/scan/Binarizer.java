/*
 * Turns a grayscale byte matrix into black and white in place, setting each pixel to 0 (black) or
 * -1 (byte 0xff, white). computeBlockThresholds first runs findExtremes, which stores the image's
 * global minimum and maximum in static fields. It then reads those values and gives every 8x8
 * block a threshold. smoothThresholds replaces each threshold with a mean over a window of up to
 * 5x5 blocks, and applyThresholds compares each pixel with its block's value. If a step returns
 * null, the matrix is left unchanged.
 */
package cn.com.solrotor.jlibSD4Bar.scan;

public class Binarizer
{

	/**
	 * Written by findExtremes and read by computeBlockThresholds right after; shared by every
	 * call.
	 */
	static int maxValue;
	static int minValue;

	public static void binarize(final byte[][] matrix)
	{
		if( matrix != null && matrix[0] != null )
		{
			final int width = matrix[0].length;
			final int height = matrix.length;

			int[][] blockThresholds = computeBlockThresholds( matrix, width, height );
			if( blockThresholds != null )
			{
				// Returns null when there are fewer than seven block columns (width 48 or less),
				// so such narrow images are not binarized.
				blockThresholds = smoothThresholds( blockThresholds );
				if( blockThresholds != null )
				{
					applyThresholds( matrix, blockThresholds );
				}
			}
		}
	}

	private static boolean applyThresholds( final byte[][] pixels, final int[][] mThresh )
	{
		int pix;

		final int width = pixels[0].length;
		final int height = pixels.length;

		int by = 0;
		int bx;
		for( int y = 0; y < height; y++ )
		{
			if( ( y % 8 == 0 ) && ( y > 0 ) )
				by++;
			bx = 0;

			for( int x = 0; x < width; x++ )
			{
				if( ( x % 8 == 0 ) && ( x > 0 ) )
					bx++;
				pix = pixels[y][x] & 0xff;
				// A pixel turns white only if it is above both its block threshold and 30.
				if( pix > mThresh[by][bx] && pix > 30 )
					pixels[y][x] =  -1;

				else
					pixels[y][x] = 0;

			}
		}
		return true;

	}

	private static int[][] computeBlockThresholds( final byte[][] pixels, final int width, final int height )
	{
		if( pixels == null )
			return null;
		final int XMIN_BITS = 8;
		final int XMIN_MASK = ( XMIN_BITS - 1 );
		final int xDiv = ( width + XMIN_MASK ) / XMIN_BITS;
		final int yDiv = ( height + XMIN_MASK ) / XMIN_BITS;
		if( xDiv * yDiv <= 0 )
			return null;
		final int[][] mThresh = new int[yDiv][xDiv];
		findExtremes( pixels );
		// Global fallback for flat blocks: the midpoint when contrast exceeds 24, max+1 for a dim
		// low-contrast image, else half the minimum. Example: min 40 and max 200 give 120.
		int threshold = maxValue;
		if( maxValue - minValue > 24 )
			threshold = minValue + ( maxValue - minValue ) / 2;
		else if( maxValue < 24 )
			threshold = maxValue + 1;
		else
			threshold = minValue >> 1;
		for( int by = 0; by < yDiv; by++ )
			for( int bx = 0; bx < xDiv; bx++ )
			{
				// Blocks on the right and bottom edges are clipped to the pixels that exist.
				int bw = width - bx * XMIN_BITS;
				int bh = height - by * XMIN_BITS;
				bw = ( bw > XMIN_BITS ) ? XMIN_BITS : bw;
				bh = ( bh > XMIN_BITS ) ? XMIN_BITS : bh;
				// find max & min within block
				int min = 0xff;
				int max = 0;
				int sum = 0;
				int y1 = by * XMIN_BITS;
				for( int y = 0; y < bh; y++ )
				{
					int x1 = bx * XMIN_BITS;
					for( int x = 0; x < bw; x++ )
					{
						int v = ( int )pixels[y1][x1] & 0xff;
						sum += v;
						min = ( v < min ) ? v : min;
						max = ( v > max ) ? v : max;
						x1++;
					}
					y1++;
				}
				// Blocks with contrast use their mean. A flat block below the global threshold
				// gets max+1, so all its pixels go black. A brighter one gets min/2, so its pixels
				// go white unless 30 or less. With global 120, a block of 50..60 gets 61 and one
				// of 180..190 gets 90.
				if( max - min > 24 )
					mThresh[by][bx] = sum / ( bh * bw );
				else if( max < threshold )
					mThresh[by][bx] = max + 1;
				else
					mThresh[by][bx] = min / 2;
			}
		return mThresh;
	}

	private static int[][] smoothThresholds( final int[][] blockThresholds )
	{
		final int xDiv = blockThresholds[0].length;
		// the last six columns are not averaged, they repeat the row's last mean
		final int xThresh = xDiv - 6;
		if( xThresh <= 0 )
			return null;
		final int yDiv = blockThresholds.length;
		if( xDiv * yDiv <= 0 )
			return null;
		final int[][] bt2 = new int[yDiv][xDiv];
		int x1, x2, y1, y2, mean = 0;
		for( int y = 0; y < yDiv; y++ )
		{
			// The window starts two blocks up, clamped at 0 so it shifts down rather than
			// shrinking at the top; it is cut only at the bottom, and the divisor uses its actual
			// size.
			y1 = y - 2;
			if( y1 < 0 )
				y1 = 0;
			y2 = y1 + 5;
			if( y2 > yDiv )
				y2 = yDiv;
			int x;
			for( x = 0; x < xThresh; x++ )
			{
				// For x below xDiv-6, the five-wide window always stays inside the row, so no
				// right-edge clamp is needed.
				x1 = x - 2;
				if( x1 < 0 )
					x1 = 0;
				x2 = x1 + 5;
				int sum = 0;
				for( int yy = y1; yy < y2; yy++ )
					for( int xx = x1; xx < x2; xx++ )
						sum += blockThresholds[yy][xx];
				mean = sum / ( ( x2 - x1 ) * ( y2 - y1 ) );
				bt2[y][x] = mean;
			}
			// Example: with 10 block columns, columns 4 to 9 all take column 3's mean.
			for( ; x < xDiv; x++ )
				bt2[y][x] = mean;
		}
		return bt2;
	}

	private static void findExtremes( final byte[][] pixels )
	{
		maxValue = 0;
		minValue = 255;

		final int width = pixels[0].length;
		final int height = pixels.length;
		int tmpPixel;
		for( int y = 0; y < height; y++ )
		{
			for( int x = 0; x < width; x++ )
			{
				// Read as unsigned 0..255.
				tmpPixel = pixels[y][x] & 0xff;
				if( tmpPixel > maxValue )
					maxValue = tmpPixel;

				if( tmpPixel < minValue )
					minValue = tmpPixel;
			}
		}
	}

	public Binarizer()
	{

	}

}
