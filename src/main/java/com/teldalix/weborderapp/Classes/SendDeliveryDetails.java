/*
 * Pairs a supplier name with a salesman code, both set by the constructor and replaceable through
 * setters.
 */
package com.teldalix.weborderapp.Classes;

@SuppressWarnings("ALL")
public class SendDeliveryDetails {

    private String lSuppName;
    private String lSmanCode;


    public SendDeliveryDetails(String _lSuppName, String _lSmanCode) {
        lSuppName = _lSuppName;
        lSmanCode = _lSmanCode;
    }

    public String getlSuppName() {
        return lSuppName;
    }

    public void setlSuppName(String lSuppName) {
        this.lSuppName = lSuppName;
    }

    public String getlSmanCode() {
        return lSmanCode;
    }

    /**
     * The parameter is named lCode, but the value goes into lSmanCode.
     */
    public void setlSmanCode(String lCode) {
        this.lSmanCode = lCode;
    }
}
