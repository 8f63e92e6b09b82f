/*
 * Wraps one list of DirectoryCatSetters entries behind a getter and setter.
 */
package com.ixnerex.helpers;

import java.util.ArrayList;

/**
 * The birthdays section of the dashboard; the list stays null until it is set.
 */
public class BirthSectionList {
	private ArrayList<DirectoryCatSetters> addAllBirthList;

	public ArrayList<DirectoryCatSetters> getAddAllBirthList() {
		return addAllBirthList;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show through the
	 * getter.
	 */
	public void setAddAllBirthList(ArrayList<DirectoryCatSetters> addAllBirthList) {
		this.addAllBirthList = addAllBirthList;
	}
}
