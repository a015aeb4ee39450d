package cn.com.solrotor.jlibSD4Bar;

import cn.com.solrotor.jlibSD4Bar.image.ScanFrame;

/**
 * <p>Receives scanned frames together with their data</p>
 * 
 */

public interface FrameListener {

	/**
	 * Called with a frame and its data
	 * 
	 * @param frame Propagated frame to listeners
	 * @param datas Frame data
	 */
	void onFrame(ScanFrame frame, byte[] datas);

}
