/*
 * Recognizes the 1:1:3:1:1 finder run pattern in the latest five widths a DecoderState holds and
 * reports it as ZBAR_QRCODE. It keeps no state between calls.
 */
package cn.com.solrotor.jlibSD4Bar.qrcode.decoder;

import cn.com.solrotor.jlibSD4Bar.ZBarColor;
import cn.com.solrotor.jlibSD4Bar.decode.DecoderState;
import cn.com.solrotor.jlibSD4Bar.symbol.ZBarSymbolType;

/**
 * Finder line detection: the last five widths, ending on a dark one, standing 1:1:3:1:1.
 */
public class QrDecoderState {

	/**
	 * configs[0] holds the config bits DecoderState sets; bit 0 enables the decoder.
	 */
	public int[] configs = new int[1];

	/**
	 * Keeps configs; no other state outlives a decode call.
	 */
	public void reset() {
	}

	public static ZBarSymbolType decode(DecoderState dcode) {
		// A finder line starts and ends dark, so only a dark last width can complete one.
		if (dcode.getParity() != ZBarColor.ZBAR_BAR.ordinal())
			return ZBarSymbolType.ZBAR_NONE;
		long s = 0;
		for (int i = 0; i < 5; i++)
			s += dcode.getWidthAt(i);
		// Fewer than 7 pixels across 7 modules cannot give at least one pixel per module.
		if (s < 7)
			return ZBarSymbolType.ZBAR_NONE;
		// neighbouring pairs span 2, 4, 4 and 2 of the 7 modules
		if (DecoderState.computeEdgeIndex(dcode.getPairWidth(0), s, 7) == 0
				&& DecoderState.computeEdgeIndex(dcode.getPairWidth(1), s, 7) == 2
				&& DecoderState.computeEdgeIndex(dcode.getPairWidth(2), s, 7) == 2
				&& DecoderState.computeEdgeIndex(dcode.getPairWidth(3), s, 7) == 0)
			return ZBarSymbolType.ZBAR_QRCODE;
		return ZBarSymbolType.ZBAR_NONE;
	}

}
