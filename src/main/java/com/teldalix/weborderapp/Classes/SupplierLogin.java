/*
 * Holds login input for a supplier; three constructors each set a different subset of fields and
 * leave the rest null. The user id and password getters turn null into "", and the two error
 * methods build on those getters.
 */
package com.teldalix.weborderapp.Classes;

import android.content.Context;

public class SupplierLogin {
    private String lSuppName;
    private String UserId;
    private String Password;
    private Context context;


    public SupplierLogin(String _lSuppName) {
        lSuppName = _lSuppName;
    }

    public SupplierLogin(String _lSuppName, String _UserId, String _Password) {
        lSuppName = _lSuppName;
        UserId = _UserId;
        Password = _Password;
    }

    public SupplierLogin(Context context) {
        this.context = context;
    }

    public String getlSuppName() {
        return lSuppName;
    }

    public void setlSuppName(String lSuppName) {
        this.lSuppName = lSuppName;
    }

    /**
     * Returning "" for null lets getUserIdError run without a NullPointerException when only the
     * supplier name or a Context was given.
     */
    public String getUserId() {
        return UserId == null ? "" : UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public String getUserIdError() {
        if (getUserId().isEmpty()) {
            return "UserId IS EMPTY";
        }
        return "";
    }

    public String getPassword() {
        return Password == null ? "" : Password;
    }

    public void setPassword(String password) {
        this.Password = password;
    }

    /**
     * isEmpty is true only for length zero, so a password of spaces yields no error; when the
     * password is present the result is "".
     */
    public String getPasswordError() {
        if (getPassword().isEmpty()) {
            return "Password IS EMPTY";
        }
        return "";
    }
}
