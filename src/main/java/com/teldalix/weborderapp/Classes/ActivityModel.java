/*
 * Holds an ID string and an activity string, both set by the constructor and replaceable through
 * setters; no value is checked, so either may be null.
 */
package com.teldalix.weborderapp.Classes;

public class ActivityModel {
    private String mID, mActivity;

    public ActivityModel(String mID, String mActivity) {
        this.mID = mID;
        this.mActivity = mActivity;
    }

    public String getActivity() {
        return mActivity;
    }

    public void setActivity(String mActivity) {
        this.mActivity = mActivity;
    }
    public String getID() {
        return mID;
    }

    public void setID(String mID) {
        this.mID = mID;
    }
}
