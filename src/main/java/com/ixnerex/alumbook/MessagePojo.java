/*
 * Plain holder for one stored message: seventeen String fields, all with setters and eleven of
 * them with getters too. Nothing validates or converts values; whatever a setter receives is
 * stored as is.
 */
package com.ixnerex.alumbook;

/**
 * One row of the local message table (DatabaseHandler). Every value is a String that starts empty.
 */
public class MessagePojo {
    /**
     * Because each field starts as "", a getter returns null only when a setter was given null.
     */
    private String date = "";
    private String has_link = "";
    private String imageName = "";
    private String imagestatus = "";
    private String msg_key_id = "";
    private String timenew = "";
    private String uniId = "";
    private String web_desc = "";
    private String web_image = "";
    private String web_link = "";
    private String web_title = "";
    private String from_id = "";
    private String messageV = "";
    private String msgId = "";
    private String path = "";
    private String timeV = "";
    private String to_id = "";

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHas_link() {
        return has_link;
    }

    public void setHas_link(String has_link) {
        this.has_link = has_link;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImagestatus() {
        return imagestatus;
    }

    public void setImagestatus(String imagestatus) {
        this.imagestatus = imagestatus;
    }

    public String getMsg_key_id() {
        return msg_key_id;
    }

    public void setMsg_key_id(String msg_key_id) {
        this.msg_key_id = msg_key_id;
    }

    public String getTimenew() {
        return timenew;
    }

    public void setTimenew(String timenew) {
        this.timenew = timenew;
    }

    public String getUniId() {
        return uniId;
    }

    public void setUniId(String uniId) {
        this.uniId = uniId;
    }

    public String getWeb_desc() {
        return web_desc;
    }

    public void setWeb_desc(String web_desc) {
        this.web_desc = web_desc;
    }

    public String getWeb_image() {
        return web_image;
    }

    public void setWeb_image(String web_image) {
        this.web_image = web_image;
    }

    public String getWeb_link() {
        return web_link;
    }

    public void setWeb_link(String web_link) {
        this.web_link = web_link;
    }

    public String getWeb_title() {
        return web_title;
    }

    public void setWeb_title(String web_title) {
        this.web_title = web_title;
    }

    /**
     * The six fields from here down have setters only; this class offers no way to read them back.
     */
    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public void setMessageV(String messageV) {
        this.messageV = messageV;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTimeV(String timeV) {
        this.timeV = timeV;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }
}
