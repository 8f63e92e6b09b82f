/*
 * Carries a second, shorter set of record values as String properties, each behind a getter and
 * setter pair with no validation. Every field, guestAllowed included, starts as the empty string,
 * so no getter returns null unless a caller stored null. Values pass through unchanged in both
 * directions, and no method combines fields or depends on call order.
 */
package com.ixnerex.helpers;

/**
 * Only the implicit no-argument constructor exists, so instances start empty and are populated
 * through setters.
 */
public class EventSetters {
	private String evt_name = "";
	private String evt_img = "";
	private String evt_type = "";
	private String evt_addr = "";
	private String evt_chap = "";
	private String evt_loc = "";
	private String evt_news_vw = "";
	private String evt_news_cmts = "";
	private String evt_news_like = "";
	private String evt_cnt = "";
	private String evt_date = "";
	private String evt_tm = "";
	private String evt_venue = "";
	/**
	 * Package-private rather than private, so classes in com.ixnerex.helpers can read or overwrite
	 * guestAllowed directly, bypassing both accessors.
	 */
	String guestAllowed = "";

	private String evt_active = "";
	private String evt_id = "";
	 /**
	  * These four fields are indented differently but behave like the rest: private, empty by
	  * default, and reachable only through their accessors.
	  */
	 private String evt_allow_reg = "";
	 private String evt_usr_reg = "";
	 private String evt_usr_lik = "";
	 private String share_event = "";
	
	public String getGuestAllowed() {
		return guestAllowed;
	}

	/**
	 * Stores the argument as given. Passing null replaces the empty-string default, after which
	 * getGuestAllowed returns null.
	 */
	public void setGuestAllowed(String guestAllowed) {
		this.guestAllowed = guestAllowed;
	}

	public String getEvt_venue() {
		return evt_venue;
	}

	public void setEvt_venue(String evt_venue) {
		this.evt_venue = evt_venue;
	}

	public String getShare_event() {
		return share_event;
	}

	public void setShare_event(String share_event) {
		this.share_event = share_event;
	}

	public String getEvt_usr_lik() {
		return evt_usr_lik;
	}

	public void setEvt_usr_lik(String evt_usr_lik) {
		this.evt_usr_lik = evt_usr_lik;
	}

	public String getEvt_allow_reg() {
		return evt_allow_reg;
	}

	public void setEvt_allow_reg(String evt_allow_reg) {
		this.evt_allow_reg = evt_allow_reg;
	}

	public String getEvt_usr_reg() {
		return evt_usr_reg;
	}

	public void setEvt_usr_reg(String evt_usr_reg) {
		this.evt_usr_reg = evt_usr_reg;
	}

	public String getEvt_id() {
		return evt_id;
	}

	public void setEvt_id(String evt_id) {
		this.evt_id = evt_id;
	}

	public String getEvt_name() {
		return evt_name;
	}

	public void setEvt_name(String evt_name) {
		this.evt_name = evt_name;
	}

	public String getEvt_img() {
		return evt_img;
	}

	public void setEvt_img(String evt_img) {
		this.evt_img = evt_img;
	}

	public String getEvt_type() {
		return evt_type;
	}

	public void setEvt_type(String evt_type) {
		this.evt_type = evt_type;
	}

	public String getEvt_addr() {
		return evt_addr;
	}

	public void setEvt_addr(String evt_addr) {
		this.evt_addr = evt_addr;
	}

	public String getEvt_chap() {
		return evt_chap;
	}

	public void setEvt_chap(String evt_chap) {
		this.evt_chap = evt_chap;
	}

	public String getEvt_loc() {
		return evt_loc;
	}

	public void setEvt_loc(String evt_loc) {
		this.evt_loc = evt_loc;
	}

	public String getEvt_news_vw() {
		return evt_news_vw;
	}

	public void setEvt_news_vw(String evt_news_vw) {
		this.evt_news_vw = evt_news_vw;
	}

	public String getEvt_news_cmts() {
		return evt_news_cmts;
	}

	public void setEvt_news_cmts(String evt_news_cmts) {
		this.evt_news_cmts = evt_news_cmts;
	}

	public String getEvt_news_like() {
		return evt_news_like;
	}

	public void setEvt_news_like(String evt_news_like) {
		this.evt_news_like = evt_news_like;
	}

	public String getEvt_cnt() {
		return evt_cnt;
	}

	/**
	 * No numeric conversion is done, so text such as "12" stays a string, and any arithmetic on it
	 * needs parsing by the caller.
	 */
	public void setEvt_cnt(String evt_cnt) {
		this.evt_cnt = evt_cnt;
	}

	public String getEvt_date() {
		return evt_date;
	}

	public void setEvt_date(String evt_date) {
		this.evt_date = evt_date;
	}

	public String getEvt_tm() {
		return evt_tm;
	}

	public void setEvt_tm(String evt_tm) {
		this.evt_tm = evt_tm;
	}

	public String getEvt_active() {
		return evt_active;
	}

	/**
	 * Any string is accepted and nothing maps it to a boolean, so callers decide how to interpret
	 * the stored value.
	 */
	public void setEvt_active(String evt_active) {
		this.evt_active = evt_active;
	}

}
