/*
 * Base64-encodes and decodes strings with Android's DEFAULT flags, which wrap encoded output into
 * 76-character lines and end it with a newline.
 */
package com.teldalix.weborderapp.Util;

import android.util.Base64;

public class Utility
{

    public static String EncodeString( String text) {

        byte[] bytes = text.getBytes();
        return new String(Base64.encode(bytes, Base64.DEFAULT));

    }

    public static String DecodeString( String text ) {

        byte[] bytes = text.getBytes();
        return new String(Base64.decode(bytes, Base64.DEFAULT));
    }


}
