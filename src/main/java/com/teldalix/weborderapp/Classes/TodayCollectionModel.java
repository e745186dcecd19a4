/*
 * Holds one row of collection data as ten String fields, filled one by one through setters after
 * the default constructor.
 */
package com.teldalix.weborderapp.Classes;

public class TodayCollectionModel {
    /**
     * The fields are package-private, so classes in this package may read and write them directly;
     * each is null until set.
     */
    String CustCode,CustName,InvDate,InvNo,Mode,Bank,ChqNo,TotalAmt,PaidAmt, DueAmt;

    public String getCustCode() {
        return CustCode;
    }

    public void setCustCode(String custCode) {
        CustCode = custCode;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getInvDate() {
        return InvDate;
    }

    public void setInvDate(String invDate) {
        InvDate = invDate;
    }

    public String getInvNo() {
        return InvNo;
    }

    public void setInvNo(String invNo) {
        InvNo = invNo;
    }

    public String getMode() {
        return Mode;
    }

    public void setMode(String mode) {
        Mode = mode;
    }

    public String getBank() {
        return Bank;
    }

    public void setBank(String bank) {
        Bank = bank;
    }

    public String getChqNo() {
        return ChqNo;
    }

    public void setChqNo(String chqNo) {
        ChqNo = chqNo;
    }

    /**
     * TotalAmt, PaidAmt and DueAmt are independent text values, and nothing here computes DueAmt
     * from the other two; for example, a total of 500 with 200 paid needs due set to 300
     * explicitly.
     */
    public String getTotalAmt() {
        return TotalAmt;
    }

    public void setTotalAmt(String totalAmt) {
        TotalAmt = totalAmt;
    }

    public String getPaidAmt() {
        return PaidAmt;
    }

    public void setPaidAmt(String paidAmt) {
        PaidAmt = paidAmt;
    }

    public String getDueAmt() {
        return DueAmt;
    }

    public void setDueAmt(String dueAmt) {
        DueAmt = dueAmt;
    }
}
