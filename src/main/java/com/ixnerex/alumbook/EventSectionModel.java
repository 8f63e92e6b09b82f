/*
 * Pairs a section header title with the list of EventSetters items shown under it; setters store
 * the given references, getters return them unchanged, and both fields are null until set.
 */
package com.ixnerex.alumbook;

import com.ixnerex.helpers.EventSetters;

import java.util.ArrayList;

public class EventSectionModel {
    private String headerTitle;
    private ArrayList<EventSetters> allItemsEventSetters;

    public ArrayList<EventSetters> getAllItemsEventSetters() {
        return allItemsEventSetters;
    }

    public void setAllItemsEventSetters(ArrayList<EventSetters> allItemsEventSetters) {
        this.allItemsEventSetters = allItemsEventSetters;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }
}
