/*
 * Holds one row of the customer due list as eight text values, set once by the constructor and
 * read back through getters only, since no field has a setter.
 */
package com.teldalix.weborderapp.Classes;

/**
 * One customer row of the due list: the customer, its salesman, and the due date and age of its
 * oldest unpaid bill.
 */
public class CustomerDueModel {
    private String mCustomername;
    private String mAddress;
    private String mMobile;
    private String mCustomeralterrcode;
    private String mSmamcode;
    private String mCity;
    private String mDuedate;
    private String mAge;

    /**
     * Every value is stored as given, with no null check or parsing, so the due date and age stay
     * text and a null argument comes back as null from its getter.
     */
    public CustomerDueModel(String customername, String address, String mobile, String customeralterrcode,
                            String smamcode, String city, String duedate, String age) {
        this.mCustomername = customername;
        this.mAddress = address;
        this.mMobile = mobile;
        this.mCustomeralterrcode = customeralterrcode;
        this.mSmamcode = smamcode;
        this.mCity = city;
        this.mDuedate = duedate;
        this.mAge = age;
    }

    public String getCustomername() {
        return mCustomername;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getCustomeralterrcode() {
        return mCustomeralterrcode;
    }

    public String getsmamcode() {
        return mSmamcode;
    }

    public String getcity() {
        return mCity;
    }

    public String getduedate() {
        return mDuedate;
    }

    public String getage() {
        return mAge;
    }
}
