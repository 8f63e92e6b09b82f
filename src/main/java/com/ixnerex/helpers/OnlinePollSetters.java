/*
 * Holds one poll's question, metadata and answer options; the Strings are independent fields
 * stored as given, and the options are a list of answer texts kept in the order they were added.
 */
package com.ixnerex.helpers;

import java.util.ArrayList;

/**
 * One online poll with its answer options. Every String starts empty and the options list starts
 * empty.
 */
public class OnlinePollSetters {
	private String ans_cnt = "";
	private String chap = "";
	private String id = "";
	private String ldate = "";
	/**
	 * getOptions returns this list itself, so adding to the result changes the poll; setOptions
	 * keeps the caller's list by reference, and passing null makes getOptions return null.
	 */
	private ArrayList<String> options = new ArrayList<>();
	private String postd_by = "";
	private String postd_on = "";
	private String ques = "";
	/**
	 * status and type are free text; no set of allowed values is enforced here.
	 */
	private String status = "";
	private String title = "";
	private String type = "";
	/**
	 * user_ansd and ans_cnt are independent; setting one never updates the other, and ans_cnt
	 * needs parsing before any arithmetic.
	 */
	private String user_ansd = "";
	private String token = "";

	public String getAns_cnt() {
		return ans_cnt;
	}

	public void setAns_cnt(String ans_cnt) {
		this.ans_cnt = ans_cnt;
	}

	public String getChap() {
		return chap;
	}

	public void setChap(String chap) {
		this.chap = chap;
	}

	public String getId() {
		return id;
	}

	/**
	 * Setters accept null, after which the getter returns null rather than the empty default.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getLdate() {
		return ldate;
	}

	public void setLdate(String ldate) {
		this.ldate = ldate;
	}

	public ArrayList<String> getOptions() {
		return options;
	}

	public void setOptions(ArrayList<String> options) {
		this.options = options;
	}

	public String getPostd_by() {
		return postd_by;
	}

	public void setPostd_by(String postd_by) {
		this.postd_by = postd_by;
	}

	public String getPostd_on() {
		return postd_on;
	}

	public void setPostd_on(String postd_on) {
		this.postd_on = postd_on;
	}

	public String getQues() {
		return ques;
	}

	public void setQues(String ques) {
		this.ques = ques;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUser_ansd() {
		return user_ansd;
	}

	public void setUser_ansd(String user_ansd) {
		this.user_ansd = user_ansd;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
