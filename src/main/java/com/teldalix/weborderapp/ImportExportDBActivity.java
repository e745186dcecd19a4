/*
 * Screen for saving and reloading the app's SQLite database as files in the Teldalix/Backup folder
 * of external storage. onCreate opens the database, fills a single-choice list from ListFiles and
 * asks for contact and storage permissions. OnBackup and OnRestore first checkpoint the
 * write-ahead log through mgsdb, then let FileUtils copy the file out or in, and show its status
 * string, where "OK" means success. A successful restore sets mRestoreDone, which makes the next
 * back press offer to end the whole process.
 */
package com.teldalix.weborderapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.teldalix.weborderapp.Util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ImportExportDBActivity extends AppCompatActivity {
    private SQLiteDatabase mgsdb = null;
    /**
     * Set only by a restore that returned OK and never cleared, so a later failed restore still
     * leaves it true.
     */
    private Boolean mRestoreDone = false;
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_export_db);
        mgsdb = openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        // Runs before the permission requests below are answered; if the folder cannot be read at
        // this point, the list stays empty until LoadList runs again after a successful backup.
        LoadList();
        AppPermission();

        // Asked separately under code 1, apart from AppPermission's request under code 123;
        // onRequestPermissionsResult reacts only to 123.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION);

        }
    }

    public void LoadList() {
        ListView lv = (ListView) findViewById(R.id.optionlist);
        List<String> filelist = ListFiles();
        // A null list means the folder is missing or unreadable; the adapter is then left as it
        // was, which on the first call is none.
        if (filelist != null) {
            ArrayAdapter<String> listviewadapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, filelist);
            lv.setAdapter(listviewadapter);
        }
    }

    public void OnBackup(View v) {
        String backupfilename = GetBackupFileName();
        // Recent writes sit in the -wal file, which the copy does not take: move them into the file first.
        DatabaseUtils.stringForQuery(mgsdb, "PRAGMA wal_checkpoint(TRUNCATE)", null);
        String RetMsg = FileUtils.backupData(ImportExportDBActivity.this, backupfilename);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Backup Status");
        builder.setMessage("Status :" + RetMsg).setCancelable(
                false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.create().show();
        // Reloads the list so the new backup file appears.
        if (RetMsg.equals("OK")) LoadList();
    }

    public void OnRestore(View v) {
        ListView lv = (ListView) findViewById(R.id.optionlist);
        SparseBooleanArray Selectedfile = lv.getCheckedItemPositions();
        int i;

        String filename = "";
        // No adapter is set when the backup folder is missing: then no file is selected.
        for (i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            if (Selectedfile.get(i)) {
                filename = (String) lv.getAdapter().getItem(i);
                break;
            }
        }
        String RetMsg = "";
        // An empty filename means no row was checked; then FileUtils is not called and no
        // checkpoint runs.
        if (filename.length() == 0) RetMsg = "Failed : No File Selected";
        else {
            // Empties the -wal file, so its frames are not laid over the restored copy.
            DatabaseUtils.stringForQuery(mgsdb, "PRAGMA wal_checkpoint(TRUNCATE)", null);
            RetMsg = FileUtils.restoreData(ImportExportDBActivity.this, filename);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Restore Status");
        builder.setMessage("Status :" + RetMsg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.create().show();
        if (RetMsg.equals("OK")) mRestoreDone = true;
    }

    /**
     * The name is the day, the three-letter month and the four-digit year, plus .db. Locale.UK
     * keeps the month abbreviation English whatever the device language, and a second backup on
     * the same day gets the same name.
     */
    private String GetBackupFileName() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.UK);
        return (sdf.format(calendar.getTime()) + ".db");
    }

    /**
     * Returns the bare file names, not paths, of every entry in the folder: null when the folder
     * is missing or unreadable, and an empty list when it holds nothing. File.listFiles gives no
     * guaranteed order.
     */
    public List<String> ListFiles() {
        List<String> filelist = new ArrayList<String>();
        String DbDirpath = Environment.getExternalStorageDirectory().toString() + "/Teldalix/Backup";
        File f = new File(DbDirpath);
        File[] files = f.listFiles();
        if (files == null) return null;
        else {
            int i;
            for (i = 0; i < files.length; i++) {
                filelist.add(files[i].getName());
            }
        }
        return (filelist);
    }

    @Override
    public void onBackPressed() {
        // After a restore, ending the process makes the next launch open the database from the
        // restored file, rather than going on with connections opened before it, such as mgsdb.
        if (mRestoreDone) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ImportExportDBActivity.this);
            builder.setCancelable(false);
            builder.setTitle("Database Restore Successfully");
            builder.setMessage("This will close application");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ImportExportDBActivity.this.finishAffinity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Cancel leaves the screen open; mRestoreDone stays true, so the next back
                    // press asks again.
                    dialog.cancel();
                }
            });
            builder.create().show();
        } else {
            finish();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are 0 when granted and -1 when denied, so the sum is 0 only when the
        // first two requested permissions, contacts and read storage, were both granted. Results
        // for request code 1 show nothing.
        if (requestCode == 123 && grantResults.length > 0 && (grantResults[0] + grantResults[1]) == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "Permission Granted...", Toast.LENGTH_SHORT).show();
        }
    }

    public void AppPermission() {
        int Contact_Permission_Error = ContextCompat.checkSelfPermission(ImportExportDBActivity.this, Manifest.permission.READ_CONTACTS);
        int Storage_Permission_Error = ContextCompat.checkSelfPermission(ImportExportDBActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Same arithmetic as in onRequestPermissionsResult: the sum differs from 0 as soon as
        // either permission is denied.
        if ((Contact_Permission_Error + Storage_Permission_Error) != PackageManager.PERMISSION_GRANTED) {
            // The rationale check is true once the user has declined before; the dialog explains,
            // then its Ok button sends the same request as the else branch. Both requests also ask
            // for write storage, which the check above does not test.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)
                    || (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Grant Those Permission");
                alert.setMessage("Read Contact and Read Storage");
                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(ImportExportDBActivity.this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                    }
                });
                alert.setNegativeButton("Cancel", null);
                alert.create().show();
            } else {
                ActivityCompat.requestPermissions(ImportExportDBActivity.this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            }
        }
    }
}
