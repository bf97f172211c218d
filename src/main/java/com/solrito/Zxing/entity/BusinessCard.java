/*
 * Mutable holder of twelve string fields, each with one getter and one setter. Nothing is
 * validated, converted or given a default, so any field that was never set reads as null.
 */
package com.solrito.Zxing.entity;

public class BusinessCard {
	/**
	 * These fields are package-private, so classes in the entity package can read and write them
	 * directly without the accessors.
	 */
	String before_name, phone_number, email, cor, DIV, TIL, ADR, ZIP, FAX, URL,
			TEL, IM;

	public String getBefore_name() {
		return before_name;
	}

	public void setBefore_name(String before_name) {
		this.before_name = before_name;
	}

	public String getPhone_number() {
		return phone_number;
	}

	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCor() {
		return cor;
	}

	public void setCor(String cor) {
		this.cor = cor;
	}

	public String getDIV() {
		return DIV;
	}

	/**
	 * The parameter differs from the field only in letter case, so this bare assignment targets
	 * the field without needing this.
	 */
	public void setDIV(String dIV) {
		DIV = dIV;
	}

	public String getTIL() {
		return TIL;
	}

	public void setTIL(String tIL) {
		TIL = tIL;
	}

	public String getADR() {
		return ADR;
	}

	public void setADR(String aDR) {
		ADR = aDR;
	}

	public String getZIP() {
		return ZIP;
	}

	public void setZIP(String zIP) {
		ZIP = zIP;
	}

	public String getFAX() {
		return FAX;
	}

	public void setFAX(String fAX) {
		FAX = fAX;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getTEL() {
		return TEL;
	}

	public void setTEL(String tEL) {
		TEL = tEL;
	}

	public String getIM() {
		return IM;
	}

	public void setIM(String iM) {
		IM = iM;
	}
}
