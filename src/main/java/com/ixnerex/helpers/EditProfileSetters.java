/*
 * Holds one record as private String fields, each behind a getter and setter that assign or return
 * the reference without checks. The fields are declared in three blocks by prefix (a_, p_ and c_),
 * and every one starts as "", so a new object returns empty strings until it is filled. Nothing is
 * parsed, so values stay exactly as given: "05" and "5" stored through setP_day remain different
 * strings. A setter given null makes its getter return null. No accessor touches more than one
 * field, so the object can be filled in any order.
 */
package com.ixnerex.helpers;

public class EditProfileSetters {

	private String a_year = "";
	private String a_rollno = "";
	private String a_degree = "";
	private String a_course = "";
	private String a_special = "";

	private String p_fname = "";
	private String p_lname = "";
	private String p_gender = "";
	/**
	 * p_day, p_mnth and p_year are three separate strings. Nothing here combines or validates
	 * them, so a pair such as "31" with "2" is stored exactly as given.
	 */
	private String p_day = "";
	private String p_mnth = "";
	private String p_year = "";
	private String p_martial = "";
	private String p_country = "";
	private String p_state = "";
	private String p_cty = "";
	private String p_father = "";
	private String p_addr = "";

	private String c_mobile = "";
	/**
	 * Each c_ value such as c_mobile sits next to a field such as c_mobvis. The class keeps them
	 * independent, so setting one leaves its neighbour unchanged.
	 */
	private String c_mobvis = "";
	private String c_email = "";
	private String c_mailvis = "";
	private String c_phone = "";
	private String c_phonevis = "";
	private String c_fb = "";
	private String c_ln = "";
	private String c_tw = "";
	private String c_gp = "";
	private String c_web = "";

	/**
	 * The accessors follow the field order (a_, then p_, then c_), with each getter directly
	 * before its setter.
	 */
	public String getA_year() {
		return a_year;
	}

	public void setA_year(String a_year) {
		this.a_year = a_year;
	}

	public String getA_rollno() {
		return a_rollno;
	}

	public void setA_rollno(String a_rollno) {
		this.a_rollno = a_rollno;
	}

	public String getA_degree() {
		return a_degree;
	}

	public void setA_degree(String a_degree) {
		this.a_degree = a_degree;
	}

	public String getA_course() {
		return a_course;
	}

	public void setA_course(String a_course) {
		this.a_course = a_course;
	}

	public String getA_special() {
		return a_special;
	}

	public void setA_special(String a_special) {
		this.a_special = a_special;
	}

	public String getP_fname() {
		return p_fname;
	}

	public void setP_fname(String p_fname) {
		this.p_fname = p_fname;
	}

	public String getP_lname() {
		return p_lname;
	}

	public void setP_lname(String p_lname) {
		this.p_lname = p_lname;
	}

	public String getP_gender() {
		return p_gender;
	}

	public void setP_gender(String p_gender) {
		this.p_gender = p_gender;
	}

	public String getP_day() {
		return p_day;
	}

	public void setP_day(String p_day) {
		this.p_day = p_day;
	}

	public String getP_mnth() {
		return p_mnth;
	}

	public void setP_mnth(String p_mnth) {
		this.p_mnth = p_mnth;
	}

	public String getP_year() {
		return p_year;
	}

	public void setP_year(String p_year) {
		this.p_year = p_year;
	}

	public String getP_martial() {
		return p_martial;
	}

	public void setP_martial(String p_martial) {
		this.p_martial = p_martial;
	}

	public String getP_country() {
		return p_country;
	}

	public void setP_country(String p_country) {
		this.p_country = p_country;
	}

	public String getP_state() {
		return p_state;
	}

	public void setP_state(String p_state) {
		this.p_state = p_state;
	}

	public String getP_cty() {
		return p_cty;
	}

	public void setP_cty(String p_cty) {
		this.p_cty = p_cty;
	}

	public String getP_father() {
		return p_father;
	}

	public void setP_father(String p_father) {
		this.p_father = p_father;
	}

	public String getP_addr() {
		return p_addr;
	}

	public void setP_addr(String p_addr) {
		this.p_addr = p_addr;
	}

	public String getC_mobile() {
		return c_mobile;
	}

	public void setC_mobile(String c_mobile) {
		this.c_mobile = c_mobile;
	}

	public String getC_mobvis() {
		return c_mobvis;
	}

	public void setC_mobvis(String c_mobvis) {
		this.c_mobvis = c_mobvis;
	}

	public String getC_email() {
		return c_email;
	}

	public void setC_email(String c_email) {
		this.c_email = c_email;
	}

	public String getC_mailvis() {
		return c_mailvis;
	}

	public void setC_mailvis(String c_mailvis) {
		this.c_mailvis = c_mailvis;
	}

	public String getC_phone() {
		return c_phone;
	}

	public void setC_phone(String c_phone) {
		this.c_phone = c_phone;
	}

	public String getC_phonevis() {
		return c_phonevis;
	}

	public void setC_phonevis(String c_phonevis) {
		this.c_phonevis = c_phonevis;
	}

	public String getC_fb() {
		return c_fb;
	}

	public void setC_fb(String c_fb) {
		this.c_fb = c_fb;
	}

	public String getC_ln() {
		return c_ln;
	}

	public void setC_ln(String c_ln) {
		this.c_ln = c_ln;
	}

	public String getC_tw() {
		return c_tw;
	}

	public void setC_tw(String c_tw) {
		this.c_tw = c_tw;
	}

	public String getC_gp() {
		return c_gp;
	}

	public void setC_gp(String c_gp) {
		this.c_gp = c_gp;
	}

	public String getC_web() {
		return c_web;
	}

	/**
	 * Stores the reference as passed, including null, which getC_web then returns.
	 */
	public void setC_web(String c_web) {
		this.c_web = c_web;
	}


}
