/*
 * A mutable bean with one getter and setter per field. Every string starts empty and both flags
 * start false, so a new instance is an unnamed, unticked value whose getters return no null until
 * a setter is given one. checked and isSelected are separate fields, so setting one never changes
 * the other.
 */
package com.ixnerex.adapter;

/**
 * One value of a directory filter category: its name, its server token, the server's "checked"
 * flag and whether the user has ticked it.
 */
public class FilterDefaultMultipleListModel {
    private String checkedValue = "";
    private String name = "";
    private String token = "";
    private boolean checked = false;
    private boolean isSelected = false;

    public String getCheckedValue() {
        return checkedValue;
    }

    public void setCheckedValue(String checkedValue) {
        this.checkedValue = checkedValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
