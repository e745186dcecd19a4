/*
 * Gson-mapped login payload. UserId and Password are written under those JSON names, and a
 * "LoginResult" field is read into contacts. One constructor takes only a Context and leaves both
 * credentials null; the other takes the credentials and leaves context null. The credential
 * getters turn null into "", which lets getUserIdError call isEmpty without a null check.
 */
package com.teldalix.weborderapp.Classes;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginDetail {
    /**
     * Declared as Object, so Gson fills it with its generic maps, lists, strings or numbers
     * instead of a typed class.
     */
    @SerializedName("LoginResult")
    @Expose
    private Object contacts = null;


    @SerializedName("UserId")
    @Expose
    private String UserId;
    @SerializedName("Password")
    @Expose
    private String Password;
    private String result;
    private String Status;
    private String Usertype;
    private Context context;


    public LoginDetail(Context context) {
        this.context = context;
    }

    public LoginDetail(String UserId, String Password) {
        this.UserId = UserId;
        this.Password = Password;
    }


    public Object getContacts() {
        return contacts;
    }

    public void setContacts(Object contacts) {
        this.contacts = contacts;
    }


    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }


    public String getUsertype() {
        return Usertype;
    }

    public void setUsertype(String usertype) {
        Usertype = usertype;
    }


    public String getUserId() {
        if (UserId == null) {
            return "";
        } else {
            return UserId;
        }
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    /**
     * Returns "" when an id is present and "UserId IS EMPTY" when the id is null or "", since
     * getUserId maps null to "".
     */
    public String getUserIdError() {
        if (getUserId().isEmpty()) {
            return "UserId IS EMPTY";
        }
        return "";
    }

    public String getPassword() {
        if (Password == null) {
            return "";
        } else {
            return Password;
        }
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

}
