/*
 * Holds the text values of one job post as seventeen independent String fields with a getter and
 * setter each; no value is parsed, checked or derived from another, so flags, ids and amounts come
 * back exactly as stored.
 */
package com.ixnerex.helpers;

/**
 * One job post as the career lists show it. Every value is a String that starts empty.
 */
public class JobSetters {
	/**
	 * Every setter stores its argument unchanged, null included, after which the matching getter
	 * returns null instead of the empty default.
	 */
	private String application = "";
	/**
	 * is_applied is text, not a boolean; callers decide which values it takes, and comparing it
	 * needs equals on the String.
	 */
	private String is_applied = "";
	private String job_cmpy = "";
	private String job_dom = "";
	private String job_exp = "";
	private String job_expir = "";
	/**
	 * job_id and job_token are separate fields; setting one never changes the other.
	 */
	private String job_id = "";
	private String job_loc = "";
	/**
	 * job_sal and job_exp are text, so any numeric comparison needs parsing first, and a value
	 * that is not a number cannot be parsed.
	 */
	private String job_sal = "";
	private String job_tit = "";
	private String job_tm = "";
	private String job_token = "";
	private String personal = "";
	private String reference_type = "";
	/**
	 * reflink is stored as given; nothing checks that it is a well-formed link.
	 */
	private String reflink = "";
	private String share_job = "";
	private String status = "";

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getIs_applied() {
		return is_applied;
	}

	public void setIs_applied(String is_applied) {
		this.is_applied = is_applied;
	}

	public String getJob_cmpy() {
		return job_cmpy;
	}

	public void setJob_cmpy(String job_cmpy) {
		this.job_cmpy = job_cmpy;
	}

	public String getJob_dom() {
		return job_dom;
	}

	public void setJob_dom(String job_dom) {
		this.job_dom = job_dom;
	}

	public String getJob_exp() {
		return job_exp;
	}

	public void setJob_exp(String job_exp) {
		this.job_exp = job_exp;
	}

	public String getJob_expir() {
		return job_expir;
	}

	public void setJob_expir(String job_expir) {
		this.job_expir = job_expir;
	}

	public String getJob_id() {
		return job_id;
	}

	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}

	public String getJob_loc() {
		return job_loc;
	}

	public void setJob_loc(String job_loc) {
		this.job_loc = job_loc;
	}

	public String getJob_sal() {
		return job_sal;
	}

	public void setJob_sal(String job_sal) {
		this.job_sal = job_sal;
	}

	public String getJob_tit() {
		return job_tit;
	}

	public void setJob_tit(String job_tit) {
		this.job_tit = job_tit;
	}

	public String getJob_tm() {
		return job_tm;
	}

	public void setJob_tm(String job_tm) {
		this.job_tm = job_tm;
	}

	public String getJob_token() {
		return job_token;
	}

	public void setJob_token(String job_token) {
		this.job_token = job_token;
	}

	public String getPersonal() {
		return personal;
	}

	public void setPersonal(String personal) {
		this.personal = personal;
	}

	public String getReference_type() {
		return reference_type;
	}

	public void setReference_type(String reference_type) {
		this.reference_type = reference_type;
	}

	public String getReflink() {
		return reflink;
	}

	public void setReflink(String reflink) {
		this.reflink = reflink;
	}

	public String getShare_job() {
		return share_job;
	}

	public void setShare_job(String share_job) {
		this.share_job = share_job;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
