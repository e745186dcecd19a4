/*
 * Holds one notification's id, title, body and time as text, plus a selected flag that starts as
 * false for each new instance.
 */
package com.teldalix.weborderapp.Classes;

public class notificationModel {

    private String recordid;
    private String title;
    private String body;
    private String datetime;
    /**
     * selected is a boxed Boolean, so setSelected(null) is accepted, and a caller that then
     * unboxes getSelected would throw a NullPointerException.
     */
    private Boolean selected;

    public notificationModel(String recordid, String title, String body, String datetime) {
        this.recordid = recordid;
        this.title = title;
        this.body = body;
        this.datetime = datetime;
        this.selected = false;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public String getRecordid() {
        return recordid;
    }

    /**
     * datetime is kept as text; no parsing or format is enforced here.
     */
    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Boolean getSelected(){ return selected; }
}
