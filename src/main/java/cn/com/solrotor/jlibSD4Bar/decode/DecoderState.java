/*
 * Holds per-scanner state for a width-based symbol decoder. decodeWidth stores each bar or space
 * width in a 16-slot ring buffer and keeps a running sum of recent widths. When bit 0 of the QR
 * config word is set, it also passes the whole state to QrDecoderState.decode. A found symbol is
 * recorded in currentType and reported to the listener, which can read data, dataLength and the
 * other getters from the same object. create allocates the data buffer and turns the QR bit on,
 * while the plain constructor leaves data null; setConfig changes per-type option bits, and only
 * QRCODE has a config word here.
 */
package cn.com.solrotor.jlibSD4Bar.decode;

import cn.com.solrotor.jlibSD4Bar.ZbarCodeConverter;
import cn.com.solrotor.jlibSD4Bar.ZbarConfig;
import cn.com.solrotor.jlibSD4Bar.SymbolListener;
import cn.com.solrotor.jlibSD4Bar.qrcode.decoder.QrDecoderState;
import cn.com.solrotor.jlibSD4Bar.symbol.ZBarSymbolType;

import java.util.Arrays;

public class DecoderState
{
	/**
	 * Types that setConfig visits for ZBAR_NONE; the trailing ZBAR_NONE is the loop's stop marker
	 * and must stay last.
	 */
	private static final ZBarSymbolType[] supportedTypes =
	{ ZBarSymbolType.ZBAR_EAN13, ZBarSymbolType.ZBAR_EAN2,
			ZBarSymbolType.ZBAR_EAN5, ZBarSymbolType.ZBAR_EAN8, ZBarSymbolType.ZBAR_UPCA,
			ZBarSymbolType.ZBAR_UPCE, ZBarSymbolType.ZBAR_ISBN10, ZBarSymbolType.ZBAR_ISBN13,
			ZBarSymbolType.ZBAR_I25, ZBarSymbolType.ZBAR_DATABAR, ZBarSymbolType.ZBAR_DATABAR_EXP,
			ZBarSymbolType.ZBAR_CODABAR, ZBarSymbolType.ZBAR_CODE39, ZBarSymbolType.ZBAR_CODE93,
			ZBarSymbolType.ZBAR_CODE128, ZBarSymbolType.ZBAR_QRCODE, ZBarSymbolType.ZBAR_PDF417,
			ZBarSymbolType.ZBAR_NONE };

	/**
	 * Count of widths fed since the last reset; only its low four bits pick the ring slot, so it
	 * may grow past 15.
	 */
	int writeIndex;
	ZBarSymbolType currentType;
	ZBarSymbolType pendingType;
	int count;
	public int state;
	/**
	 * Running sum maintained by decodeWidth and zeroed by both resets.
	 */
	int elementWidth;
	SymbolListener listener;
	/**
	 * Ring of the last 16 widths; its size must match the 0xf masks in decodeWidth and getWidthAt.
	 */
	long[] widths = new long[16];
	int bufferSize = 32;

	public int dataLength = 0;
	public byte[] data = null;

	Object attachment = null;

	public QrDecoderState qrState;

	public DecoderState()
	{
		qrState = new QrDecoderState();
	}

	static int getBit(int x, int i)
	{
		return ( x >> ( i ) ) & 1;
	}

	/**
	 * Example: x=10, total=20, modules=12 gives (241)/20=12, then (12-3)>>>1=4. A result below 3
	 * wraps to a value with low byte 255, which gives -1 unless modules exceeds 258.
	 */
	public static int computeEdgeIndex(long x, long total, long modules)
	{
		long calcX = ( x * modules * 2 + 1 ) / total;
		long lowercalcX = ( ( calcX - 3 ) & 0xffffffffL );
		long un = lowercalcX >>> 1;
		int lden = ( ( int )( un & 0xff ) );
		if( lden >= modules - 3 )
		{
			lden = -1;
		}
		return lden;
	}

	static int setConfigBit(final DecoderState dcode, final ZBarSymbolType sym,
			final ZbarConfig cfg, final int val)
	{
		final int[] configs = getConfigArray( dcode, sym );
		int index = ZbarCodeConverter.configToCode( cfg );
		// 0 means the bit was changed, 1 means the request was rejected.
		int reuslt = 1;
		if( configs != null && index < ZbarCodeConverter.configToCode( ZbarConfig.ZBAR_CFG_NUM ) )
		{
			// Only 0 (clear) and 1 (set) are accepted; any other value leaves the word untouched
			// and returns 1.
			switch( val )
			{
				case 0:
					configs[0] &= ~( 1 << index );
					reuslt = 0;
					break;
				case 1:
					configs[0] |= 1 << index;
					reuslt = 0;
					break;
				default:
					reuslt = 1;
					break;
			}
		}
		return reuslt;
	}

	public static ZBarSymbolType decodeWidth(final DecoderState dcode, final int w)
	{
		ZBarSymbolType syn = ZBarSymbolType.ZBAR_NONE;

		// Stored as unsigned, so a negative int becomes a large positive long.
		dcode.widths[dcode.writeIndex & 0xf] = ( w & 0xffffffffL );
		// The slot is written first; the update then drops the width seven slots back and adds the
		// one just before the new width, so the sum spans the six widths preceding the newest.
		dcode.elementWidth -= dcode.getWidthAt( 7 );
		dcode.elementWidth += dcode.getWidthAt( 1 );
		// QR decoding runs only while bit 0 of the QR config word is set; create sets it and
		// setConfig can clear it.
		if( getBit( dcode.qrState.configs[0], 0 ) != 0 )
		{
			final ZBarSymbolType sym = QrDecoderState.decode( dcode );
			switch( sym )
			{
				case ZBAR_NONE:
				case ZBAR_PARTIAL:
					break;
				default:
					syn = sym;
					break;
			}
		}

		// Incremented only after the decoder call, so inside QrDecoderState.decode getWidthAt(0)
		// is the width just stored.
		dcode.writeIndex++;
		dcode.currentType = syn;
		// PARTIAL cannot reach here because it was mapped to NONE above; QRCODE skips resetPending
		// but still reaches the listener.
		if( syn != ZBarSymbolType.ZBAR_NONE )
		{
			switch( syn )
			{
				case ZBAR_NONE:
				case ZBAR_PARTIAL:
				case ZBAR_QRCODE:
					break;
				default:
					dcode.resetPending( syn );
					break;
			}

			if( dcode.listener != null )
				dcode.listener.onSymbol( dcode );

		}
		return syn;
	}

	/**
	 * Only QRCODE maps to a config array; every other type gets null, which setConfigBit rejects
	 * and getConfigBits reports as 0.
	 */
	static int[] getConfigArray(final DecoderState dcode, final ZBarSymbolType sym)
	{
		int[] syn = null;
		switch( sym )
		{
			case ZBAR_QRCODE:
				syn = dcode.qrState.configs;
				break;
			default:
				syn = null;
				break;
		}
		return syn;
	}

	public static int getConfigBits(final DecoderState dcode, final ZBarSymbolType sym)
	{
		final int[] c = getConfigArray( dcode, sym );
		return ( c != null ) ? c[0] : 0;
	}

	static int validateConfig(final DecoderState dcode, final ZBarSymbolType sym,
			final ZbarConfig cfg, final int val)
	{
		// no symbol type accepts length settings
		switch( sym.ordinal() )
		{
		}
		// Returns the same 1 that setConfigBit uses for a rejected request.
		return 1;
	}

	public static DecoderState create()
	{
		DecoderState dcode = new DecoderState();
		dcode.bufferSize = 32;
		dcode.data = new byte[dcode.bufferSize];
		// Enables QR decoding (bit 0) by default.
		dcode.qrState.configs[0] = 0x1;
		return dcode;

	}

	public static int setConfig(final DecoderState dcode, final ZBarSymbolType sym,
			final ZbarConfig cfg, final int val)
	{
		int result = 0;
		// ZBAR_NONE means all supported types: the loop applies the same setting to each, ignores
		// their results and returns 0 on reaching the sentinel.
		if( sym == ZBarSymbolType.ZBAR_NONE )
		{
			for( int i = 0;; i++ )
			{
				final ZBarSymbolType cur = supportedTypes[i];
				if( cur == ZBarSymbolType.ZBAR_NONE )
				{
					return result;
				}
				DecoderState.setConfig( dcode, cur, cfg, val );
			}
		}

		// Codes from 0 up to CFG_NUM are option bits, and codes from MIN_LEN to MAX_LEN go to
		// validateConfig; anything else returns 1. Example: QRCODE with val 2 reaches setConfigBit
		// and returns 1.
		result = ( ZbarCodeConverter.configToCode( cfg ) >= 0 && ZbarCodeConverter.configToCode( cfg ) < ZbarCodeConverter
				.configToCode( ZbarConfig.ZBAR_CFG_NUM ) ) ? DecoderState.setConfigBit( dcode, sym,
				cfg, val )
				: ( ZbarCodeConverter.configToCode( cfg ) >= ZbarCodeConverter
						.configToCode( ZbarConfig.ZBAR_CFG_MIN_LEN )
						&& ZbarCodeConverter.configToCode( cfg ) <= ZbarCodeConverter
								.configToCode( ZbarConfig.ZBAR_CFG_MAX_LEN ) ) ? DecoderState.validateConfig(
						dcode, sym, cfg, val ) : 1;
		return result;
	}

	public int getParity()
	{
		// Low bit of the number of widths fed since the last reset.
		return writeIndex & 1;
	}

	int resetPending(final ZBarSymbolType syn)
	{
		pendingType = ZBarSymbolType.ZBAR_NONE;
		return 0;
	}

	public long getWidthAt(final int offset)
	{
		// Offset counts back from writeIndex, and the mask wraps negative positions: writeIndex 2
		// with offset 7 gives -5 & 15 = 11.
		return widths[( writeIndex - ( offset ) ) & 0xf];
	}

	public SymbolListener setListener(final SymbolListener l)
	{
		// Returns the previous listener so a caller can restore it.
		final SymbolListener rc = listener;
		listener = l;
		return rc;
	}

	public void setAttachment(final Object a)
	{
		attachment = a;
	}

	public long getPairWidth(final int offset)
	{
		// Sum of the widths at offset and offset+1.
		return getWidthAt( offset ) + getWidthAt( offset + 1 );
	}

	public void reset()
	{
		// Leaves data, dataLength, listener and attachment as they are.
		writeIndex = 0;
		Arrays.fill( widths, ( long )0 );
		currentType = ZBarSymbolType.ZBAR_NONE;
		pendingType = ZBarSymbolType.ZBAR_NONE;
		count = 0;
		state = 0;
		elementWidth = 0;
		qrState.reset();
	}

	public void resetPartial()
	{
		// Unlike reset, keeps currentType, count and state, clearing only the width history,
		// pending type and QR state.
		Arrays.fill( widths, ( long )0 );
		pendingType = ZBarSymbolType.ZBAR_NONE;
		writeIndex = 0;
		elementWidth = 0;
		qrState.reset();
	}

	public byte[] getData()
	{
		return data;
	}

	public int getDataLength()
	{
		return dataLength;
	}

	public int getState()
	{
		return state;
	}

	public Object getAttachment()
	{
		return attachment;
	}

	public ZBarSymbolType getCurrentType()
	{
		return currentType;
	}

	public int getCount()
	{
		return count;
	}

}
