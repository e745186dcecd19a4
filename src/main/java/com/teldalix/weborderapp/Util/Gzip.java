/*
 * Converts a string to gzip-compressed bytes and back, entirely in memory.
 */
package com.teldalix.weborderapp.Util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Gzip {

    public static byte[] compress(String string) throws IOException {
        // The string length is only an initial buffer size; the stream grows as needed.
        ByteArrayOutputStream os = new ByteArrayOutputStream(string.length());
        GZIPOutputStream gos = new GZIPOutputStream(os);
        // getBytes uses the platform default charset, which is UTF-8 on Android and so matches the
        // UTF-8 decoding in decompress.
        gos.write(string.getBytes());
        // close must run before toByteArray, since it writes the gzip trailer; without it the
        // bytes would be incomplete.
        gos.close();
        byte[] compressed = os.toByteArray();
        os.close();
        return compressed;
    }

    public static String decompress(byte[] compressed) throws IOException {
        ByteArrayInputStream is = new ByteArrayInputStream(compressed);
        GZIPInputStream gis = new GZIPInputStream(is);
        BufferedReader reader;
        reader = new BufferedReader(new InputStreamReader(gis, StandardCharsets.UTF_8));

        StringBuilder string = new StringBuilder();
        String line;
        // readLine drops line terminators, so a compressed "a\nb" comes back as "ab".
        while ((line = reader.readLine()) != null) {
            string.append(line);
        }
        reader.close();
        gis.close();
        is.close();

        return string.toString();
    }
}
