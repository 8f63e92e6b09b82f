/*
 * Holds one stored chat message as sixteen independent Strings with getter and setter pairs,
 * covering the text, sender, timestamps, an attachment path and link values; nothing is parsed or
 * derived, so every reader sees exactly the text that was set.
 */
package com.ixnerex.helpers;

/**
 * One chat message as the chat lists show it, read from the local message store. Every value is a
 * String that starts empty.
 */
public class Message {
	/**
	 * date, time and timeV are three separate fields; setting one never updates the others.
	 */
	private String date = "";
	/**
	 * has_link is text, not a boolean, and is kept apart from web_link; nothing here keeps the two
	 * consistent.
	 */
	private String has_link = "";
	/**
	 * id and key_id are independent, and neither is generated here, so uniqueness depends on
	 * whoever sets them.
	 */
	private String id = "";
	private String imageText = "";
	private String imagestatus = "";
	private String key_id = "";
	private String msg = "";
	/**
	 * path is stored as given; nothing checks that a file exists there.
	 */
	private String path = "";
	private String time = "";
	private String timeV = "";
	private String u_id = "";
	private String userimage = "";
	private String web_desc = "";
	private String web_image = "";
	private String web_link = "";
	private String web_title = "";

	public String getDate() {
		return date;
	}

	/**
	 * Setters accept null, after which the getter returns null rather than the empty default.
	 */
	public void setDate(String date) {
		this.date = date;
	}

	public String getHas_link() {
		return has_link;
	}

	public void setHas_link(String has_link) {
		this.has_link = has_link;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageText() {
		return imageText;
	}

	public void setImageText(String imageText) {
		this.imageText = imageText;
	}

	public String getImagestatus() {
		return imagestatus;
	}

	public void setImagestatus(String imagestatus) {
		this.imagestatus = imagestatus;
	}

	public String getKey_id() {
		return key_id;
	}

	public void setKey_id(String key_id) {
		this.key_id = key_id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTimeV() {
		return timeV;
	}

	public void setTimeV(String timeV) {
		this.timeV = timeV;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getUserimage() {
		return userimage;
	}

	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}

	public String getWeb_desc() {
		return web_desc;
	}

	public void setWeb_desc(String web_desc) {
		this.web_desc = web_desc;
	}

	public String getWeb_image() {
		return web_image;
	}

	public void setWeb_image(String web_image) {
		this.web_image = web_image;
	}

	public String getWeb_link() {
		return web_link;
	}

	public void setWeb_link(String web_link) {
		this.web_link = web_link;
	}

	public String getWeb_title() {
		return web_title;
	}

	public void setWeb_title(String web_title) {
		this.web_title = web_title;
	}
}
