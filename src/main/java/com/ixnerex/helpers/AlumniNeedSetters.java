/*
 * Holds one record as a set of String fields, each with a getter and setter that return or replace
 * the value directly, with no checks or conversion. All fields are public and start as "", so
 * callers may use either the field or its accessor and see the same value. An unset field reads as
 * "" rather than null, unless null is passed to a setter. No accessor depends on another, so calls
 * can come in any order, and the object carries no state beyond the fields themselves.
 */
package com.ixnerex.helpers;

public class AlumniNeedSetters {
	public String need_id = "";
	public String need_token = "";
	public String need_cat = "";
	/**
	 * Several fields share one declaration here and on the next lines, but each still gets its own
	 * accessor pair further down.
	 */
	public String need_cont = "",need_view = "",need_rep = "";
	public String need_follow = "",need_pic = "",need_uname = "",need_cour = "",need_dat = "",need_stat = "",n_user_id = "";
	public String need_com = "";
	/**
	 * need_share and share_need are separate fields with separate accessors, so setting one leaves
	 * the other unchanged.
	 */
	public String need_share = "",share_need = "";


	public String getShare_need() {
		return share_need;
	}

	public void setShare_need(String share_need) {
		this.share_need = share_need;
	}

	/**
	 * These are declared among the accessors, but as instance fields they are set to "" before any
	 * method can run, so their position has no effect.
	 */
	public String completedText = "", statusText = "";

	public String getNeed_share() {
		return need_share;
	}

	public String getCompletedText() {
		return completedText;
	}

	public void setCompletedText(String completedText) {
		this.completedText = completedText;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public void setNeed_share(String need_share) {
		this.need_share = need_share;
	}



	public String getNeed_com() {
		return need_com;
	}
	public void setNeed_com(String need_com) {
		this.need_com = need_com;
	}

	public String getN_user_id() {
		return n_user_id;
	}
	public void setN_user_id(String n_user_id) {
		this.n_user_id = n_user_id;
	}

	public String getNeed_id() {
		return need_id;
	}
	public void setNeed_id(String need_id) {
		this.need_id = need_id;
	}
	public String getNeed_token() {
		return need_token;
	}
	public void setNeed_token(String need_token) {
		this.need_token = need_token;
	}

	public String getNeed_cat() {
		return need_cat;
	}

	public String getNeed_stat() {
		return need_stat;
	}
	public void setNeed_stat(String need_stat) {
		this.need_stat = need_stat;
	}

	/**
	 * This setter sits apart from getNeed_cat, but both read and write the same field.
	 */
	public void setNeed_cat(String need_cat) {
		this.need_cat = need_cat;
	}
	public String getNeed_cont() {
		return need_cont;
	}
	public void setNeed_cont(String need_cont) {
		this.need_cont = need_cont;
	}
	public String getNeed_view() {
		return need_view;
	}
	public void setNeed_view(String need_view) {
		this.need_view = need_view;
	}
	public String getNeed_rep() {
		return need_rep;
	}
	public void setNeed_rep(String need_rep) {
		this.need_rep = need_rep;
	}
	public String getNeed_follow() {
		return need_follow;
	}
	public void setNeed_follow(String need_follow) {
		this.need_follow = need_follow;
	}
	public String getNeed_pic() {
		return need_pic;
	}
	public void setNeed_pic(String need_pic) {
		this.need_pic = need_pic;
	}
	public String getNeed_uname() {
		return need_uname;
	}
	public void setNeed_uname(String need_uname) {
		this.need_uname = need_uname;
	}
	public String getNeed_cour() {
		return need_cour;
	}
	public void setNeed_cour(String need_cour) {
		this.need_cour = need_cour;
	}
	public String getNeed_dat() {
		return need_dat;
	}
	public void setNeed_dat(String need_dat) {
		this.need_dat = need_dat;
	}
}
