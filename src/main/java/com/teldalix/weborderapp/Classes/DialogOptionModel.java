/*
 * Holds the state of one dialog option: title, default date, whether a date is needed, whether the
 * control is enabled, a status control string, a progress value, an ID, a checked flag, current
 * and maximum values and a public status int. The constructor sets seven of these values.
 * mIsChecked, mCurrentValue, mMaxValue and mStatus start at false or 0 and change only through
 * setters or direct writes.
 */
package com.teldalix.weborderapp.Classes;

public class DialogOptionModel {
    private String mTitle;
    private  String mDefaultDate;
    /**
     * These boxed Booleans hold whatever the constructor receives, including null, and unboxing a
     * null one into a boolean throws NullPointerException.
     */
    private Boolean mIsDateOptionNecessary;
    private Boolean mIsObjectEnabled;
    private String mStatusControl;
    private int mProgressValue;
    private String mID;
    private Boolean mIsChecked = false;

    private int mCurrentValue = 0;
    private int mMaxValue = 0;
    /**
     * Public with no accessors, so other code reads and writes it directly; it starts at 0.
     */
    public int mStatus = 0;

    /**
     * Parameter order is title, date, the two Booleans, progress value, status control, ID; the
     * checked flag and the current and maximum values are not taken here.
     */
    public DialogOptionModel(String mTitle, String mDefaultDate, Boolean mIsDateOptionNecessary, Boolean mIsObjectEnabled, int mProgressValue, String mStatusControl, String mID) {
        this.mTitle = mTitle;
        this.mDefaultDate = mDefaultDate;
        this.mIsDateOptionNecessary = mIsDateOptionNecessary;
        this.mIsObjectEnabled = mIsObjectEnabled;
        this.mStatusControl = mStatusControl;
        this.mProgressValue = mProgressValue;
        this.mID = mID;
    }

    public int getCurrentValue() {
        return mCurrentValue;
    }

    public void setCurrentValue(int mCurrentValue) {
        this.mCurrentValue = mCurrentValue;
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    public void setMaxValue(int mMaxValue) {
        this.mMaxValue = mMaxValue;
    }

    public Boolean getIsChecked() {
        return mIsChecked;
    }

    public void setIsChecked(Boolean mIsChecked) {
        this.mIsChecked = mIsChecked;
    }

    public String getStatusControl() {
        return mStatusControl;
    }

    public void setStatusControl(String mStatusControl) {
        this.mStatusControl = mStatusControl;
    }

    public int getProgressValue() {
        return mProgressValue;
    }

    public void setProgressValue(int mProgressValue) {
        this.mProgressValue = mProgressValue;
    }

    public Boolean getIsObjectEnabled() {
        return mIsObjectEnabled;
    }

    public void setIsObjectEnabled(Boolean mIsObjectEnabled) {
        this.mIsObjectEnabled = mIsObjectEnabled;
    }

    public Boolean getIsDateOptionNecessary() {
        return mIsDateOptionNecessary;
    }

    public void setIsDateOptionNecessary(Boolean mIsDateOptionNecessary) {
        this.mIsDateOptionNecessary = mIsDateOptionNecessary;
    }

    public  String getDefaultDate() {
        return mDefaultDate;
    }

    public void setDefaultDate(  String mDefaultDate) {
        this.mDefaultDate = mDefaultDate;
    }

    public  String getTitle() {
        return mTitle;
    }

    public void setTitle( String mTitle) {
        this.mTitle = mTitle;
    }

    public String getID() {
        return mID;
    }

    public void setID(String mID) {
        this.mID = mID;
    }
}
