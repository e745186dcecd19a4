package com.teldalix.weborderapp.Classes;

/**
 * One entry of the version history: its title, its date and the lines that describe it.
 */
public class VersionHistoryModel {
    private String mTitle;
    private String mDate;
    private String[] mData;

    public VersionHistoryModel(String title, String date, String[] data) {
        this.mTitle = title;
        this.mDate = date;
        this.mData = data;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDate() {
        return mDate;
    }

    public String[] getData() {
        return mData;
    }
}
