/*
 * Eleven settings; ZbarCodeConverter maps each to a numeric code and back.
 */
package cn.com.solrotor.jlibSD4Bar;

public enum ZbarConfig {
	ZBAR_CFG_ENABLE, ZBAR_CFG_ADD_CHECK, ZBAR_CFG_EMIT_CHECK, ZBAR_CFG_ASCII, ZBAR_CFG_NUM, ZBAR_CFG_MIN_LEN, ZBAR_CFG_MAX_LEN,
			ZBAR_CFG_UNCERTAINTY, ZBAR_CFG_POSITION, ZBAR_CFG_X_DENSITY, ZBAR_CFG_Y_DENSITY
}
