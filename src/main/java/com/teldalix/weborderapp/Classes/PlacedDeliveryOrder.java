/*
 * Carries one delivery record as eleven String fields, all given to the constructor and each
 * exposed through a getter and setter; nothing is validated or converted.
 */
package com.teldalix.weborderapp.Classes;

public class PlacedDeliveryOrder {
    private String SuppName, Vdt, Vtype, Vno, Acno, DLImage, Stage ,Box, PolyBag, IcePack, ICase;

    /**
     * Arguments are positional and all Strings, ending Box, PolyBag, IcePack, ICase; passing them
     * in the getters' order, with ICase before IcePack, would compile but mix up the values. Every
     * parameter shadows its field, so each assignment needs this.
     */
    public PlacedDeliveryOrder(String SuppName, String Vdt, String Vtype,
                               String Vno, String Acno, String DLImage, String Stage,String Box,String PolyBag,String IcePack,String ICase){
        this.SuppName = SuppName;
        this.Vdt = Vdt;
        this.Vtype = Vtype;
        this.Vno = Vno;
        this.Acno = Acno;
        this.DLImage = DLImage;
        this.Stage = Stage;
        this.Box=Box;
        this. PolyBag=PolyBag;
        this.IcePack=IcePack;
        this.ICase=ICase;
    }

    public String getAcno() {
        return Acno;
    }

    public void setAcno(String acno) {
        Acno = acno;
    }

    public String getSuppName() {
        return SuppName;
    }

    public void setSuppName(String suppName) {
        SuppName = suppName;
    }

    public String getVdt() {
        return Vdt;
    }

    public void setVdt(String vdt) {
        Vdt = vdt;
    }

    public String getVtype() {
        return Vtype;
    }

    public void setVtype(String vtype) {
        Vtype = vtype;
    }

    public String getVno() {
        return Vno;
    }

    public void setVno(String vno) {
        Vno = vno;
    }

    /**
     * getImage and setImage read and replace the DLImage field; no accessor carries the DLImage
     * name.
     */
    public String getImage() {
        return DLImage;
    }

    public void setImage(String image) {
        DLImage = image;
    }

    public String getStage() {
        return Stage;
    }

    public void setStage(String stage) {
        Stage = stage;
    }

    /**
     * Box, PolyBag, IcePack and ICase are text like the rest, so any count they hold must be
     * parsed by the caller.
     */
    public String getBox() {
        return Box;
    }

    public void setBox(String box) {
        Box = box;
    }

    public String getICase() {
        return ICase;
    }

    public void setICase(String ICase) {
        this.ICase = ICase;
    }

    public String getIcePack() {
        return IcePack;
    }

    public void setIcePack(String icePack) {
        IcePack = icePack;
    }

    public String getPolyBag() {
        return PolyBag;
    }

    public void setPolyBag(String polyBag) {
        PolyBag = polyBag;
    }
}
