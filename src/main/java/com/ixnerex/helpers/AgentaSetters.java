/*
 * Keeps the day, time and agenda text of one agenda line as three independent String fields, each
 * read by its getter and replaced whole by its setter.
 */
package com.ixnerex.helpers;

/**
 * One agenda line of an event: day, time and what happens. Every value is a String that starts
 * empty.
 */
public class AgentaSetters {
	private String agenda = "";
	private String day = "";
	private String time = "";

	public String getAgenda() {
		return agenda;
	}

	/**
	 * Stores the value as given with no checks, so a null passed here is what getAgenda returns
	 * afterwards.
	 */
	public void setAgenda(String agenda) {
		this.agenda = agenda;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
