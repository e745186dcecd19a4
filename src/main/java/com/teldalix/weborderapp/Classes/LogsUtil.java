/*
 * Loads today's app log file from external storage and returns its text, or "" when anything
 * fails.
 */
package com.teldalix.weborderapp.Classes;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogsUtil {

    public static String readLogs(Context context) {
        try {
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            File logFile = new File("/sdcard/Teldalix/Log/WebOrderApp_log_" + today + ".txt");
            // A missing file throws here and lands in the catch, which returns "" rather than an
            // error.
            FileInputStream stream = new FileInputStream(logFile);
            InputStreamReader isReader = new InputStreamReader(stream);
            BufferedReader bReader = new BufferedReader(isReader);
            StringBuilder sBuilder = new StringBuilder();
            String line = null;
            while ((line = bReader.readLine()) != null) {
                // readLine drops line terminators, so "\r\n" endings come back as "\n", and the
                // last line always ends with one.
                sBuilder.append(line).append("\n");
            }
            return sBuilder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
