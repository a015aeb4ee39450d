/*
 * Declaration order fixes each mode's code, so reordering or inserting constants changes how every
 * stream decodes.
 */
package cn.com.solrotor.jlibSD4Bar.decodeSD4Barcode;

/**
 * Segment modes; the ordinal is the 4-bit mode code of the data stream.
 */
public enum UESDMode {
	SD_MODE_NULL, SD_MODE_NUM, SD_MODE_ALNUM, SD_MODE_BYTE, SD_MODE_KANJI, SD_MODE_HANZI, SD_MODE_HEX
}
