/*
 * Maps configuration and symbol-type enums to integer codes, and maps integer codes back to
 * configuration and orientation values. The codes are spaced rather than consecutive, so each
 * mapping is spelled out case by case instead of using ordinal(). Input that matches no case falls
 * back to 0 or to a default constant. A null enum passed to either switch throws
 * NullPointerException.
 */
package cn.com.solrotor.jlibSD4Bar;

import cn.com.solrotor.jlibSD4Bar.symbol.ZBarSymbolType;

/**
 * Converts between the configuration, symbol type and orientation enums
 * and their numeric codes.
 */
public class ZbarCodeConverter {

	/**
	 * Codes are grouped as 0 to 4, 32 to 33, 64, 128 and 256 to 257; configFromCode inverts
	 * exactly these eleven values.
	 */
	static public int configToCode(ZbarConfig config) {
		int res = 0;
		switch (config) {
		case ZBAR_CFG_ENABLE:
			res = 0;
			break;
		case ZBAR_CFG_ADD_CHECK:
			res = 1;
			break;
		case ZBAR_CFG_EMIT_CHECK:
			res = 2;
			break;
		case ZBAR_CFG_ASCII:
			res = 3;
			break;
		case ZBAR_CFG_NUM:
			res = 4;
			break;
		case ZBAR_CFG_MIN_LEN:
			res = 32;
			break;
		case ZBAR_CFG_MAX_LEN:
			res = 33;
			break;
		case ZBAR_CFG_UNCERTAINTY:
			res = 64;
			break;
		case ZBAR_CFG_POSITION:
			res = 128;
			break;
		case ZBAR_CFG_X_DENSITY:
			res = 256;
			break;
		case ZBAR_CFG_Y_DENSITY:
			res = 257;
			break;
		// A constant without a case here would get 0, the same code as ZBAR_CFG_ENABLE.
		default:
			break;
		}
		return res;
	}

	/**
	 * ZBAR_ADDON's 1792 is 0x700, the bitwise OR of ZBAR_ADDON2's 0x200 and ZBAR_ADDON5's 0x500;
	 * SD4_CODE takes 65, next to ZBAR_QRCODE's 64.
	 */
	static public int symbolTypeToCode(ZBarSymbolType symbolType) {
		int res = 0;
		switch (symbolType) {
		case ZBAR_PARTIAL:
			res = 1;
			break;
		case ZBAR_EAN2:
			res = 2;
			break;
		case ZBAR_EAN5:
			res = 5;
			break;
		case ZBAR_EAN8:
			res = 8;
			break;
		case ZBAR_UPCE:
			res = 9;
			break;
		case ZBAR_ISBN10:
			res = 10;
			break;
		case ZBAR_UPCA:
			res = 12;
			break;
		case ZBAR_EAN13:
			res = 13;
			break;
		case ZBAR_ISBN13:
			res = 14;
			break;
		case ZBAR_COMPOSITE:
			res = 15;
			break;
		case ZBAR_I25:
			res = 25;
			break;
		case ZBAR_DATABAR:
			res = 34;
			break;
		case ZBAR_DATABAR_EXP:
			res = 35;
			break;
		case ZBAR_CODABAR:
			res = 38;
			break;
		case ZBAR_CODE39:
			res = 39;
			break;
		case ZBAR_PDF417:
			res = 57;
			break;
		case ZBAR_QRCODE:
			res = 64;
			break;
		case ZBAR_CODE93:
			res = 93;
			break;
		case ZBAR_CODE128:
			res = 128;
			break;
		case SD4_CODE:
			res = 65;
			break;
		case ZBAR_SYMBOL:
			res = 255;
			break;
		case ZBAR_ADDON2:
			res = 512;
			break;
		case ZBAR_ADDON5:
			res = 1280;
			break;
		case ZBAR_ADDON:
			res = 1792;
			break;
		// Any symbol type not listed above yields 0.
		default:
			break;
		}
		return res;
	}

	public static ZbarConfig configFromCode(int config) {
		// An unknown code such as 5 returns ZBAR_CFG_ENABLE, the same result as code 0.
		ZbarConfig res = ZbarConfig.ZBAR_CFG_ENABLE;
		if (config == 0) {
			res = ZbarConfig.ZBAR_CFG_ENABLE;
		} else if (config == 1) {
			res = ZbarConfig.ZBAR_CFG_ADD_CHECK;
		} else if (config == 2) {
			res = ZbarConfig.ZBAR_CFG_EMIT_CHECK;
		} else if (config == 3) {
			res = ZbarConfig.ZBAR_CFG_ASCII;
		} else if (config == 4) {
			res = ZbarConfig.ZBAR_CFG_NUM;
		} else if (config == 32) {
			res = ZbarConfig.ZBAR_CFG_MIN_LEN;
		} else if (config == 33) {
			res = ZbarConfig.ZBAR_CFG_MAX_LEN;
		} else if (config == 64) {
			res = ZbarConfig.ZBAR_CFG_UNCERTAINTY;
		} else if (config == 128) {
			res = ZbarConfig.ZBAR_CFG_POSITION;
		} else if (config == 256) {
			res = ZbarConfig.ZBAR_CFG_X_DENSITY;
		} else if (config == 257) {
			res = ZbarConfig.ZBAR_CFG_Y_DENSITY;
		}
		return res;
	}

	/**
	 * Codes sit one below the ordinals: 0 gives UP (ordinal 1) and 3 gives LEFT (ordinal 4); any
	 * other value, including -1 or 4, gives UNKNOWN.
	 */
	public static ZBarOrientation orientationFromCode(int orientationInt) {
		ZBarOrientation res = ZBarOrientation.ZBAR_ORIENT_UNKNOWN;
		if (orientationInt == 0) {
			res = ZBarOrientation.ZBAR_ORIENT_UP;
		} else if (orientationInt == 1) {
			res = ZBarOrientation.ZBAR_ORIENT_RIGHT;
		} else if (orientationInt == 2) {
			res = ZBarOrientation.ZBAR_ORIENT_DOWN;
		} else if (orientationInt == 3) {
			res = ZBarOrientation.ZBAR_ORIENT_LEFT;
		}
		return res;
	}

}
