/*
 * Holds four strings for one record (supplier name, type, code and date), set by the constructor
 * and read or replaced through the l-prefixed getters and setters.
 */
package com.teldalix.weborderapp;

public class CustomerMasterModel
{
    private String lSuppName, lType,lCode,lDate;

    /**
     * Arguments are stored exactly as given, with no checks, so any of them may be null.
     */
    public CustomerMasterModel(String SuppName,String Type,String Code,String Date)
    {
        this.lSuppName = SuppName;
        this.lType = Type;
        this.lCode = Code;
        this.lDate = Date;

    }


    public String getlCode() {
        return lCode;
    }

    public void setlCode(String code) {
        this.lCode = code;
    }

    public String getlSuppName() {
        return lSuppName;
    }

    public void setlSuppName(String suppName) {
        this.lSuppName = suppName;
    }

    public String getlDate() {
        return lDate;
    }

    public void setlDate(String date) {
        this.lDate = date;
    }
    public String getlType() {
        return lType;
    }

    public void setlType(String type) {
        this.lType = type;
    }

}
