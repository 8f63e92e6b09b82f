/*
 * Holds one newsletter issue's values as independent Strings; the setters store values exactly as
 * given, with no parsing or checks.
 */
package com.ixnerex.helpers;

/**
 * One newsletter issue. Every value is a String that starts empty, except the download button
 * label, which is "Read" (the label a downloaded issue shows).
 */
public class NewsSetters {
	/**
	 * news_cnt is text, so ordering issues by it needs parsing first; compared as Strings, "10"
	 * comes before "9".
	 */
	private String news_cnt = "";
	private String news_date = "";
	private String news_des = "";
	private String news_id = "";
	private String news_img = "";
	/**
	 * news_pdf and news_img are plain text fields; nothing here fetches or checks what they name.
	 */
	private String news_pdf = "";
	private String news_tit = "";
	private String news_tm = "";
	/**
	 * Nothing in this class changes read, so getRead returns "Read" for every instance.
	 */
	private String read = "Read";
	/**
	 * share_content is stored apart from the title and description; nothing builds it from them.
	 */
	private String share_content = "";

	public String getNews_cnt() {
		return news_cnt;
	}

	public void setNews_cnt(String news_cnt) {
		this.news_cnt = news_cnt;
	}

	public String getNews_date() {
		return news_date;
	}

	public void setNews_date(String news_date) {
		this.news_date = news_date;
	}

	public String getNews_des() {
		return news_des;
	}

	public void setNews_des(String news_des) {
		this.news_des = news_des;
	}

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public String getNews_img() {
		return news_img;
	}

	public void setNews_img(String news_img) {
		this.news_img = news_img;
	}

	public String getNews_pdf() {
		return news_pdf;
	}

	public void setNews_pdf(String news_pdf) {
		this.news_pdf = news_pdf;
	}

	public String getNews_tit() {
		return news_tit;
	}

	public void setNews_tit(String news_tit) {
		this.news_tit = news_tit;
	}

	public String getNews_tm() {
		return news_tm;
	}

	public String getRead() {
		return read;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}
}
