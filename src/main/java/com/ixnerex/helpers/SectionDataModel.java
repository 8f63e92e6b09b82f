/*
 * A single list reference with a getter and setter; the getter hands out the very list last set,
 * so edits through it are shared by every holder.
 */
package com.ixnerex.helpers;

import java.util.ArrayList;

/**
 * The help requests section of the dashboard; the list stays null until it is set.
 */
public class SectionDataModel {
	private ArrayList<AlumniNeedSetters> allItemsInSection;

	public ArrayList<AlumniNeedSetters> getAllItemsInSection() {
		return allItemsInSection;
	}

	public void setAllItemsInSection(ArrayList<AlumniNeedSetters> allItemsInSection) {
		this.allItemsInSection = allItemsInSection;
	}
}
