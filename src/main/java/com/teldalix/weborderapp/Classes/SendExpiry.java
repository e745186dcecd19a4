/*
 * Groups eight String values for one expiry entry; there are no accessors, so only the constructor
 * sets them.
 */
package com.teldalix.weborderapp.Classes;

public class SendExpiry {
    private String SuppName, Acno,  Itemc, Batch,  Expiry,  Mrp,  Qty, Sman;


    /**
     * Order is positional: _Qty is third, before _Batch and _Expiry.
     */
    public SendExpiry(String _Acno  , String _Itemc, String _Qty
            , String _Batch, String _Expiry
            , String _Mrp, String _SuppName, String _Sman){


        SuppName=_SuppName;
        Acno=_Acno;
        Itemc=_Itemc;
        Batch=_Batch;
        Expiry=_Expiry;
        Mrp=_Mrp;
        Qty=_Qty;
        Sman=_Sman;
    }

}
