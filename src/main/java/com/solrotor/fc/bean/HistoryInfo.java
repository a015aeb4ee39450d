/*
 * Serializable holder for one scan record: six text lines mapped as the class comment says, plus
 * irecTag and strTableTag. Values are stored and returned unchanged and are null or 0 until set.
 * The query count in strLine4 is therefore text, and its reader must parse it.
 */
package com.solrotor.fc.bean;

import java.io.Serializable;

/**
 * One scan record: strLine1 number, strLine2 scan time, strLine3 state, strLine4 query count,
 * strLine5 code, strLine6 issuing company.
 */
public class HistoryInfo implements Serializable {
	/**
	 * Kept fixed so a serialized record still reads back after a field is added; the new field
	 * then comes back null or 0.
	 */
	private static final long serialVersionUID = 1L;

	private int irecTag;
	private String strTableTag;
	private String strLine1;
	private String strLine2;
	private String strLine3;
	private String strLine4;
	private String strLine5;
	private String strLine6;

	public int getIrecTag() {
		return irecTag;
	}

	public void setIrecTag(int irecTag) {
		this.irecTag = irecTag;
	}

	public String getStrTableTag() {
		return strTableTag;
	}

	public void setStrTableTag(String strTableTag) {
		this.strTableTag = strTableTag;
	}

	public String getStrLine1() {
		return strLine1;
	}

	public void setStrLine1(String strLine1) {
		this.strLine1 = strLine1;
	}

	public String getStrLine2() {
		return strLine2;
	}

	public void setStrLine2(String strLine2) {
		this.strLine2 = strLine2;
	}

	public String getStrLine3() {
		return strLine3;
	}

	public void setStrLine3(String strLine3) {
		this.strLine3 = strLine3;
	}

	public String getStrLine4() {
		return strLine4;
	}

	public void setStrLine4(String strLine4) {
		this.strLine4 = strLine4;
	}

	public String getStrLine5() {
		return strLine5;
	}

	public void setStrLine5(String strLine5) {
		this.strLine5 = strLine5;
	}

	public String getStrLine6() {
		return strLine6;
	}

	public void setStrLine6(String strLine6) {
		this.strLine6 = strLine6;
	}
}
