/*
 * Carries a supplier name, a code and an optional date, plus a list of CustomerList entries that
 * Gson fills from the JSON key CustomerDetailResult. The two-argument constructor leaves lDate
 * null.
 */
package com.teldalix.weborderapp.Classes;

import com.teldalix.weborderapp.RetrofitImplementation.CustomerData.CustomerList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CustomerDetail {
    private String lCode;
    private String lSuppName;
    private String lDate;

    @SerializedName("CustomerDetailResult")
    @Expose
    private ArrayList<CustomerList> contacts2 = new ArrayList<CustomerList>();
    public CustomerDetail(String lSuppName, String lCode)
    {
        this.lSuppName = lSuppName;
        this.lCode = lCode;
    }
    public CustomerDetail(String lSuppName, String lDate, String lCode)
    {
        this.lSuppName = lSuppName;
        this.lDate = lDate;
        this.lCode = lCode;
    }
    public ArrayList<CustomerList> getContacts2() {
        return contacts2;
    }

    public void setContacts2(ArrayList<CustomerList> contacts) {
        this.contacts2= contacts;
    }
    /**
     * getlCode/setlCode and getLcode/setLcode both read and write the same lCode field.
     */
    public String getlCode() {
        return lCode;
    }

    public void setlCode(String lCode) {
        this.lCode = lCode;
    }
    public String getLcode() {
        return lCode;
    }

    public void setLcode(String lCode) {
        this.lCode = lCode;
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
