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
            File yourFile = new File("/sdcard/Teldalix/Log/WebOrderApp_log_" + today + ".txt");
            FileInputStream stream = new FileInputStream(yourFile);
            String jsonStr = null;
            InputStreamReader isReader = new InputStreamReader(stream);
            BufferedReader bReader = new BufferedReader(isReader);
            StringBuilder sBuilder = new StringBuilder();
            String line = null;
            while ((line = bReader.readLine()) != null) {
                sBuilder.append(line).append("\n");
            }
            jsonStr = sBuilder.toString();
            return jsonStr;
        } catch (Exception e) {
            return "";
        }
    }
}
