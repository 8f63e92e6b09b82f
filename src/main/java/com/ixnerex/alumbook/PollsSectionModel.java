/*
 * Pairs a section header title with its list of OnlinePollSetters items through plain getters and
 * setters, with no copying or validation; both fields start as null.
 */
package com.ixnerex.alumbook;

import com.ixnerex.helpers.OnlinePollSetters;

import java.util.ArrayList;

public class PollsSectionModel {
    private String headerTitle;
    private ArrayList<OnlinePollSetters> allItemsPollsSetters;

    public ArrayList<OnlinePollSetters> getAllItemsPollsSetters()
    {
        return allItemsPollsSetters;
    }

    public void setAllItemsPollsSetters(ArrayList<OnlinePollSetters> allItemsPollsSetters)
    {
        this.allItemsPollsSetters = allItemsPollsSetters;
    }

    public String getHeaderTitle()
    {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle)
    {
        this.headerTitle = headerTitle;
    }
}
