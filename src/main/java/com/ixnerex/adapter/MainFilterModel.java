/*
 * A mutable row model holding the title, whether the row is selected, and the list of ticked
 * tokens that callers fill through getSubtitles. INDEX_SIZE, INDEX_STYLE and INDEX_COLOR repeat
 * the values of SIZE, STYLE and COLOR, so either name gives the same position.
 */
package com.ixnerex.adapter;

import java.util.ArrayList;

/**
 * One category row of the directory filter. The constants name the categories: each is both the
 * row's position in the category list and the type handed to the value list.
 */
public class MainFilterModel {
    public static final int INDEX_SIZE = 0;
    public static final int INDEX_STYLE = 1;
    public static final int INDEX_COLOR = 2;
    public static final int SIZE = 0;
    public static final int STYLE = 1;
    public static final int COLOR = 2;
    /**
     * YEAR to PROFESSION continue the numbering after COLOR, so the ten category constants run
     * from 0 to 9 without gaps.
     */
    public static final int YEAR = 3;
    public static final int DEGREE = 4;
    public static final int COURSE = 5;
    public static final int CITY = 6;
    public static final int STATE = 7;
    public static final int COUNTRY = 8;
    public static final int PROFESSION = 9;

    private String title = "";
    private String sub = "";
    private boolean isSelected = false;
    /**
     * Created once per instance and never replaced, so every caller of getSubtitles adds to the
     * same list.
     */
    private ArrayList<String> subtitles = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * The tokens ticked in this category; callers add to the returned list.
     */
    public ArrayList<String> getSubtitles() {
        return subtitles;
    }
}
