package com.teldalix.weborderapp.Util;

import android.util.Base64;

public class Utility
{

    public static String EncodeString( String str) {

        byte[] arr = str.getBytes();
        return new String(Base64.encode(arr, Base64.DEFAULT));

    }

    public static String DecodeString( String str ) {

        byte[] arr = str.getBytes();
        return new String(Base64.decode(arr, Base64.DEFAULT));
    }


}
