/*
 * Holds a supplier name with a login type and login code. The constructor takes them in that
 * order, and the getters and setters keep the l prefix.
 */
package com.teldalix.weborderapp.Classes;

public class OutStandingDetail {
    private String lSuppName;
    private String lLoginType;
    private String lLoginCode;


    public OutStandingDetail(String lSuppName, String lLoginType, String lLoginCode) {
        this.lSuppName = lSuppName;
        this.lLoginType = lLoginType;
        this.lLoginCode = lLoginCode;
    }

    public String getlSuppName() {
        return lSuppName;
    }

    public void setlSuppName(String lSuppName) {
        this.lSuppName = lSuppName;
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
