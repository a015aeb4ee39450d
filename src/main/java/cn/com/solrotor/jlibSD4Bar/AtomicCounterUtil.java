/*
 * Moves an atomic counter by a signed step, one atomic increment or decrement at a time.
 */
package cn.com.solrotor.jlibSD4Bar;

import java.util.concurrent.atomic.AtomicInteger;

public class AtomicCounterUtil {

	
	public static int advanceCounter(AtomicInteger atomicCounter, int toAdvance) {
		// Returned as -1 when toAdvance is zero, since no call is made.
		int res = -1;
		if (toAdvance > 0) {
			while (toAdvance-- != 0) {
				res = atomicCounter.incrementAndGet();
			}
		} else {
			while (toAdvance++ != 0) {
				res = atomicCounter.decrementAndGet();
			}
		}
		return res;
	}
	

}
