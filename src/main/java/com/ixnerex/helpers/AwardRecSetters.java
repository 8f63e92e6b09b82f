/*
 * Holds one record as six public String fields that start as "", each paired with a getter and
 * setter that return or replace the value as given. Because the fields are public, a write through
 * the field and a write through the setter land in the same place.
 */
package com.ixnerex.helpers;

public class AwardRecSetters {
	public String awrd_rec_id = "";
	public String awrd_rec_name = "";
	public String awrd_rec_pic = "";
	public String awrd_rec_cou = "";
	public String awrd_rec_wrk = "";
	/**
	 * Declared last among the fields but given its accessors first; the order has no effect on
	 * behaviour.
	 */
	public String awrd_u_stat = "";
	public String getAwrd_u_stat() {
		return awrd_u_stat;
	}

	public void setAwrd_u_stat(String awrd_u_stat) {
		this.awrd_u_stat = awrd_u_stat;
	}

	public String getAwrd_rec_id() {
		return awrd_rec_id;
	}

	public void setAwrd_rec_id(String awrd_rec_id) {
		this.awrd_rec_id = awrd_rec_id;
	}

	public String getAwrd_rec_name() {
		return awrd_rec_name;
	}

	public void setAwrd_rec_name(String awrd_rec_name) {
		this.awrd_rec_name = awrd_rec_name;
	}

	public String getAwrd_rec_pic() {
		return awrd_rec_pic;
	}

	public void setAwrd_rec_pic(String awrd_rec_pic) {
		this.awrd_rec_pic = awrd_rec_pic;
	}

	public String getAwrd_rec_cou() {
		return awrd_rec_cou;
	}

	public void setAwrd_rec_cou(String awrd_rec_cou) {
		this.awrd_rec_cou = awrd_rec_cou;
	}

	public String getAwrd_rec_wrk() {
		return awrd_rec_wrk;
	}

	public void setAwrd_rec_wrk(String awrd_rec_wrk) {
		this.awrd_rec_wrk = awrd_rec_wrk;
	}
}
