/*
 * Serializable holder for one checked bill result: twelve text fields stored and returned
 * unchanged, null until set. Even the count and the amount are strings, so any arithmetic or
 * comparison on them needs parsing by the caller.
 */
package com.solrotor.fc.bean;

import java.io.Serializable;

/**
 * One checked bill: code, number, company, time, status ("02" normal), query count, message,
 * payee, payer, issue date, amount and item.
 */
public class ResultBillInfo implements Serializable {
	/**
	 * Kept fixed so serialized bills still read back after fields are added; the added fields then
	 * come back null.
	 */
	private static final long serialVersionUID = 1L;

	private String issue;
	private String billNumber;
	private String company;
	private String time;
	/**
	 * A String, so "02" and "2" are different values to an equals check.
	 */
	private String status;
	private String num;
	private String explain;
	private String skfmc;
	private String fkfmc;
	private String kprq;
	/**
	 * Held as text exactly as set, so no rounding or currency handling happens here.
	 */
	private String kpje;
	private String kpxm;

	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public String getBillNumber() {
		return billNumber;
	}

	public void setBillNumber(String billNumber) {
		this.billNumber = billNumber;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getSkfmc() {
		return skfmc;
	}

	public void setSkfmc(String skfmc) {
		this.skfmc = skfmc;
	}

	public String getFkfmc() {
		return fkfmc;
	}

	public void setFkfmc(String fkfmc) {
		this.fkfmc = fkfmc;
	}

	public String getKprq() {
		return kprq;
	}

	public void setKprq(String kprq) {
		this.kprq = kprq;
	}

	public String getKpje() {
		return kpje;
	}

	public void setKpje(String kpje) {
		this.kpje = kpje;
	}

	public String getKpxm() {
		return kpxm;
	}

	public void setKpxm(String kpxm) {
		this.kpxm = kpxm;
	}
}
