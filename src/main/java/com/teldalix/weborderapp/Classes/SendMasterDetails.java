/*
 * Carries a supplier name and, optionally, a date.
 */
package com.teldalix.weborderapp.Classes;

@SuppressWarnings("ALL")
public class SendMasterDetails {

    private String lSuppName;
    private String lDate;


    /**
     * Both values are stored as given, with no date parsing.
     */
    public SendMasterDetails(String _lSuppName, String _lDate) {
        lSuppName = _lSuppName;
        lDate = _lDate;
    }

    /**
     * This constructor leaves lDate null until setlDate is called, so getlDate may return null.
     */
    public SendMasterDetails(String _lSuppName) {
        lSuppName = _lSuppName;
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

}
