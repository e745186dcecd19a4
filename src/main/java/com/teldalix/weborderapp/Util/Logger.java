package com.teldalix.weborderapp.Util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends error records to the day's log file, the one LogsUtil and LogViewer read.
 */
public class Logger {
    /** The folder that holds the daily log files. */
    private static final String LOG_DIR = "/sdcard/Teldalix/Log/";

    public static synchronized void addRecordToLog(String message) {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        File logFile = new File(LOG_DIR + "WebOrderApp_log_" + today + ".txt");
        try {
            logFile.getParentFile().mkdirs();
            FileWriter writer = new FileWriter(logFile, true);
            writer.append(message).append("\n");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
