package cn.com.solrotor.jlibSD4Bar;

public enum ZBarModifier {

	/** GS1 Modifier */
	ZBAR_MOD_GS1 ,
	/** AIM Modifier */
	ZBAR_MOD_AIM ,

	/**
	 * Declared last, so its ordinal equals the number of modifiers above it.
	 */
	ZBAR_MOD_NUM
}
