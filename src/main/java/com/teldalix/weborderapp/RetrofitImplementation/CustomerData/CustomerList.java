/*
 * Gson model for one customer record, with every field bound by @SerializedName to a JSON key
 * spelled exactly like the field and marked @Expose. The getters and setters only read and write
 * the fields, doing no conversion or validation.
 */
package com.teldalix.weborderapp.RetrofitImplementation.CustomerData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerList
{
    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("Code")
    @Expose
    private String Code;
    @SerializedName("Sman")
    @Expose
    private String Sman;
    @SerializedName("Address")
    @Expose
    private String Address;
    /**
     * Address, Address1 and Address2 are three independent keys; none is derived from or merged
     * with another here.
     */
    @SerializedName("Address1")
    @Expose
    private String Address1;
    @SerializedName("Address2")
    @Expose
    private String Address2;
    /**
     * Telephone, Telephone1 and Mobile are likewise separate keys, each mapped to its own field
     * with no fallback between them.
     */
    @SerializedName("Telephone")
    @Expose
    private String Telephone;
    @SerializedName("Telephone1")
    @Expose
    private String Telephone1;
    @SerializedName("Mobile")
    @Expose
    private String Mobile;

    /**
     * Every getter returns the stored value as is, so a key missing from the parsed JSON comes
     * back as null rather than an empty string.
     */
    public String getName () {
        return Name;
    }

    public void setName (String Name) {
        this.Name = Name;
    }

    public String getCode () {
        return Code;
    }

    public void setCode (String Code) {
        this.Code = Code;
    }

    public String getSman () {
        return Sman;
    }

    public void setSman (String Sman) {
        this.Sman = Sman;
    }

    public String getAddress () {
        return Address;
    }

    public void setAddress (String Address) {
        this.Address = Address;
    }

    public String getAddress1 () {
        return Address1;
    }

    public void setAddress1 (String Address1) {
        this.Address1 = Address1;
    }

    public String getAddress2 () {
        return Address2;
    }

    public void setAddress2 (String Address2) {
        this.Address2 = Address2;
    }

    public String getTelephone () {
        return Telephone;
    }

    public void setTelephone (String Telephone) {
        this.Telephone = Telephone;
    }

    public String getTelephone1 () {
        return Telephone1;
    }

    public void setTelephone1 (String Telephone1) {
        this.Telephone1 = Telephone1;
    }

    public String getMobile () {
        return Mobile;
    }

    public void setMobile (String Mobile) {
        this.Mobile = Mobile;
    }

}
