/*
 * Carries four String values (supplier name, date, code and sync type), all required by the single
 * constructor and each with a getter and setter named after the field, l prefix included.
 */
package com.teldalix.weborderapp.Classes;

@SuppressWarnings("ALL")
public class SendItemDetail {

    private String lSuppName;
    private String lDate;
    private String lCode;
    private String lSyncType;


    public SendItemDetail(String _lSuppName, String _lDate, String _lCode, String _lSyncType) {
        lSuppName = _lSuppName;
        lDate = _lDate;
        lCode = _lCode;
        lSyncType = _lSyncType;
    }

    public String getlSuppName() {
        return lSuppName;
    }

    public void setlSuppName(String lSuppName) {
        this.lSuppName = lSuppName;
    }

    public String getlDate() {
        return lDate;
    }

    public void setlDate(String lDate) {
        this.lDate = lDate;
    }

    public String getlCode() {
        return lCode;
    }

    public void setlCode(String lCode) {
        this.lCode = lCode;
    }

    /**
     * lSyncType is free text; no allowed set of values is enforced here.
     */
    public String getlSyncType() {
        return lSyncType;
    }

    public void setlSyncType(String lSyncType) {
        this.lSyncType = lSyncType;
    }
}
