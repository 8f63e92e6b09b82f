/*
 * Holds name, mail and phone of one contact as independent String fields; setters store what they
 * are given unchanged, so formatting is up to the caller.
 */
package com.ixnerex.helpers;

/**
 * One contact person of an event. Every value is a String that starts empty.
 */
public class ContactSetters {
	private String mail = "";
	private String name = "";
	private String phone = "";

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
