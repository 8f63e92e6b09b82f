/*
 * Pairs a section header title with its list of JobSetters through plain getters and setters; both
 * fields stay null until set, and the list is held by reference.
 */
package com.ixnerex.alumbook;

import com.ixnerex.helpers.JobSetters;

import java.util.ArrayList;

public class JobsSectionModel {
	private String headerTitle;
	private ArrayList<JobSetters> allItemsJobSetters;
	public ArrayList<JobSetters> getAllItemsJobSetters() { return allItemsJobSetters; }
	public void setAllItemsJobSetters(ArrayList<JobSetters> allItemsJobSetters) { this.allItemsJobSetters = allItemsJobSetters; }
	public String getHeaderTitle() { return headerTitle; }
	public void setHeaderTitle(String headerTitle) {
		this.headerTitle = headerTitle;
	}
}
