/*
 * Gson model for a login reply that maps JSON "Status" to stat and "first_name" to SuppName.
 */
package com.teldalix.weborderapp.Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResult {


    @SerializedName("Status")
    @Expose
    private String stat;
    @SerializedName("first_name")
    @Expose
    private String SuppName;


    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getSuppName() {
        return SuppName;
    }

    public void setSuppName(String SuppName) {
        this.SuppName = SuppName;
    }


    @Override
    public String toString() {
        // Joins both fields with ", "; a missing field prints as null, so stat "1" with no name
        // gives "1, null".
        return this.getStat() + ", " + this.getSuppName();
    }

}
