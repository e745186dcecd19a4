/*
 * Displays the app's log and lets the user share it as plain text or empty the current day's log
 * file. onCreate wires the two buttons, shows a spinner dialog and starts LoadErrorTask. The
 * task's background step reads the whole log through LogsUtil into mstrTextMatter and posts it to
 * mLogTextView on the UI thread, and onPostExecute then dismisses the dialog. Failures in reading
 * or clearing are written through GlobalParameter.appendLog.
 */
package com.teldalix.weborderapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.teldalix.weborderapp.Classes.LogsUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogViewer extends AppCompatActivity {
    TextView mLogTextView;
    private int progressStatus = 0;
    ProgressBar mprogressbar;
    FloatingActionButton mActionButton;
    private ProgressDialog mprogressDialogcircular;

    /**
     * Written on the task's worker thread and read by the Runnable that the task posts to the UI
     * thread.
     */
    String mstrTextMatter = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_viewer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mLogTextView = (TextView) findViewById(R.id.LogTextView);
        mprogressbar = (ProgressBar) findViewById(R.id.progressBar);
        mActionButton = (FloatingActionButton) findViewById(R.id.fab);
        mActionButton.setVisibility(View.VISIBLE);
        mprogressbar.setVisibility(View.GONE);
        // Prepare the loading indicator
        mprogressDialogcircular = new ProgressDialog(this);
        mprogressDialogcircular.setMessage("Loading Please wait...");
        mprogressDialogcircular.setIndeterminate(false);
        mprogressDialogcircular.setCanceledOnTouchOutside(false);
        mprogressDialogcircular.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(android.content.Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT,mLogTextView.getText());
                sharingIntent.setType("text/plain");
                Intent shareIntent = Intent.createChooser(sharingIntent, null);
                // Shares the text currently in the view, empty until the log has loaded.
                startActivity(shareIntent);
            }
        });


        FloatingActionButton fab_clear_log = (FloatingActionButton) findViewById(R.id.clear);
        fab_clear_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LogViewer.this);
                builder.setTitle("Want to clear log");
                builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,int id) {
                        try {
                            String currentDate_str="";
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                            Date currentDate = new Date();
                            currentDate_str = sdf.format(currentDate);
                            // Targets only today's file, whose name ends in the eight-digit
                            // yyyyMMdd date; files of other days are left untouched.
                            String filename = "/sdcard/Teldalix/Log/WebOrderApp_log_" + currentDate_str + ".txt";
                            File file = new File(filename);
                            // Opening without append truncates the file to zero length, and
                            // writing an empty array adds nothing, so the file ends up empty. If
                            // the folder is missing, the stream constructor throws and the catch
                            // logs the error.
                            FileOutputStream fo = new FileOutputStream(file);
                            fo.write("".getBytes());
                            fo.close();
                            mLogTextView.setText("");
                        } catch (Exception ex) {
                            // The cast holds only while GlobalParameter is the app's Application
                            // class.
                            final GlobalParameter globalVariable = (GlobalParameter) getApplicationContext();
                            globalVariable.appendLog(ex);
                        }
                        Toast.makeText(getApplicationContext(),"Log Cleared",Toast.LENGTH_SHORT).show();
                    }
                });

                builder.setNegativeButton("No",new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }
        });

        // Shown before the task starts so that it covers the whole read; onPostExecute dismisses
        // it.
        mprogressDialogcircular.show();
        // The argument 0 reaches doInBackground but is not read there.
        new LoadErrorTask().execute(0);
    }

    /**
     * Raw AsyncTask: doInBackground runs on a worker thread and onPostExecute runs on the UI
     * thread after it returns, so the dialog closes only once the read has finished or failed.
     */
    class LoadErrorTask extends AsyncTask{

        /*
         * When the task finishes, update the progress bar and
         * dismiss the progress dialog.
         */
        protected void onPostExecute(Object result) {
            mActionButton.setVisibility(View.VISIBLE);
            mprogressbar.setVisibility(View.GONE);
            mprogressDialogcircular.dismiss();
            mprogressbar.setProgress(progressStatus);
        }
        @Override
        protected Object doInBackground(final Object...params){
            try {
                // Reads the complete log into memory as one string before anything is shown.
                mstrTextMatter = LogsUtil.readLogs(getApplicationContext());
                // Views may only be touched on the UI thread, so the text is set through
                // runOnUiThread instead of from this worker thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        mLogTextView = (TextView) findViewById(R.id.LogTextView);
                        mLogTextView.setText(mstrTextMatter);
                    }
                });

                // onPostExecute, and with it the dialog dismissal, waits until this pause ends.
                Thread.sleep(100);
            } catch (Exception ex) {
                final GlobalParameter globalVariable = (GlobalParameter) getApplicationContext();
                globalVariable.appendLog(ex);
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

    }
}
