/*
 * Holds a supplier name with a login type and login code as three strings. They are set together
 * by the constructor and can be changed one at a time by setters; nothing is checked.
 */
package com.teldalix.weborderapp.Classes;

public class CustomerPDC {
    private String lSuppName;
    private String lLoginType;
    private String lLoginCode;
    /**
     * Arguments are stored in the order supplier name, login type, login code.
     */
    public CustomerPDC(String lSuppName, String lLoginType, String lLoginCode)
    {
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
