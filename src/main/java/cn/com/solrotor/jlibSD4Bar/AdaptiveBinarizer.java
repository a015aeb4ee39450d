package cn.com.solrotor.jlibSD4Bar;

import cn.com.solrotor.jlibSD4Bar.qrcode.IndexMath;

/**
 * Adaptive threshold binarization of a luminance frame.
 * Returns a new frame in which each pixel is 0xff when it is darker than
 * its local average and 0 otherwise, or null when a dimension is not positive.
 */
public class AdaptiveBinarizer {
	
	/**
	 * lum must hold at least width*height bytes in row-major order.
	 */
	public static byte[] adaptiveThreshold(byte[] lum, int width, int height){
		byte[] bw = null;
				
		//just check image dimensions
		if(width>0 && height>0){
			bw= new byte[width * height];
			
			int shift, dim;

			/* bias added to each pixel before comparing it with the local average */
			int bias = 3;

			/* determine filter size */
			for(shift = 4; shift < 8; shift++)
				if(1 << shift >= (width + 7) >> 3)
					break;
			// dim is chosen from height the same way shift is chosen from width: the box side is
			// 2^n, with n from 4 to 8. For example, a width of 640 gives shift 7, since 128 >= 80.
			for(dim = 4; dim < 8; dim++)
				if(1 << dim >= (height + 7) >> 3)
					break;
			int xmask  = 1 << shift;
			int ymask  = 1 << dim;

			/* initialize per-column accumulators */
			long[] col = new long[width];

			for(int x = 0; x < width; x++){
				// Row 0 is counted 1 + 2^(dim-1) times to stand in for box rows above the image.
				// Together with the rows the next loop adds, each column sums ymask rows.
				col[x] = (lum[x] & 0xff) + (((lum[x] & 0xff) << (dim - 1)));  // scale first line
			}
			for(int y = 1; y < (ymask >>> 1); y++){			
				// Clamping repeats the last row when the image is shorter than half the box.
				int  c = IndexMath.min(y, height - 1) * width;
				for(int x = 0; x < width; x++){					
					col[x] += ((int)(lum[c + x]) & 0xff);
				}
			}

			for(int y = 0; y < height; y++){
				/* initialize row accumulator, the first column weighed
				* for the part of the box left of the image */
				int  c = y * width;
				// this is the local average
                long avg=(col[0] << (shift - 1)) + col[0];
				// As with the columns, col[0] is weighted so that avg covers xmask columns, which
				// is xmask*ymask pixels in all.
				for(int x = 1; x < (xmask >>> 1); x++){					
					avg += col[IndexMath.min(x, width - 1)];
				}				
				for(int x = 0; x < width; x++){
					/* compare the pixel with the local average over the filter box */
					bw[c + x] = (byte)(-((((int)lum[c + x]  & 0xff) + bias) << (shift + dim) < avg ? 1 : 0) & 0xff);
					if (x+1<width){
						/* update for next iteration */
						int left = IndexMath.max(0, (x - (xmask >>> 1)));
						// Slides the box one column right. Edge clamping repeats the border
						// columns, which matches the initial weighting.
						avg  += col[IndexMath.min(x + (xmask >>> 1), width - 1)] - col[left];
					}
				}
				/* skip to next row and update column accumulators */
				if(y+1<height){
					// Removes the row leaving the box and adds the row entering it, clamped at
					// both image edges.
					c = IndexMath.max(0, y - (ymask >>> 1)) * width;
					int  n = IndexMath.min(y + (ymask >>> 1), height - 1)  * width;
					for(int x = 0; x < width; x++){
						col[x] += (((int)lum[n + x]) & 0xff) -  (((int)lum[c + x]) & 0xff );
					}
				}
			}
			
		}
		
		return bw;
	}
	
}
