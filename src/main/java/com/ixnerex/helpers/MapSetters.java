/*
 * Holds the values of one map marker as eight Strings with getter and setter pairs. The city_ and
 * ctry_ fields form two parallel groups of four that are set independently, so filling one group
 * leaves the other at its empty default.
 */
package com.ixnerex.helpers;

/**
 * One country or city marker of the alumni map with its member count. Every value is a String that
 * starts empty.
 */
public class MapSetters {
	/**
	 * Counts are text, so ordering markers by them needs parsing first; compared as Strings, "10"
	 * comes before "9".
	 */
	private String city_cnt = "";
	/**
	 * city_loc and ctry_loc are single Strings; any parsing of them happens outside this class.
	 */
	private String city_loc = "";
	private String city_name = "";
	/**
	 * The token fields are independent of the names; setting one never updates the other.
	 */
	private String city_tkn = "";
	private String ctry_cnt = "";
	private String ctry_loc = "";
	private String ctry_name = "";
	private String ctry_tkn = "";

	public String getCity_cnt() {
		return city_cnt;
	}

	public void setCity_cnt(String city_cnt) {
		this.city_cnt = city_cnt;
	}

	public String getCity_loc() {
		return city_loc;
	}

	public void setCity_loc(String city_loc) {
		this.city_loc = city_loc;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCity_tkn() {
		return city_tkn;
	}

	public void setCity_tkn(String city_tkn) {
		this.city_tkn = city_tkn;
	}

	public String getCtry_cnt() {
		return ctry_cnt;
	}

	public void setCtry_cnt(String ctry_cnt) {
		this.ctry_cnt = ctry_cnt;
	}

	public String getCtry_loc() {
		return ctry_loc;
	}

	public void setCtry_loc(String ctry_loc) {
		this.ctry_loc = ctry_loc;
	}

	public String getCtry_name() {
		return ctry_name;
	}

	public void setCtry_name(String ctry_name) {
		this.ctry_name = ctry_name;
	}

	public String getCtry_tkn() {
		return ctry_tkn;
	}

	public void setCtry_tkn(String ctry_tkn) {
		this.ctry_tkn = ctry_tkn;
	}
}
