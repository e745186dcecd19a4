/*
 * Holds one cart row as seven strings: ItemCode, ItemName, ItemScheme, MaxQty, ItemPack,
 * ItemQuantity and Price. The no-argument constructor leaves all of them null for later setters.
 * The other constructor stores its arguments in that order without checks.
 */
package com.teldalix.weborderapp.Classes;

public class CartModel {
    /**
     * MaxQty, ItemQuantity and Price are strings, so any arithmetic or comparison, such as
     * quantity against MaxQty, needs parsing by the caller.
     */
    private String ItemCode, ItemName, ItemScheme, MaxQty, ItemPack, ItemQuantity, Price;

    public CartModel(){}

    public CartModel(String ItemCode, String ItemName, String ItemScheme, String MaxQty, String ItemPack, String ItemQuantity, String Price)
    {
        this.ItemCode = ItemCode;
        this.ItemName = ItemName;
        this.ItemScheme = ItemScheme;
        this.MaxQty = MaxQty;
        this.ItemPack = ItemPack;
        this.ItemQuantity = ItemQuantity;
        this.Price = Price;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getMaxQty() {
        return MaxQty;
    }

    public void setMaxQty(String maxQty) {
        MaxQty = maxQty;
    }

    public String getItemQuantity() {
        return ItemQuantity;
    }

    public void setItemQuantity(String itemQuantity) {
        ItemQuantity = itemQuantity;
    }

    public String getItemPack() {
        return ItemPack;
    }

    public void setItemPack(String itemPack) {
        ItemPack = itemPack;
    }

    public String getItemScheme() {
        return ItemScheme;
    }

    public void setItemScheme(String itemScheme) {
        ItemScheme = itemScheme;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }
}
