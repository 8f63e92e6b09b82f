/*
 * Holds the values of one friend or request row as independent Strings that are read and set one
 * at a time; nothing ties the fields together, so a caller can fill some and leave the rest empty.
 */
package com.ixnerex.helpers;

/**
 * One friend or friend request row. Every value is a String that starts empty.
 */
public class FriendSetters {
	/**
	 * countrycode and mobile are stored apart, and nothing here joins them.
	 */
	private String countrycode = "";
	private String f_cou = "";
	private String f_deg = "";
	/**
	 * f_id and f_reqId are separate fields; setting one never changes the other.
	 */
	private String f_id = "";
	private String f_name = "";
	private String f_prf = "";
	private String f_reqId = "";
	private String f_year = "";
	private String mobile = "";
	private String tCount = "";

	public String getCountrycode() {
		return countrycode;
	}

	/**
	 * Setters keep the value as given, null included, after which the getter returns null rather
	 * than the empty default.
	 */
	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public String getF_cou() {
		return f_cou;
	}

	public void setF_cou(String f_cou) {
		this.f_cou = f_cou;
	}

	public String getF_deg() {
		return f_deg;
	}

	public void setF_deg(String f_deg) {
		this.f_deg = f_deg;
	}

	public String getF_id() {
		return f_id;
	}

	public void setF_id(String f_id) {
		this.f_id = f_id;
	}

	public String getF_name() {
		return f_name;
	}

	public void setF_name(String f_name) {
		this.f_name = f_name;
	}

	public String getF_prf() {
		return f_prf;
	}

	public void setF_prf(String f_prf) {
		this.f_prf = f_prf;
	}

	public String getF_reqId() {
		return f_reqId;
	}

	public void setF_reqId(String f_reqId) {
		this.f_reqId = f_reqId;
	}

	public String getF_year() {
		return f_year;
	}

	public void setF_year(String f_year) {
		this.f_year = f_year;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String gettCount() {
		return tCount;
	}
}
