/*
 * Holds one album's values as eight independent Strings; nothing is parsed or checked, so a count
 * or a date comes back as the exact text stored.
 */
package com.ixnerex.helpers;

/**
 * One gallery album. Every value is a String that starts empty.
 */
public class GallerySetters {
	/**
	 * gal_cnt is text, so sorting albums by it needs parsing first: compared as Strings, "10"
	 * comes before "9".
	 */
	private String gal_cnt = "";
	private String gal_date = "";
	private String gal_id = "";
	/**
	 * gal_img is plain text; nothing here loads or checks what it names.
	 */
	private String gal_img = "";
	private String gal_name = "";
	private String gal_post = "";
	private String gal_time = "";
	private String gal_type = "";

	public String getGal_cnt() {
		return gal_cnt;
	}

	public void setGal_cnt(String gal_cnt) {
		this.gal_cnt = gal_cnt;
	}

	public String getGal_date() {
		return gal_date;
	}

	public void setGal_date(String gal_date) {
		this.gal_date = gal_date;
	}

	public String getGal_id() {
		return gal_id;
	}

	public void setGal_id(String gal_id) {
		this.gal_id = gal_id;
	}

	public String getGal_img() {
		return gal_img;
	}

	public void setGal_img(String gal_img) {
		this.gal_img = gal_img;
	}

	public String getGal_name() {
		return gal_name;
	}

	public void setGal_name(String gal_name) {
		this.gal_name = gal_name;
	}

	public String getGal_post() {
		return gal_post;
	}

	public void setGal_post(String gal_post) {
		this.gal_post = gal_post;
	}

	public String getGal_time() {
		return gal_time;
	}

	public String getGal_type() {
		return gal_type;
	}

	public void setGal_type(String gal_type) {
		this.gal_type = gal_type;
	}
}
