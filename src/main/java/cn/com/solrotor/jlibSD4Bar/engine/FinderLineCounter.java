/*
 * A SymbolListener that only counts its calls. hasFinderLine reads the count to stop scanning rows
 * after the first finder line.
 */
package cn.com.solrotor.jlibSD4Bar.engine;

import cn.com.solrotor.jlibSD4Bar.SymbolListener;
import cn.com.solrotor.jlibSD4Bar.decode.DecoderState;

/**
 * Counts the finder lines a DecoderState reports.
 */
class FinderLineCounter implements SymbolListener {

	int lines;

	@Override
	public void onSymbol(DecoderState symb) {
		lines++;
	}

}
