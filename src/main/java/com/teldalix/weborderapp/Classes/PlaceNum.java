/*
 * Holds one placed order's values as strings: place, company, cost, rates, quantity, booking time,
 * status, order number and date, item counts, tracking text, and invoice number, date and amount.
 * The constructor fills every field. getTracking is the only getter that replaces null, and it
 * stores "" so later reads see the same value.
 */
package com.teldalix.weborderapp.Classes;

public class PlaceNum {
    private String companyname;
    private String place;
    private String totalcost;
    private String Salerate;
    private String Mrp;
    private String Quantity;
    private String Booktime;
    private String Status;
    private String OrderNo;
    private String OrderDate;
    private String Totalitem;
    private String Tracking;
    private String InvNo;
    private String InvDate;
    private String InvAmt;
    private String Issueditem;
    private String BounceItem;

    /**
     * The last two arguments are BounceItem then Issueditem, the reverse of the field and setter
     * order. All seventeen arguments are strings, so a swap compiles silently.
     */
    public PlaceNum(String companyname, String place, String totalcost, String Salerate, String Mrp, String Quantity, String Booktime, String status, String OrderNo, String OrderDate, String Totalitem, String Tracking, String InvNo, String InvDate, String InvAmt, String BounceItem, String Issueditem) {
        this.place = place;
        this.companyname = companyname;
        this.totalcost = totalcost;
        this.Salerate = Salerate;
        this.Mrp = Mrp;
        this.Quantity = Quantity;
        this.Booktime = Booktime;
        this.Status = status;
        this.OrderNo = OrderNo;
        this.OrderDate = OrderDate;
        this.Totalitem = Totalitem;
        this.Tracking = Tracking;
        this.InvNo = InvNo;
        this.InvDate = InvDate;
        this.InvAmt = InvAmt;
        this.Issueditem = Issueditem;
        this.BounceItem = BounceItem;
    }

    public void setBounceItem(String bounceItem) {
        BounceItem = bounceItem;
    }

    public String getBounceItem() {
        return BounceItem;
    }

    public void setIssueditem(String issueditem) {
        Issueditem = issueditem;
    }

    public String getIssueditem() {
        return Issueditem;
    }

    public void setInvAmt(String invAmt) {
        InvAmt = invAmt;
    }

    public String getInvAmt() {
        return InvAmt;
    }

    public void setInvDate(String invDate) {
        InvDate = invDate;
    }

    public String getInvDate() {
        return InvDate;
    }

    public void setInvNo(String invNo) {
        InvNo = invNo;
    }

    public String getInvNo() {
        return InvNo;
    }

    /**
     * Replaces a null tracking value with "" and keeps it. Calling this getter therefore changes
     * the object, and setTracking(null) is undone on the next read.
     */
    public String getTracking() {
        if (Tracking == null) {
            Tracking = "";
        }
        return Tracking;
    }

    public void setTracking(String tracking) {
        Tracking = tracking;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getTotalcost() {
        return totalcost;
    }

    public void setTotalcost(String totalcost) {
        this.totalcost = totalcost;
    }

    public String getSalerate() {
        return Salerate;
    }

    public void setSalerate(String salerate) {
        Salerate = salerate;
    }

    public String getMrp() {
        return Mrp;
    }

    public void setMrp(String mrp) {
        Mrp = mrp;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getBooktime() {
        return Booktime;
    }

    public void setBooktime(String booktime) {
        Booktime = booktime;
    }

    /**
     * Unlike getTracking, this returns null when no status was supplied.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getTotalitem() {
        return Totalitem;
    }

    public void setTotalitem(String totalitem) {
        Totalitem = totalitem;
    }
}
