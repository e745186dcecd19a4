/*
 * Holds one cart line as nine strings (ItemCode, OrderQuantity, SelectItem, Pack, Srate, Mrp,
 * OrderAvailable, Acno, Scheme) plus a public fullScheme string. It is filled either by the full
 * constructor or by setters after the empty one. Nothing is parsed or checked.
 */
package com.teldalix.weborderapp.Classes;

public class CartItemDetail {
    private String ItemCode, OrderQuantity, SelectItem, Pack, Srate, Mrp, OrderAvailable, Acno, Scheme;

    /**
     * Leaves every field null until the setters are called.
     */
    public CartItemDetail(){
    }
    /**
     * Public and set by neither constructor nor any accessor, so it stays null until assigned
     * directly.
     */
    public String fullScheme;
    /**
     * Arguments are stored positionally in field order; quantities and rates stay strings, so
     * callers parse them and must handle null or non-numeric text.
     */
    public CartItemDetail(String ItemCode, String OrderQuantity, String SelectItem, String Pack, String Srate, String Mrp, String OrderAvailable, String Acno, String Scheme)
    {
       this.ItemCode =  ItemCode;
       this.OrderQuantity = OrderQuantity;
        this.SelectItem = SelectItem;
        this.Pack = Pack;
        this.Srate = Srate;
        this.Mrp = Mrp;
        this.OrderAvailable = OrderAvailable;
        this.Acno = Acno;
        this.Scheme = Scheme;
}


    public String getScheme() {
        return Scheme;
    }

    public void setScheme(String scheme) {
        Scheme = scheme;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    public String getOrderQuantity() {
        return OrderQuantity;
    }

    public void setOrderQuantity(String orderQuantity) {
        OrderQuantity = orderQuantity;
    }

    public String getSelectItem() {
        return SelectItem;
    }

    public void setSelectItem(String selectItem) {
        SelectItem = selectItem;
    }

    public String getPack() {
        return Pack;
    }

    public void setPack(String pack) {
        Pack = pack;
    }

    public String getSrate() {
        return Srate;
    }

    public void setSrate(String srate) {
        Srate = srate;
    }

    public String getMrp() {
        return Mrp;
    }

    public void setMrp(String mrp) {
        Mrp = mrp;
    }

    public String getOrderAvailable() {
        return OrderAvailable;
    }

    public void setOrderAvailable(String orderAvailable) {
        OrderAvailable = orderAvailable;
    }

    public String getAcno() {
        return Acno;
    }

    public void setAcno(String acno) {
        Acno = acno;
    }
}
