/*
 * Holds one invoice's outstanding values as strings (amount, date, due date, number, due amount,
 * age and credit-limit lock) plus a Boolean selection flag. The constructor takes the invoice
 * number fourth, after both dates, and always starts the row unselected.
 */
package com.teldalix.weborderapp.Classes;

public class OutsatandingModel {


    private String invoiceamount;
    private String invoicedate;
    private String invoiceduedate;
    private String invoicenumber;
    private String invoicedueamount;
    private String age;
    private String crLimitLock;
    /**
     * Starts false in the constructor, so getmSelected returns null only after setmSelected is
     * given null.
     */
    private Boolean mSelected;

    public OutsatandingModel(String invoiceamount, String invoicedate, String invoiceduedate, String invoicenumber, String invoicedueamount, String age, String crLimitLock) {
        this.invoiceamount = invoiceamount;
        this.invoicedate = invoicedate;
        this.invoiceduedate = invoiceduedate;
        this.invoicenumber = invoicenumber;
        this.invoicedueamount = invoicedueamount;
        this.age = age;
        this.crLimitLock = crLimitLock;
        mSelected = false;
    }

    public Boolean getmSelected() {
        return mSelected;
    }

    public void setmSelected(Boolean mSelected) {
        this.mSelected = mSelected;
    }

    /**
     * Accessor pair for crLimitLock; the method names drop the cr prefix, so search for LimitLock
     * when tracing this value.
     */
    public String getLimitLock() {
        return crLimitLock;
    }

    public void setLimitLock(String crLimitLock) {
        this.crLimitLock = crLimitLock;
    }

    public String getInvoiceamount() {
        return invoiceamount;
    }

    public void setInvoiceamount(String invoiceamount) {
        this.invoiceamount = invoiceamount;
    }

    public String getInvoicedate() {
        return invoicedate;
    }

    public void setInvoicedate(String invoicedate) {
        this.invoicedate = invoicedate;
    }

    public String getInvoiceduedate() {
        return invoiceduedate;
    }

    public void setInvoiceduedate(String invoiceduedate) {
        this.invoiceduedate = invoiceduedate;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getInvoicenumber() {
        return invoicenumber;
    }

    public void setInvoicenumber(String invoicenumber) {
        this.invoicenumber = invoicenumber;
    }

    public String getInvoicedueamount() {
        return invoicedueamount;
    }

    public void setInvoicedueamount(String invoicedueamount) {
        this.invoicedueamount = invoicedueamount;
    }

}
