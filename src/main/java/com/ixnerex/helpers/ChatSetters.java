/*
 * Collects the sender id, text and time of one chat line through setters; each call overwrites its
 * field with the value given, null included.
 */
package com.ixnerex.helpers;

/**
 * One chat line: who sent it, the text and the time. Every value is a String that starts empty.
 */
public class ChatSetters {
	private String msg = "";
	private String time = "";
	private String u_id = "";

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
}
