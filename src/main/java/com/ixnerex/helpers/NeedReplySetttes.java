/*
 * Holds the string fields of one reply record in plain public fields, each with a getter and
 * setter pair. Every field starts as an empty string, so a value never set reads as "" rather than
 * null. Fields and accessors reach the same storage, so code may use either style.
 */
package com.ixnerex.helpers;

public class NeedReplySetttes {
    public String rply_id = "";
    public String rply_msg = "";
    public String rplyed_id = "";
    public String rply_name = "";
    public String rply_pic = "";
    public String rply_date = "";
    public String rply_action = "";
    public String rply_stat = "";
    public String rply_own = "";
    public String rply_txt = "";

    /**
     * These accessors read and write rply_cou, which is declared below them. Java lets methods use
     * a field declared later in the class.
     */
    public String getRply_cou() {
        return rply_cou;
    }

    public void setRply_cou(String rply_cou) {
        this.rply_cou = rply_cou;
    }

    /**
     * Like the other fields, rply_cou defaults to an empty string and can also be set directly.
     */
    public String rply_cou = "";

    public String getRply_id() {
        return rply_id;
    }

    public void setRply_id(String rply_id) {
        this.rply_id = rply_id;
    }

    public String getRply_msg() {
        return rply_msg;
    }

    public void setRply_msg(String rply_msg) {
        this.rply_msg = rply_msg;
    }

    public String getRplyed_id() {
        return rplyed_id;
    }

    public void setRplyed_id(String rplyed_id) {
        this.rplyed_id = rplyed_id;
    }

    public String getRply_name() {
        return rply_name;
    }

    public void setRply_name(String rply_name) {
        this.rply_name = rply_name;
    }

    public String getRply_pic() {
        return rply_pic;
    }

    public void setRply_pic(String rply_pic) {
        this.rply_pic = rply_pic;
    }

    public String getRply_date() {
        return rply_date;
    }

    public void setRply_date(String rply_date) {
        this.rply_date = rply_date;
    }

    public String getRply_action() {
        return rply_action;
    }

    public void setRply_action(String rply_action) {
        this.rply_action = rply_action;
    }

    public String getRply_stat() {
        return rply_stat;
    }

    public void setRply_stat(String rply_stat) {
        this.rply_stat = rply_stat;
    }

    public String getRply_own() {
        return rply_own;
    }

    public void setRply_own(String rply_own) {
        this.rply_own = rply_own;
    }

    public String getRply_txt() {
        return rply_txt;
    }

    public void setRply_txt(String rply_txt) {
        this.rply_txt = rply_txt;
    }
}
