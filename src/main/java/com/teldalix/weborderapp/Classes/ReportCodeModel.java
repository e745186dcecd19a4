/*
 * Holds three Strings set by the constructor in the order code, custom code, condition; the
 * accessors drop the m prefix, so getCode reads mCode.
 */
package com.teldalix.weborderapp.Classes;

public class ReportCodeModel {
    private String mCode;
    private String mCustomCode;
    private String mCondition;

    public ReportCodeModel(String mCode, String mCustomCode, String mCondition) {
        this.mCode = mCode;
        this.mCustomCode = mCustomCode;
        this.mCondition = mCondition;
    }
    public String getCode() {
        return mCode;
    }

    public void setCode(String mCode) {
        this.mCode = mCode;
    }

    public String getCustomCode() {
        return mCustomCode;
    }

    public void setCustomCode(String mCustomCode) {
        this.mCustomCode = mCustomCode;
    }

    /**
     * The condition is stored as given; nothing here applies or checks it.
     */
    public String getCondition() {
        return mCondition;
    }

    public void setCondition(String mCondition) {
        this.mCondition = mCondition;
    }

}
