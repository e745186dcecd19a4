/*
 * Holds one order line as 23 String values, set all at once by the constructor and then read or
 * replaced one at a time through getters and setters. No value is parsed, checked or derived, so
 * quantities, rates and amounts keep whatever text the caller passed, and a null argument stays
 * null. Every constructor parameter is a String, so the compiler cannot catch two arguments passed
 * in the wrong order, and callers must follow the parameter list exactly.
 */
package com.teldalix.weborderapp.Classes;

public class PlaceOrderDetail {
    private String OrderDt;
    private String OrderNo;
    private String Vtype;
    private String Slcd;
    private String Acno;
    private String Itemc;
    private String Pack;
    /**
     * Qty, FQty, Mrp, Srate and NetAmt are all held as text, and NetAmt is not computed from the
     * others here, so a caller that changes Qty or Srate must also set NetAmt to keep them
     * consistent.
     */
    private String Qty;
    private String FQty;
    private String Mrp;
    private String Srate;
    private String NetAmt;
    private String SmanId;
    private String UId;
    private String SuppName;
    private String TrnId;
    private String longitude;
    private String latitude;
    private String remark;
    private String Dis;
    private String AlterCode;
    private String DBName;
    private String MergeDBName;

    /**
     * Order matters: after _TrnId come Longitude and then Latitude, followed by remark, Dis,
     * AlterCode, DBName and MergeDBName, so passing the two coordinates the other way round
     * compiles and silently stores each in the other's field.
     */
    public PlaceOrderDetail(String _OrderDt, String _OrderNo, String _Vtype, String _Slcd,
                            String _Acno, String _Itemc, String _Pack, String _Qty, String _FQty,
                            String _Mrp, String _Srate, String _NetAmt, String _SmanId, String _UId,
                            String _SuppName, String _TrnId, String Longitude, String Latitude, String remark,
                            String Dis, String AlterCode, String DBName, String MergeDBName) {

        OrderDt = _OrderDt;
        OrderNo = _OrderNo;
        Vtype = _Vtype;
        Slcd = _Slcd;
        Acno = _Acno;
        Itemc = _Itemc;
        Pack = _Pack;
        Qty = _Qty;
        FQty = _FQty;
        Mrp = _Mrp;
        Srate = _Srate;
        NetAmt = _NetAmt;
        SmanId = _SmanId;
        UId = _UId;
        SuppName = _SuppName;
        TrnId = _TrnId;
        // Longitude and Latitude differ from the fields only by case, so these two assignments
        // reach the fields without this.
        longitude = Longitude;
        latitude = Latitude;
        // The last five parameters share their field's exact name, so this. is required here; a
        // bare assignment would write each parameter to itself and leave the field null.
        this.remark = remark;
        this.Dis = Dis;
        this.AlterCode = AlterCode;
        this.DBName = DBName;
        this.MergeDBName = MergeDBName;
    }

    public String getMergeDBName() {
        return MergeDBName;
    }

    public void setMergeDBName(String mergeDBName) {
        MergeDBName = mergeDBName;
    }

    public String getDBName() {
        return DBName;
    }

    public void setDBName(String DBName) {
        this.DBName = DBName;
    }

    public String getAlterCode() {
        return AlterCode;
    }

    public void setAlterCode(String alterCode) {
        AlterCode = alterCode;
    }

    public String getDis() {
        return Dis;
    }

    public void setDis(String dis) {
        Dis = dis;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Accessor names differ from the fields: getLong and setLong work on longitude, getLat and
     * setLat on latitude, and getTrnID with setTrnID on TrnId.
     */
    public String getLong() {
        return longitude;
    }

    public void setLong(String value) {
        longitude = value;
    }

    public String getLat() {
        return latitude;
    }

    public void setLat(String value) {
        latitude = value;
    }

    public String getTrnID() {
        return TrnId;
    }

    public void setTrnID(String value) {
        TrnId = value;
    }

    public String getOrderDt() {
        return OrderDt;
    }

    public void setOrderDt(String value) {
        OrderDt = value;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String value) {
        OrderNo = value;
    }

    public String getVtype() {
        return Vtype;
    }

    public void setVtype(String value) {
        Vtype = value;
    }

    public String getSlcd() {
        return Slcd;
    }

    public void setSlcd(String value) {
        Slcd = value;
    }

    public String getAcno() {
        return Acno;
    }

    public void setAcno(String value) {
        Acno = value;
    }

    public String getItemc() {
        return Itemc;
    }

    public void setItemc(String value) {
        Itemc = value;
    }

    public String getPack() {
        return Pack;
    }

    public void setPack(String value) {
        Pack = value;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String value) {
        Qty = value;
    }

    public String getFQty() {
        return FQty;
    }

    public void setFQty(String value) {
        FQty = value;
    }

    public String getMrp() {
        return Mrp;
    }

    public void setMrp(String value) {
        Mrp = value;
    }

    public String getSrate() {
        return Srate;
    }

    public void setSrate(String value) {
        Srate = value;
    }

    public String getNetAmt() {
        return NetAmt;
    }

    public void setNetAmt(String value) {
        NetAmt = value;
    }

    public String getSmanId() {
        return SmanId;
    }

    public void setSmanId(String value) {
        SmanId = value;
    }

    public String getUId() {
        return UId;
    }

    public void setUId(String value) {
        UId = value;
    }

    public String getSuppName() {
        return SuppName;
    }

    public void setSuppName(String value) {
        SuppName = value;
    }

}
