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
        String sDBPath = context.getDatabasePath("TeldaLixDatabase.db").getPath();

        String sBackupFileName = bkpNm;

        String sSelectBackFileName = sBackupFileName;
        String sOutputFileName = "";

        File f  = new  File(sdDir.getPath());

        if(!f.exists())
        {
            sOutputFileName = "Failed : External Path not found";
            return sOutputFileName;
        }

        String sFolderPath = sdDir + "/" + "Teldalix";
        File   pathFile    = new File(sFolderPath);

        if (!pathFile.exists())
        {
            pathFile.mkdir();
        }

        String sFolderPath_Backup = sFolderPath + "/" + "Backup";
        File   pathFile_Backup    = new File(sFolderPath_Backup);

        if (!pathFile_Backup.exists())
        {
            pathFile_Backup.mkdir();
        }

        String sFile_Name = sFolderPath_Backup + "/" + sSelectBackFileName;
        File   sFileName  = new File(sFile_Name+"");

        if (sFileName.exists())
        {
            sFileName.delete();
        }

        FileChannel src, dst;
        sOutputFileName = "";
        try
        {
            src = new FileInputStream(sDBPath).getChannel();
            dst = new FileOutputStream(sFile_Name).getChannel();
            sOutputFileName = copyFile(src, dst);

        }
        catch (Exception e)
        {
            sOutputFileName = "";
        }

        return sOutputFileName;
    }


    public static String restoreData ( Context context, String bkpNm)
    {
        File sdDir = Environment.getExternalStorageDirectory();
        String sDBPath = context.getDatabasePath("TeldaLixDatabase.db").getPath();

        String sBackupFileName = bkpNm;

        String sSelectBackFileName = sBackupFileName;
        String sOutputFileName = "";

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

        String sFile_Name = sFolderPath_Backup + "/" + sSelectBackFileName;
        FileChannel src, dst;
        sOutputFileName = "";

        try
        {
            File   BackfileName    = new File(sFile_Name+"");
            if (!BackfileName.exists())
            {
                sOutputFileName = "Failed - Source File Does not Exist";
                return sOutputFileName;
            }

            dst = new FileOutputStream(sDBPath).getChannel();
            src = new FileInputStream(sFile_Name).getChannel();
            sOutputFileName = copyFile(src,dst);
        }
        catch (Exception e)
        {
            sOutputFileName = "";
        }

        return sOutputFileName;
    }


    public static String copyFile( FileChannel src, FileChannel dst) throws IOException {

        String sStr = "";

        File sdDir = Environment.getExternalStorageDirectory();

        if (!sdDir.canRead())
            sStr = "Failed Cannot Read SD Card";

        if (!sdDir.canWrite())
            sStr = "Failed Cannot Write SD Card";

        if(sStr.length()==0){
            try {
                src.transferTo(0, src.size(), dst);
                sStr  = "OK";
            }
            catch (Exception e)
            {
                sStr = "Failed";
            }
            finally
            {
                try {
                    if (src != null)
                        src.close();
                } finally {
                    if (dst != null)
                        dst.close();
                }
            }
        }

        return sStr;
    }

}
