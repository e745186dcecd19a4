/*
 * Holds a date, a total and a weekday as plain text, all set by the constructor and replaceable
 * through setters whose names drop the m prefix.
 */
package com.teldalix.weborderapp.Classes;

public class SalesmanTargetModel {

    private String mDate;
    private String mTotal;
    private String mWeekDay;

    /**
     * The arguments run mDate, mTotal, mWeekDay.
     */
    public SalesmanTargetModel(String mDate, String mTotal, String mWeekDay) {
        this.mDate = mDate;
        this.mTotal = mTotal;
        this.mWeekDay = mWeekDay;
    }

    public String getWeekDay() {
        return mWeekDay;
    }

    public void setWeekDay(String mWeekDay) {
        this.mWeekDay = mWeekDay;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    /**
     * mTotal is a String, so callers must parse it before any arithmetic.
     */
    public String getTotal() {
        return mTotal;
    }

    public void setTotal(String mTotal) {
        this.mTotal = mTotal;
    }
}
