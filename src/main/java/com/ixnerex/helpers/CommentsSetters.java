/*
 * Holds one record in private fields behind getter and setter pairs that store and return values
 * unchanged. Every field except like_status is a String initialised to "", so unset text reads as
 * empty rather than null. like_status is an int and starts at 0.
 */
package com.ixnerex.helpers;

public class CommentsSetters {

	private String cmt_name = "";
	private String cmt_msg = "";
	private String cmt_image = "";
	private String cmt_time = "";
	private String cmt_id = "";
	/**
	 * An int that is separate from the String like_status1. Nothing here links the two, so setting
	 * one does not update the other.
	 */
	private int like_status;
	/**
	 * Counts are held as Strings, so a value such as "12" is never parsed here, and arithmetic on
	 * it needs a conversion first.
	 */
	private String like_count = "";
	private String like_status1 = "";

	public String getLike_status1() {
		return like_status1;
	}

	public void setLike_status1(String like_status1) {
		this.like_status1 = like_status1;
	}

	public int getLike_status() {
		return like_status;
	}

	public void setLike_status(int like_status) {
		this.like_status = like_status;
	}

	public String getLike_count() {
		return like_count;
	}

	public void setLike_count(String like_count) {
		this.like_count = like_count;
	}

	public String getReply_count() {
		return reply_count;
	}

	public void setReply_count(String reply_count) {
		this.reply_count = reply_count;
	}

	/**
	 * Declared after the methods that use it, but Java sets it to "" before any of them can run.
	 */
	private String reply_count = "";
	private String cmt_act = "", cmt_user = "";
	private String commentimage = "";

	public String getCommentimage() {
		return commentimage;
	}

	public void setCommentimage(String commentimage) {
		this.commentimage = commentimage;
	}

	public String getCmt_user() {
		return cmt_user;
	}

	public void setCmt_user(String cmt_user) {
		this.cmt_user = cmt_user;
	}

	public String getCmt_act() {
		return cmt_act;
	}

	public void setCmt_act(String cmt_act) {
		this.cmt_act = cmt_act;
	}

	public String getCmt_id() {
		return cmt_id;
	}

	public void setCmt_id(String cmt_id) {
		this.cmt_id = cmt_id;
	}

	public String getCmt_name() {
		return cmt_name;
	}

	public void setCmt_name(String cmt_name) {
		this.cmt_name = cmt_name;
	}

	public String getCmt_msg() {
		return cmt_msg;
	}

	public void setCmt_msg(String cmt_msg) {
		this.cmt_msg = cmt_msg;
	}

	public String getCmt_image() {
		return cmt_image;
	}

	public void setCmt_image(String cmt_image) {
		this.cmt_image = cmt_image;
	}

	public String getCmt_time() {
		return cmt_time;
	}

	public void setCmt_time(String cmt_time) {
		this.cmt_time = cmt_time;
	}
}
