/*
 * Four error levels whose ordinals run 0 to 3, L through H.
 */
package cn.com.solrotor.appEncoder;

public enum UESDErrorLevel
{
	SD_ErrorLevel_L,
	SD_ErrorLevel_M,
	SD_ErrorLevel_Q,
	SD_ErrorLevel_H
}
