/*
 * Holds one inbox conversation's values as seven independent Strings with getter and setter pairs,
 * stored exactly as given.
 */
package com.ixnerex.helpers;

/**
 * One conversation of the message inbox. Every value is a String that starts empty.
 */
public class MessageSetters {
	private String alum_id = "";
	private String date = "";
	private String msg = "";
	private String name = "";
	private String prof = "";
	/**
	 * total and unread are text and are not kept in step: setting one leaves the other as it was,
	 * and comparing them needs parsing, since "10" sorts before "9" as text.
	 */
	private String total = "";
	private String unread = "";

	/**
	 * alum_id identifies the other side of the conversation only as far as the caller sets it;
	 * nothing here checks it.
	 */
	public String getAlum_id() {
		return alum_id;
	}

	public void setAlum_id(String alum_id) {
		this.alum_id = alum_id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProf() {
		return prof;
	}

	public void setProf(String prof) {
		this.prof = prof;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getUnread() {
		return unread;
	}

	public void setUnread(String unread) {
		this.unread = unread;
	}
}
