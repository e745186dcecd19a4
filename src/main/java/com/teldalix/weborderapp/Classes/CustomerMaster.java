/*
 * Holds four strings: supplier name, type, lSman and date. All four are set by the one constructor
 * and can be changed by setters.
 */
package com.teldalix.weborderapp.Classes;

public class CustomerMaster {
    private String lSuppName;
    private String lType;
    private String lDate;

    public String getlDate() {
        return lDate;
    }

    public void setlDate(String lDate) {
        this.lDate = lDate;
    }

    /**
     * Declared among the methods but set by the constructor's third argument; the constructor
     * order is lSuppName, lType, lSman, lDate.
     */
    private String lSman;

    public CustomerMaster(String lSuppName, String lType, String lSman, String lDate)
    {
         this.lSuppName = lSuppName;
         this.lType = lType;
        this.lSman = lSman;
        this.lDate = lDate;
    }
    public String getlType() {
        return lType;
    }

    public void setlType(String lType) {
        this.lType = lType;
    }

    public String getlSuppName() {
        return lSuppName;
    }

    public void setlSuppName(String lSuppName) {
        this.lSuppName = lSuppName;
    }

    public String getlSman() {
        return lSman;
    }

    public void setlSman(String lSman) {
        this.lSman = lSman;
    }
}
