/*
 * Wraps SymbolEngine for camera frames. scan may preprocess the frame, then decodes it and keeps
 * the engine's result arrays. getType and the getPoint methods then report on the first result of
 * the latest call. The arrays hold up to ten results, each with eight corner ints read as four (x,
 * y) points.
 */
package cn.com.solrotor.jlibSD4Bar.scan;

import android.graphics.Point;

import cn.com.solrotor.jlibSD4Bar.engine.SymbolEngine;

public class CodeScanner
{
	/**
	 * Static, so the every-other-frame alternation is shared by all instances rather than kept per
	 * scanner.
	 */
	private static boolean flip = false;
	private SymbolEngine engine;
	private String[] decodedData;
	private String[] decodedTypes;
	private int[][] corners;
	private int[][] confidences;
	private int status;

	public CodeScanner()
	{
		engine = new SymbolEngine();
		decodedData = new String[10];
		decodedTypes = new String[10];
		corners = new int[10][8];
		confidences = new int[10][8];
		status = 0;
	}

	public Point getPoint0()
	{
		// Corner values are not cleared between calls; before the first decode they are zero.
		return new Point( corners[0][0], corners[0][1] );
	}

	public String scan(byte[] data, int width, int height)
	{
		String res;
		// every second frame is binarized and despeckled in place before decoding
		if(flip)
		{
			byte[][] matrix = PixelPacker.toMatrix(data, width, height);
			Binarizer.binarize(matrix);
			NoiseFilter.removeSpecks(matrix);
			// Writes width*height bytes of the processed matrix back over the caller's frame.
			System.arraycopy(PixelPacker.flatten(matrix), 0, data, 0, width * height);
		}
		flip = !flip;
		status = engine.decode(data, width * height, width, height, decodedData, decodedTypes, corners, confidences);
		res = null;
		// An engine status of -1 means nothing was decoded, and the result stays null.
		if( status != -1 )
		{
			res = decodedData[0];
		}
		return res;
	}

	/**
	 * Type name of the first result of the most recent decode (QRCODE or SD4_CODE), null when
	 * it found none.
	 */
	public String getType()
	{
		return ( status != -1 ) ? decodedTypes[0] : null;
	}

	public Point getPoint1()
	{
		return new Point( corners[0][2], corners[0][3] );
	}

	public Point getPoint2()
	{
		return new Point( corners[0][4], corners[0][5] );
	}

	public Point getPoint3()
	{
		return new Point( corners[0][6], corners[0][7] );
	}

}
