/*
 * Stores one record in String fields, reached through plain getter and setter pairs that assign or
 * return the reference unchanged. The private al_ fields, cmt_act and shareContent start as "".
 * Fields declared without a value, such as approvalStatus and al_chap, read as null until their
 * setter runs. Callers that concatenate or compare values must therefore handle null for that
 * second group. Nothing in the class ties one field to another, so setters may be called in any
 * order.
 */
package com.ixnerex.helpers;

public class AlumniNewSetters {
	private String al_time = "";
	private String al_date = "";
	private String al_image = "";
	private String al_det = "";
	private String al_views = "";
	private String al_likes = "";
	private String cmt_act = "";

	public String getCmt_act() {
		return cmt_act;
	}

	public void setCmt_act(String cmt_act) {
		this.cmt_act = cmt_act;
	}

	/**
	 * This field is package-private and has no initial value, so other classes in
	 * com.ixnerex.helpers can reach it directly and it starts as null. The same holds for each
	 * later field declared without a value.
	 */
	String approvalStatus;

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	String ownerEducation;
	String tags;

	public String getOwnerEducation() {
		return ownerEducation;
	}

	public void setOwnerEducation(String ownerEducation) {
		this.ownerEducation = ownerEducation;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	String ownerType;
	String ownerUserId;

	public String getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(String ownerType) {
		this.ownerType = ownerType;
	}

	public String getOwnerUserId() {
		return ownerUserId;
	}

	public void setOwnerUserId(String ownerUserId) {
		this.ownerUserId = ownerUserId;
	}

	/**
	 * Three fields share one declaration here, and all stay null until their setters run.
	 */
	String authorName, authorImage, checkImage;

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getAuthorImage() {
		return authorImage;
	}

	public void setAuthorImage(String authorImage) {
		this.authorImage = authorImage;
	}

	public String getCheckImage() {
		return checkImage;
	}

	public void setCheckImage(String checkImage) {
		this.checkImage = checkImage;
	}

	/**
	 * These private fields default to "", so their getters return an empty string for a record
	 * that never had them set.
	 */
	private String al_cmts = "";
	private String al_title = "";
	private String al_postby = "";
	private String al_likePr = "";
	private String al_id = "";
	private String shareContent= "";

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getAl_id() {
		return al_id;
	}

	public void setAl_id(String al_id) {
		this.al_id = al_id;
	}

	public String getAl_likePr() {
		return al_likePr;
	}

	public void setAl_likePr(String al_likePr) {
		this.al_likePr = al_likePr;
	}

	public String getAl_postby() {
		return al_postby;
	}

	public void setAl_postby(String al_postby) {
		this.al_postby = al_postby;
	}

	public String getAl_title() {
		return al_title;
	}

	public void setAl_title(String al_title) {
		this.al_title = al_title;
	}

	/**
	 * Unlike the other al_ fields, this one has no initial value, so getAl_chap returns null until
	 * setAl_chap is called.
	 */
	private String al_chap;

	public String getAl_time() {
		return al_time;
	}

	public void setAl_time(String al_time) {
		this.al_time = al_time;
	}

	public String getAl_date() {
		return al_date;
	}

	public void setAl_date(String al_date) {
		this.al_date = al_date;
	}

	public String getAl_image() {
		return al_image;
	}

	public void setAl_image(String al_image) {
		this.al_image = al_image;
	}

	public String getAl_det() {
		return al_det;
	}

	public void setAl_det(String al_det) {
		this.al_det = al_det;
	}

	public String getAl_chap() {
		return al_chap;
	}

	public void setAl_chap(String al_chap) {
		this.al_chap = al_chap;
	}

	public String getAl_views() {
		return al_views;
	}

	public void setAl_views(String al_views) {
		this.al_views = al_views;
	}

	public String getAl_likes() {
		return al_likes;
	}

	public void setAl_likes(String al_likes) {
		this.al_likes = al_likes;
	}

	public String getAl_cmts() {
		return al_cmts;
	}

	public void setAl_cmts(String al_cmts) {
		this.al_cmts = al_cmts;
	}

}
