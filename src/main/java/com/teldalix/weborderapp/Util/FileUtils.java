/*
 * Copies the app's SQLite database file to and from a named file in a backup folder on external
 * storage. backupData and restoreData build the same folder path, creating missing folders, then
 * open a source and a destination channel and pass both to copyFile, which checks storage access,
 * transfers the bytes and closes both channels. Results come back as status strings: "OK", a
 * message starting with "Failed", or an empty string when opening a stream or closing a channel
 * throws.
 */
package com.teldalix.weborderapp.Util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils
{

    public static String backupData ( Context context,String bkpNm) {

        File sdDir = Environment.getExternalStorageDirectory();
        // The path is resolved by name in the app's database directory; if no such file exists,
        // opening the input stream throws and backupData returns "".
        String sDBPath = context.getDatabasePath("TeldaLixDatabase.db").getPath();

        String sStatus = "";

        File f  = new  File(sdDir.getPath());

        if(!f.exists())
        {
            sStatus = "Failed : External Path not found";
            return sStatus;
        }

        String sFolderPath = sdDir + "/" + "Teldalix";
        File   pathFile    = new File(sFolderPath);

        if (!pathFile.exists())
        {
            // mkdir creates a single level, so the parent folder has to exist before the Backup
            // folder is made below it.
            pathFile.mkdir();
        }

        String sFolderPath_Backup = sFolderPath + "/" + "Backup";
        File   pathFile_Backup    = new File(sFolderPath_Backup);

        if (!pathFile_Backup.exists())
        {
            pathFile_Backup.mkdir();
        }

        String sFile_Name = sFolderPath_Backup + "/" + bkpNm;
        File   sFileName  = new File(sFile_Name+"");

        // An existing backup with the same name is removed first, so the copy always writes into a
        // fresh file.
        if (sFileName.exists())
        {
            sFileName.delete();
        }

        FileChannel src, dst;
        sStatus = "";
        try
        {
            src = new FileInputStream(sDBPath).getChannel();
            dst = new FileOutputStream(sFile_Name).getChannel();
            sStatus = copyFile(src, dst);

        }
        catch (Exception e)
        {
            sStatus = "";
        }

        return sStatus;
    }


    public static String restoreData ( Context context, String bkpNm)
    {
        File sdDir = Environment.getExternalStorageDirectory();
        String sDBPath = context.getDatabasePath("TeldaLixDatabase.db").getPath();

        String sStatus = "";

        String sFolderPath = sdDir + "/" + "Teldalix";
        File   pathFile    = new File(sFolderPath);

        if (!pathFile.exists())
        {
            pathFile.mkdir();
        }

        String sFolderPath_Backup = sFolderPath + "/" + "Backup";
        File   pathFile_Backup = new File(sFolderPath_Backup);

        if (!pathFile_Backup.exists())
        {
            pathFile_Backup.mkdir();
        }

        String sFile_Name = sFolderPath_Backup + "/" + bkpNm;
        FileChannel src, dst;
        sStatus = "";

        try
        {
            File   BackfileName    = new File(sFile_Name+"");
            // The backup must be checked before the database is opened for writing, because
            // opening a FileOutputStream on sDBPath truncates the database file to zero length.
            if (!BackfileName.exists())
            {
                sStatus = "Failed - Source File Does not Exist";
                return sStatus;
            }

            dst = new FileOutputStream(sDBPath).getChannel();
            src = new FileInputStream(sFile_Name).getChannel();
            sStatus = copyFile(src,dst);
        }
        catch (Exception e)
        {
            sStatus = "";
        }

        return sStatus;
    }


    /**
     * Checks read access and then write access of the external storage root; when both fail, the
     * write message wins because it is assigned second.
     */
    public static String copyFile( FileChannel src, FileChannel dst) throws IOException {

        String sStatus = "";

        File sdDir = Environment.getExternalStorageDirectory();

        if (!sdDir.canRead())
            sStatus = "Failed Cannot Read SD Card";

        if (!sdDir.canWrite())
            sStatus = "Failed Cannot Write SD Card";

        if(sStatus.length()==0){
            try {
                src.transferTo(0, src.size(), dst);
                sStatus  = "OK";
            }
            catch (Exception e)
            {
                sStatus = "Failed";
            }
            finally
            {
                // The nested finally closes dst even if closing src throws; a close failure leaves
                // as an IOException, which the callers catch and turn into "".
                try {
                    if (src != null)
                        src.close();
                } finally {
                    if (dst != null)
                        dst.close();
                }
            }
        }

        return sStatus;
    }

}
