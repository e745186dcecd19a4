/*
 * Holds one medicine's product values, all as strings except the int mShowQty, so any numeric
 * parsing is left to callers. Three constructors fill different subsets, and whatever a
 * constructor does not take stays null, or 0 for mShowQty. There are two separate quantity fields:
 * MaxinvenQty, read by getMaxinvenQty, and mMaxInvQty, read by getMaxInvQty.
 */
package com.teldalix.weborderapp.Classes;

public class MedicineName {
    private String medicine, Pack, Mrp, Srate, Box;
    private int mShowQty;
    private String mShowSch, mMaxInvQty;
    private String Code;
    private String Margin;
    private String Vat;
    private String Dis;
    private String validity;
    private String MaxinvenQty;
    private String Companyname;
    private String Salt;
    private String Scheme;

    /**
     * Name only: every other field is null and mShowQty is 0.
     */
    public MedicineName(String name) {
        this.medicine = name;
    }

    /**
     * The only constructor that fills margin, vat, dis, validity, scheme, box, mShowQty, mShowSch
     * and mMaxInvQty. Here code comes second and maxinvenQty ninth, whereas the eight-argument
     * form takes maxinvenQty third.
     */
    public MedicineName(String name, String code, String pack, String mrp, String margin, String vat, String dis, String validity, String maxinvenQty, String comp, String salt, String Srate, String scheme, String box, int mShowQty, String mShowSch, String mMaxInvQty) {
        this.medicine = name;
        this.Code = code;
        this.Pack = pack;
        this.Mrp = mrp;
        this.Margin = margin;
        this.Vat = vat;
        this.Dis = dis;
        this.validity = validity;
        this.MaxinvenQty = maxinvenQty;
        this.Companyname = comp;
        this.Salt = salt;
        this.Srate = Srate;
        this.Scheme = scheme;
        this.Box = box;
        this.mShowQty = mShowQty;
        this.mShowSch = mShowSch;
        this.mMaxInvQty = mMaxInvQty;
    }

    /**
     * Fills name, code, quantity, pack, mrp, sale rate, company and salt. Margin, vat, dis,
     * validity, scheme, box, mShowSch and mMaxInvQty stay null, and mShowQty stays 0. All
     * arguments are strings, so a swapped order still compiles.
     */
    public MedicineName(String medicine, String code, String maxinvenQty, String pack, String mrp, String srate, String comp, String salt) {
        this.medicine = medicine;
        this.Code = code;
        this.MaxinvenQty = maxinvenQty;
        this.Pack = pack;
        this.Mrp = mrp;
        this.Srate = srate;
        this.Companyname = comp;
        this.Salt = salt;
    }

    public void setBox(String box) {
    }

    /**
     * Returns mMaxInvQty, which only the seventeen-argument constructor sets; getMaxinvenQty reads
     * the other quantity field.
     */
    public String getMaxInvQty() {
        return mMaxInvQty;
    }

    public void setMaxInvQty(String maxInvQty) {
    }

    public String getShowSch() {
        return mShowSch;
    }

    public void setShowSch(String showSch) {
    }

    /**
     * Returns 0 for objects built by the one- or eight-argument constructor.
     */
    public int getShowQty() {
        return mShowQty;
    }

    public void setShowQty(int showQty) {
    }

    public String getBox() {
        return this.Box;
    }

    public String getScheme() {
        return Scheme;
    }

    public void setScheme(String scheme) {
        Scheme = scheme;
    }

    public String getCompanyname() {
        return Companyname;
    }

    public void setCompanyname(String companyname) {
        Companyname = companyname;
    }

    public String getSalt() {
        return Salt;
    }

    public void setSalt(String salt) {
        Salt = salt;
    }

    public String getSrate() {
        return Srate;
    }

    public void setSrate(String srate) {
        Srate = srate;
    }

    public String getMedicine() {
        return medicine;
    }

    public void setMedicine(String medicine) {
        this.medicine = medicine;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getPack() {
        return Pack;
    }

    public void setPack(String pack) {
        Pack = pack;
    }

    public String getMrp() {
        return Mrp;
    }

    public void setMrp(String mrp) {
        Mrp = mrp;
    }

    public String getMargin() {
        return Margin;
    }

    public void setMargin(String margin) {
        Margin = margin;
    }

    public String getVat() {
        return Vat;
    }

    public void setVat(String vat) {
        Vat = vat;
    }

    public String getDis() {
        return Dis;
    }

    public void setDis(String dis) {
        Dis = dis;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    /**
     * Returns MaxinvenQty, which both multi-argument constructors and setMaxinvenQty set, unlike
     * the field behind getMaxInvQty.
     */
    public String getMaxinvenQty() {
        return MaxinvenQty;
    }

    public void setMaxinvenQty(String maxinvenQty) {
        MaxinvenQty = maxinvenQty;
    }

}
