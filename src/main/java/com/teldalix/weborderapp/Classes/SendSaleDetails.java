/*
 * Holds four String values (supplier name, date, login type and login code), set together by the
 * constructor and each readable and replaceable through accessors named after the field.
 */
package com.teldalix.weborderapp.Classes;

@SuppressWarnings("ALL")
public class SendSaleDetails{

    private String lSuppName;
    private String lDate;
    private String lLoginType;
    private String lLoginCode;


    /**
     * All four arguments are Strings in the order supplier, date, login type, login code, so
     * swapping the last two compiles without warning.
     */
    public SendSaleDetails(String _lSuppName, String _lDate, String _lLoginType
            , String _lLoginCode) {
        lSuppName = _lSuppName;
        lDate = _lDate;
        lLoginType = _lLoginType;
        lLoginCode = _lLoginCode;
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

    public String getlLoginType() {
        return lLoginType;
    }

    public void setlLoginType(String lLoginType) {
        this.lLoginType = lLoginType;
    }

    public String getlLoginCode() {
        return lLoginCode;
    }

    public void setlLoginCode(String lLoginCode) {
        this.lLoginCode = lLoginCode;
    }
}
