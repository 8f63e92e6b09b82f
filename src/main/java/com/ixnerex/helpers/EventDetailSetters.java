/*
 * Holds one record's display values as mutable String properties, each behind a plain getter and
 * setter pair with no logic between them. Nothing is parsed, checked or derived. A setter stores
 * whatever reference it is given, null included, and the matching getter returns that same
 * reference. Instances share no state and need no particular call order, and any property left
 * unset reads as its initializer.
 */
package com.ixnerex.helpers;

/**
 * Has only the implicit no-argument constructor, so a caller creates an empty instance and fills
 * it one setter at a time.
 */
public class EventDetailSetters {
	/**
	 * Every private field starts as the empty string, so a getter called before its setter returns
	 * "" rather than null, and callers checking for absence must test for emptiness.
	 */
	private String evnt_img = "";
	private String evnt_tit = "";
	private String evnt_days = "";
	private String evnt_strt = "";
	private String evnt_end = "";
	private String evnt_dstrt = "";
	private String evnt_dend = "";
	private String evnt_des = "";
	private String evnt_type = "";
	private String evnt_chap = "";
	private String evnt_al_reg = "";
	private String evnt_reg_cnt = "";
	private String evnt_user_reg = "";
	private String evnt_ulike = "";
	private String evnt_like = "";
	private String evnt_cmt = "";
	private String evnt_vw = "";
	private String evnt_postby = "";
	private String evnt_postdate = "";

	/**
	 * These fields follow the same empty-string default as the block above and are declared apart
	 * from it.
	 */
	private String registertext = "";
	private String location = "";
	private String evnt_id = "";
	private String evnt_dayname = "";
	private String sharecont = "";
	private String evnt_guest="";
	/**
	 * Unlike every other field here, guestAllowed has no initializer and package-private access.
	 * It reads null until it is set, and code in com.ixnerex.helpers can assign it without calling
	 * setGuestAllowed.
	 */
	String guestAllowed;

	public String getRegistertext() {
		return registertext;
	}

	public void setRegistertext(String registertext) {
		this.registertext = registertext;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getSharecont() {
		return sharecont;
	}

	public void setSharecont(String sharecont) {
		this.sharecont = sharecont;
	}

	/**
	 * This is the only getter that returns null on a fresh instance, because guestAllowed is never
	 * given a default.
	 */
	public String getGuestAllowed() {
		return guestAllowed;
	}

	/**
	 * Accepts any string, including null; the value is not checked against a fixed set.
	 */
	public void setGuestAllowed(String guestAllowed) {
		this.guestAllowed = guestAllowed;
	}

	public String getEvnt_guest() {
		return evnt_guest;
	}

	public void setEvnt_guest(String evnt_guest) {
		this.evnt_guest = evnt_guest;
	}

	public String getEvnt_dayname() {
		return evnt_dayname;
	}

	public void setEvnt_dayname(String evnt_dayname) {
		this.evnt_dayname = evnt_dayname;
	}

	public String getEvnt_id() {
		return evnt_id;
	}

	public void setEvnt_id(String evnt_id) {
		this.evnt_id = evnt_id;
	}

	public String getEvnt_img() {
		return evnt_img;
	}

	public void setEvnt_img(String evnt_img) {
		this.evnt_img = evnt_img;
	}

	public String getEvnt_tit() {
		return evnt_tit;
	}

	public void setEvnt_tit(String evnt_tit) {
		this.evnt_tit = evnt_tit;
	}

	public String getEvnt_days() {
		return evnt_days;
	}

	public void setEvnt_days(String evnt_days) {
		this.evnt_days = evnt_days;
	}

	public String getEvnt_strt() {
		return evnt_strt;
	}

	public void setEvnt_strt(String evnt_strt) {
		this.evnt_strt = evnt_strt;
	}

	public String getEvnt_end() {
		return evnt_end;
	}

	public void setEvnt_end(String evnt_end) {
		this.evnt_end = evnt_end;
	}

	public String getEvnt_dstrt() {
		return evnt_dstrt;
	}

	public void setEvnt_dstrt(String evnt_dstrt) {
		this.evnt_dstrt = evnt_dstrt;
	}

	public String getEvnt_dend() {
		return evnt_dend;
	}

	public void setEvnt_dend(String evnt_dend) {
		this.evnt_dend = evnt_dend;
	}

	public String getEvnt_des() {
		return evnt_des;
	}

	public void setEvnt_des(String evnt_des) {
		this.evnt_des = evnt_des;
	}

	public String getEvnt_type() {
		return evnt_type;
	}

	public void setEvnt_type(String evnt_type) {
		this.evnt_type = evnt_type;
	}

	public String getEvnt_chap() {
		return evnt_chap;
	}

	public void setEvnt_chap(String evnt_chap) {
		this.evnt_chap = evnt_chap;
	}

	public String getEvnt_al_reg() {
		return evnt_al_reg;
	}

	public void setEvnt_al_reg(String evnt_al_reg) {
		this.evnt_al_reg = evnt_al_reg;
	}

	public String getEvnt_reg_cnt() {
		return evnt_reg_cnt;
	}

	/**
	 * Stores the text unchanged; no numeric conversion happens here, so a caller needing a number
	 * must parse the value itself.
	 */
	public void setEvnt_reg_cnt(String evnt_reg_cnt) {
		this.evnt_reg_cnt = evnt_reg_cnt;
	}

	public String getEvnt_user_reg() {
		return evnt_user_reg;
	}

	public void setEvnt_user_reg(String evnt_user_reg) {
		this.evnt_user_reg = evnt_user_reg;
	}

	public String getEvnt_ulike() {
		return evnt_ulike;
	}

	public void setEvnt_ulike(String evnt_ulike) {
		this.evnt_ulike = evnt_ulike;
	}

	public String getEvnt_like() {
		return evnt_like;
	}

	public void setEvnt_like(String evnt_like) {
		this.evnt_like = evnt_like;
	}

	public String getEvnt_cmt() {
		return evnt_cmt;
	}

	public void setEvnt_cmt(String evnt_cmt) {
		this.evnt_cmt = evnt_cmt;
	}

	public String getEvnt_vw() {
		return evnt_vw;
	}

	public void setEvnt_vw(String evnt_vw) {
		this.evnt_vw = evnt_vw;
	}

	public String getEvnt_postby() {
		return evnt_postby;
	}

	public void setEvnt_postby(String evnt_postby) {
		this.evnt_postby = evnt_postby;
	}

	public String getEvnt_postdate() {
		return evnt_postdate;
	}

	/**
	 * Keeps the caller's string as is, with no format check or date parsing, so sorting or
	 * comparing must be done by readers after they parse it.
	 */
	public void setEvnt_postdate(String evnt_postdate) {
		this.evnt_postdate = evnt_postdate;
	}

}
