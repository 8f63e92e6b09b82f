/*
 * A plain holder of one history row. Each setter stores its argument as given, null included, and
 * each getter returns it unchanged, with no checks or derived values.
 */
package com.ixnerex.helpers;

/**
 * One row of a member's work or education history as the profile screens list it. Every value is
 * a String that starts empty.
 */
public class WorkInfoSetters {
	private String wf_company = "";
	private String wf_domain = "";
	/**
	 * The from and to values are kept as text, so nothing here checks their format or that one
	 * comes before the other.
	 */
	private String wf_from = "";
	/**
	 * wf_id is just another string here; nothing in this class enforces uniqueness.
	 */
	private String wf_id = "";
	private String wf_location = "";
	private String wf_position = "";
	private String wf_to = "";
	private String wf_type = "";
	private String wf_service = "";

	public String getWf_company() {
		return wf_company;
	}

	public void setWf_company(String wf_company) {
		this.wf_company = wf_company;
	}

	public String getWf_domain() {
		return wf_domain;
	}

	public void setWf_domain(String wf_domain) {
		this.wf_domain = wf_domain;
	}

	public String getWf_from() {
		return wf_from;
	}

	public void setWf_from(String wf_from) {
		this.wf_from = wf_from;
	}

	public String getWf_id() {
		return wf_id;
	}

	public void setWf_id(String wf_id) {
		this.wf_id = wf_id;
	}

	public String getWf_location() {
		return wf_location;
	}

	public void setWf_location(String wf_location) {
		this.wf_location = wf_location;
	}

	public String getWf_position() {
		return wf_position;
	}

	public void setWf_position(String wf_position) {
		this.wf_position = wf_position;
	}

	public String getWf_to() {
		return wf_to;
	}

	public void setWf_to(String wf_to) {
		this.wf_to = wf_to;
	}

	public String getWf_type() {
		return wf_type;
	}

	public void setWf_type(String wf_type) {
		this.wf_type = wf_type;
	}

	public void setWf_service(String wf_service) {
		this.wf_service = wf_service;
	}
}
