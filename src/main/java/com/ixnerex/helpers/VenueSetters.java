/*
 * Plain holder of four venue strings, each stored and returned unchanged.
 */
package com.ixnerex.helpers;

/**
 * One venue of an event with its map position. Every value is a String that starts empty.
 */
public class VenueSetters {
	private String v_addr = "";
	/**
	 * Coordinates are text with no format check; they have to be parsed as numbers to place a
	 * point on a map.
	 */
	private String v_lat = "";
	private String v_lon = "";
	private String v_name = "";

	public String getV_addr() {
		return v_addr;
	}

	public void setV_addr(String v_addr) {
		this.v_addr = v_addr;
	}

	public String getV_lat() {
		return v_lat;
	}

	public void setV_lat(String v_lat) {
		this.v_lat = v_lat;
	}

	public String getV_lon() {
		return v_lon;
	}

	public void setV_lon(String v_lon) {
		this.v_lon = v_lon;
	}

	public String getV_name() {
		return v_name;
	}

	public void setV_name(String v_name) {
		this.v_name = v_name;
	}
}
