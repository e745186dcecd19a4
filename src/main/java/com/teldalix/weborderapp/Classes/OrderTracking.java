/*
 * Holds a supplier name paired with an order number, both set by the constructor and replaceable
 * through setters.
 */
package com.teldalix.weborderapp.Classes;

public class OrderTracking {
    private String SuppName;
    private String OrderNo;


    public OrderTracking(String SuppName, String OrderNo) {
        this.SuppName = SuppName;
        this.OrderNo = OrderNo;
    }


    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getSuppName() {
        return SuppName;
    }

    public void setSuppName(String SuppName) {
        this.SuppName = SuppName;
    }


}
