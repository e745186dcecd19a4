/*
 * Holds one customer record: name, customercode, addresses, telephone and mobile numbers,
 * totaloutStanding, status, customeraltercode, smamcode, city, MiscSetting, CustomerFlag, two
 * order flags and a lock status with reason. The one-argument constructor sets only the name and
 * leaves every other field null. The full constructor sets all nineteen and turns a null lock
 * status or reason into an empty string. Getters return stored values unchanged and setters
 * overwrite without checks.
 */
package com.teldalix.weborderapp.Classes;

public class CustomerModel {

    private String customername, customercode, address, address1, address2, telephone, telephone1, mobile,
            totaloutStanding, activeStatus, customeraltercode, smamcode, city,MiscSetting ,CustomerFlag;
    /**
     * Boxed Booleans, so they may be null; unboxing the result of getOrdertaken() or
     * getOrderAvailable() into a boolean throws NullPointerException when it is null.
     */
    private Boolean IsOrderAvailable, IsOrdertaken;
    private String LockStatus, LockReason;
    /**
     * Only the name is set here; LockStatus and LockReason stay null, unlike with the full
     * constructor.
     */
    public CustomerModel(String customername) {
        this.customername = customername;
    }

    public String getMiscSetting() {
        return MiscSetting;
    }

    public void setMiscSetting(String miscSetting) {
        MiscSetting = miscSetting;
    }

    /**
     * setLockReason and setLockStatus store null as given, so the empty-string default from the
     * full constructor holds only until they are called.
     */
    public void setLockReason(String lockReason) {
        LockReason = lockReason;
    }

    public String getLockReason() {
        return LockReason;
    }

    public void setLockStatus(String lockStatus) {
        LockStatus = lockStatus;
    }

    public String getLockStatus() {
        return LockStatus;
    }

    public Boolean getOrdertaken() {
        return IsOrdertaken;
    }

    public void setOrdertaken(Boolean ordertaken) {
        IsOrdertaken = ordertaken;
    }

    public Boolean getOrderAvailable() {
        return IsOrderAvailable;
    }

    public void setOrderAvailable(Boolean orderAvailable) {
        IsOrderAvailable = orderAvailable;
    }

    /**
     * Arguments are positional: thirteen strings from customername to city, then the two Booleans,
     * then LockStatus, LockReason, MiscSetting and CustomerFlag; swapping two adjacent strings
     * still compiles.
     */
    public CustomerModel(String customername, String customercode, String address, String address1,
                         String address2, String telephone, String telephone1, String mobile,
                         String totaloutStanding, String activeStatus, String customeraltercode,
                         String smamcode, String city, Boolean IsOrderAvailable, Boolean IsOrdertaken, String LockStatus, String LockReason, String MiscSetting,String CustomerFlag) {
        this.customername = customername;
        this.customercode = customercode;
        this.address = address;
        this.address1 = address1;
        this.address2 = address2;
        this.telephone = telephone;
        this.telephone1 = telephone1;
        this.mobile = mobile;
        this.totaloutStanding = totaloutStanding;
        this.activeStatus = activeStatus;
        this.customeraltercode = customeraltercode;
        this.smamcode = smamcode;
        this.city = city;
        this.IsOrderAvailable = IsOrderAvailable;
        this.IsOrdertaken = IsOrdertaken;
        // The null checks rebind the parameters before they are stored, so passing null for
        // LockReason leaves getLockReason() returning "" rather than null.
        if(LockReason == null){
            LockReason = "";
        }
        if(LockStatus == null){
            LockStatus = "";
        }
        this.LockStatus = LockStatus;
        this.LockReason = LockReason;
        this.MiscSetting = MiscSetting;
        this.CustomerFlag = CustomerFlag;
    }

    public String getCustomerFlag() {
        return CustomerFlag;
    }

    public void setCustomerFlag(String customerFlag) {
        CustomerFlag = customerFlag;
    }

    public String getcity() {
        return city;
    }

    public void setcity(String city) {
        this.city = city;
    }


    public String getsmamcode() {
        return smamcode;
    }

    public void setsmamcode(String smamcode) {
        this.smamcode = smamcode;
    }

    /**
     * Reads activeStatus, which is the field that setStatus writes.
     */
    public String getStatus() {
        return activeStatus;
    }

    public void setStatus(String status) {
        this.activeStatus = status;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getTelephone1() {
        return telephone1;
    }

    public void setTelephone1(String telephone1) {
        this.telephone1 = telephone1;
    }

    public String getTotaloutStanding() {
        return totaloutStanding;
    }

    public void setTotaloutStanding(String totaloutStanding) {
        this.totaloutStanding = totaloutStanding;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCustomercode() {
        return customercode;
    }

    public void setCustomercode(String customercode) {
        this.customercode = customercode;
    }

    /**
     * Reads customeraltercode, the same field that setCustomeraltercode writes, even though the
     * two method names are spelled differently.
     */
    public String getCustomeralterrcode() {
        return customeraltercode;
    }

    public void setCustomeraltercode(String customeraltercode) {
        this.customeraltercode = customeraltercode;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }
}
