/*
 * Bundles fourteen String values for one collection entry; it has only a constructor, so the
 * values cannot be read or changed through this class's own methods.
 */
package com.teldalix.weborderapp.Classes;

@SuppressWarnings("WeakerAccess")
public class SendCollectionDetail {
    private String SuppName, Trndt, Vtype, Vdt, Vno, Acno, Amt, Chqno, ChqAmt, Chqdt, Bank, TrnId, Sman, Remarks;


    /**
     * Argument order differs from field order: _SuppName comes eleventh, after _Bank, although
     * SuppName is the first field declared.
     */
    public SendCollectionDetail(String _Trndt, String _Vtype
            , String _vdt, String _Vno, String _Acno
            , String _Amt, String _Chqno, String _ChqAmt
            , String _Chqdt, String _Bank, String _SuppName, String _TrnId, String _Sman
            , String _Remarks){


        SuppName=_SuppName;
        Trndt=_Trndt;
        Vtype=_Vtype;
        Vdt=_vdt;
        Vno=_Vno;
        Acno=_Acno;
        Amt=_Amt;
        Chqno=_Chqno;
        ChqAmt=_ChqAmt;
        Chqdt=_Chqdt;
        Bank=_Bank;
        TrnId=_TrnId;
        Sman=_Sman;
        Remarks=_Remarks;
    }

}
