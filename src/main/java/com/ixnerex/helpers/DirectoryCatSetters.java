/*
 * Stores one record in String fields with plain getters and setters that neither check nor convert
 * what they store. Visibility and defaults are mixed: the private fields start as "" and
 * call_option is public. country_code, mobNo and applied_on are package-private, and country_code
 * and mobNo stay null until set. Values such as al_classcount, al_batchcount and al_yearcount are
 * text, so any arithmetic on them requires the caller to parse them first.
 */
package com.ixnerex.helpers;

public class DirectoryCatSetters {
	private String al_name = "";
	private String al_deg = "";
	private String al_loc = "";
	private String al_pos = "";
	private String al_cat_id = "";
	private String al_app = "";
	private String al_img = "";
	/**
	 * This field is public, so any class can assign it without calling setCall_option; both routes
	 * change the same field.
	 */
	public String call_option="";
	/**
	 * No initial value is given, so getCountry_code returns null until setCountry_code runs.
	 */
	String country_code;

	public String getCountry_code() {
		return country_code;
	}

	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}

	public String getCall_option() {
		return call_option;
	}

	public void setCall_option(String call_option) {
		this.call_option = call_option;
	}

	private String al_ver = "";
	private String al_classcount = "";

	/**
	 * Returns null if setMobNo has never been called, because mobNo is declared further down
	 * without a value.
	 */
	public String getMobNo() {
		return mobNo;
	}
	public String getApplied_on() {
		return applied_on;
	}

	public void setApplied_on(String applied_on) {
		this.applied_on = applied_on;
	}

	public void setMobNo(String mobNo) {
		this.mobNo = mobNo;
	}

	String mobNo;

	public String getAl_batchcount() {
		return al_batchcount;
	}

	public void setAl_batchcount(String al_batchcount) {
		this.al_batchcount = al_batchcount;
	}

	private String al_batchcount = "";

	/**
	 * Package-private with a default of "", unlike mobNo, so an unset value reads as empty rather
	 * than null.
	 */
	String applied_on = "";

	public String getAl_yearcount() {
		return al_yearcount;
	}

	public void setAl_yearcount(String al_yearcount) {
		this.al_yearcount = al_yearcount;
	}

	private String al_yearcount = "";

	public String getAl_classcount() {
		return al_classcount;
	}

	public void setAl_classcount(String al_classcount) {
		this.al_classcount = al_classcount;
	}

	public String getAl_ver() {
		return al_ver;
	}

	public void setAl_ver(String al_ver) {
		this.al_ver = al_ver;
	}

	public String getAl_img() {
		return al_img;
	}

	public void setAl_img(String al_img) {
		this.al_img = al_img;
	}



	public String getAl_name() {
		return al_name;
	}

	public void setAl_name(String al_name) {
		this.al_name = al_name;
	}

	public String getAl_deg() {
		return al_deg;
	}

	public void setAl_deg(String al_deg) {
		this.al_deg = al_deg;
	}

	public String getAl_loc() {
		return al_loc;
	}

	public void setAl_loc(String al_loc) {
		this.al_loc = al_loc;
	}

	public String getAl_pos() {
		return al_pos;
	}

	public void setAl_pos(String al_pos) {
		this.al_pos = al_pos;
	}

	public String getAl_cat_id() {
		return al_cat_id;
	}

	public void setAl_cat_id(String al_cat_id) {
		this.al_cat_id = al_cat_id;
	}

	public String getAl_app() {
		return al_app;
	}

	public void setAl_app(String al_app) {
		this.al_app = al_app;
	}
}
