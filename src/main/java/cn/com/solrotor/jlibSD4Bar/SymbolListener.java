package cn.com.solrotor.jlibSD4Bar;

import cn.com.solrotor.jlibSD4Bar.decode.DecoderState;

/**
 * <p>Receives decoded symbols</p>
 * 
 *
 */

public interface SymbolListener {

	/**
	 * <p>Called with the state of the decoder once a symbol has been decoded</p>
	 *   
	 * @param symb State of the decoder
	 */
	void onSymbol(DecoderState symb);

}
