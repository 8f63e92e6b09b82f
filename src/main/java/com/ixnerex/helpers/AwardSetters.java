/*
 * Carries five public String fields, all starting as "", with getters and setters that pass values
 * straight through. awrd_yr is stored as text, so no numeric parsing or range check happens here,
 * and any such check is left to the caller.
 */
package com.ixnerex.helpers;

public class AwardSetters {
	public String awrd_id = "";
	public String awrd_yr = "";
	public String awrd_tit = "";
	public String awrd_chap = "";
	public String awrd_cnt = "";
	public String getAwrd_id() {
		return awrd_id;
	}
	public void setAwrd_id(String awrd_id) {
		this.awrd_id = awrd_id;
	}
	public String getAwrd_yr() {
		return awrd_yr;
	}
	public void setAwrd_yr(String awrd_yr) {
		this.awrd_yr = awrd_yr;
	}
	public String getAwrd_tit() {
		return awrd_tit;
	}
	public void setAwrd_tit(String awrd_tit) {
		this.awrd_tit = awrd_tit;
	}
	public String getAwrd_chap() {
		return awrd_chap;
	}
	public void setAwrd_chap(String awrd_chap) {
		this.awrd_chap = awrd_chap;
	}
	public String getAwrd_cnt() {
		return awrd_cnt;
	}
	public void setAwrd_cnt(String awrd_cnt) {
		this.awrd_cnt = awrd_cnt;
	}
}
