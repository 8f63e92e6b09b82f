/*
 * Holds the title of one drawer row; FragmentDrawer.getData sets it from the label array.
 */
package com.ixnerex.helpers;

/**
 * One entry of the navigation drawer.
 */
public class NavDrawerItem {
	private String title = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
