package com.teldalix.weborderapp.Classes;

public class SalesmanTargetModel {

    private String mDays;
    private String mTotal;
    private String mDay;

    /**
     * The arguments run mDays, mTotal, mDay. mDays and mDay differ by one letter, so check the
     * order at each call.
     */
    public SalesmanTargetModel(String mDays, String mTotal, String mDay) {
        this.mDays = mDays;
        this.mTotal = mTotal;
        this.mDay = mDay;
    }

    public String getDay() {
        return mDay;
    }

    public void setDay(String mDay) {
        this.mDay = mDay;
    }

    public String getDays() {
        return mDays;
    }

    public void setDays(String mDays) {
        this.mDays = mDays;
    }

    public String getTotal() {
        return mTotal;
    }

    public void setTotal(String mTotal) {
        this.mTotal = mTotal;
    }
}
