/*
 * Plain data holder of six public string fields, each with a matching getter and setter. Because
 * the fields are public, callers can skip the accessors, and nothing checks the values.
 */
package com.solrito.Zxing.entity;

public class MyCard {
	/**
	 * Every field stays null until it is set.
	 */
	public String cName, cMobile, cEmail, cAddress, cWeb, mySpinner;

	public String getCName() {
		return cName;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public String getCMobile() {
		return cMobile;
	}

	public void setCMobile(String cMobile) {
		this.cMobile = cMobile;
	}

	public String getCEmail() {
		return cEmail;
	}

	public void setCEmail(String cEmail) {
		this.cEmail = cEmail;
	}

	public String getCAddress() {
		return cAddress;
	}

	public void setCAddress(String cAddress) {
		this.cAddress = cAddress;
	}

	public String getCWeb() {
		return cWeb;
	}

	public void setCWeb(String cWeb) {
		this.cWeb = cWeb;
	}

	public String getMySpinner() {
		return mySpinner;
	}

	public void setMySpinner(String mySpinner) {
		this.mySpinner = mySpinner;
	}
}
