/*
 * Holds one order's summary values: customer, account, date, time, item count, amount, remark, two
 * discount values, a minimum order amount and a check flag. Every value is a string except oDis
 * (Double) and IsChecked (Boolean). The constructor sets every field except IsChecked.
 */
package com.teldalix.weborderapp.Classes;

public class OrderConfirmationModel {
    private String mCustomerName, mDate, mTime, mNoItem, mAmount, mAcno,mRemark,mDis;
    private String mCustomerCode, MinOrdAmt;
    /**
     * Not set by the constructor, so getChecked returns null until setChecked is called; unboxing
     * that null into a boolean throws a NullPointerException.
     */
    private Boolean IsChecked;
    /**
     * A second discount held as a Double beside the string mDis. Both come from the constructor,
     * and neither is derived from the other here.
     */
    private Double oDis;

    /**
     * The parameter order differs from the field list: mAcno comes third, after mCustomerCode, and
     * oDis and MinOrdAmt come last.
     */
    public OrderConfirmationModel(String mCustomerName, String mCustomerCode, String mAcno, String mDate, String mTime, String mNoItem, String mAmount,String mRemark,String mDis, Double oDis, String MinOrdAmt) {
        this.mCustomerName = mCustomerName;
        this.mCustomerCode = mCustomerCode;
        this.mDate = mDate;
        this.mTime = mTime;
        this.mNoItem = mNoItem;
        this.mAmount = mAmount;
        this.mAcno = mAcno;
        this.mRemark=mRemark;
        this.mDis=mDis;
        this.oDis = oDis;
        this.MinOrdAmt = MinOrdAmt;
    }


    public Double getoDis() {
        return oDis;
    }

    public void setoDis(Double oDis) {
        this.oDis = oDis;
    }

    public String getmDis() {
        return mDis;
    }

    public void setmDis(String mDis) {
        this.mDis = mDis;
    }

    public String getmRemark() {
        return mRemark;
    }

    public void setmRemark(String mRemark) {
        this.mRemark = mRemark;
    }

    public String getAcno() {
        return mAcno;
    }

    public void setAcno(String mAcno) {
        this.mAcno = mAcno;
    }

    public Boolean getChecked() {
        return IsChecked;
    }

    public void setChecked(Boolean checked) {
        IsChecked = checked;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String mAmount) {
        this.mAmount = mAmount;
    }

    public String getNoItem() {
        return mNoItem;
    }

    public void setNoItem(String mNoItem) {
        this.mNoItem = mNoItem;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    public String getCustomerCode() {
        return mCustomerCode;
    }

    public void setCustomerCode(String mCustomerCode) {
        this.mCustomerCode = mCustomerCode;
    }

    public String getCustomerName() {
        return mCustomerName;
    }

    public void setCustomerName(String mCustomerName) {
        this.mCustomerName = mCustomerName;
    }

    public String getMinOrdAmt() {
        return MinOrdAmt;
    }

    public void setMinOrdAmt(String minOrdAmt) {
        MinOrdAmt = minOrdAmt;
    }
}
