/*
 * Shows one stored report as a table. LoadReport reads the first Report row, decodes its Script
 * with Utility.DecodeString and runs it, then AddRow builds one TableRow for the column names and
 * one per result row. ReportText turns the built table back into text for the share action. mTitle
 * and mDescription are set by LoadReport and read by sharing, so if loading fails they keep their
 * earlier values, or empty text before any load.
 */
package com.teldalix.weborderapp;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.teldalix.weborderapp.Util.Utility;

/**
 * Shows the report its caller wrote as the one row of the Report table. Name holds the title as
 * its third '#' part (before "@@"), Description is shown above the table, and Script is the
 * Base64 SQL that is run on the app's database. The first table row holds the column names.
 */
public class ReportViewer extends AppCompatActivity {
    private SQLiteDatabase mgsdb = null;
    private TableLayout mTableLayout;
    private String mTitle = "";
    private String mDescription = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_viewer);
        mTableLayout = (TableLayout) findViewById(R.id.reportTable);
        mgsdb = openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        LoadReport();
    }

    public void LoadReport() {
        // Clears the table first so that a refresh replaces the rows instead of adding a second
        // copy below the first.
        mTableLayout.removeAllViews();
        Cursor report = null;
        Cursor data = null;
        try {
            report = mgsdb.rawQuery("SELECT Name,Description,Script FROM Report", null);
            // Only the first Report row is used. If the table is empty, the screen keeps an empty
            // table and the previous title.
            if (report != null && report.moveToFirst()) {
                String[] parts = report.getString(0).split("#");
                // With "A#B#Sales@@x", parts[2] is "Sales@@x" and the title is "Sales". split
                // drops trailing empty parts, so "A#B#" gives two parts and the title falls back
                // to "A".
                mTitle = parts.length > 2 ? parts[2].split("@@")[0] : parts[0];
                mDescription = report.getString(1);
                setTitle(mTitle);
                ((TextView) findViewById(R.id.reportDescription)).setText(mDescription);

                data = mgsdb.rawQuery(Utility.DecodeString(report.getString(2)), null);
                // The header row is added before any data is read, so a query that returns no rows
                // still shows its column names.
                AddRow(data.getColumnNames(), true);
                while (data.moveToNext()) {
                    String[] cells = new String[data.getColumnCount()];
                    for (int i = 0; i < cells.length; i++) {
                        // SQL nulls are shown as blank cells rather than passing a null string to
                        // setText.
                        cells[i] = data.isNull(i) ? "" : data.getString(i);
                    }
                    AddRow(cells, false);
                }
            }
        } catch (Exception e) {
            GlobalParameter globalVariable = (GlobalParameter) getApplicationContext();
            globalVariable.appendLog(e);
            Toast.makeText(getApplicationContext(), globalVariable.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            if (data != null) {
                data.close();
            }
            if (report != null) {
                report.close();
            }
        }
    }

    private void AddRow(String[] cells, boolean header) {
        TableRow tr = new TableRow(this);
        for (String cell : cells) {
            TextView view = new TextView(this);
            view.setText(cell);
            view.setTextColor(Color.BLACK);
            view.setTextSize(12);
            view.setPadding(8, 4, 8, 4);
            if (header) {
                view.setTypeface(null, Typeface.BOLD);
            }
            view.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.palin_border));
            tr.addView(view);
        }
        mTableLayout.addView(tr);
    }

    /**
     * The report as text: title, description, then one line per table row with tabs between the
     * cells.
     */
    private String ReportText() {
        StringBuilder text = new StringBuilder(mTitle).append("\n").append(mDescription).append("\n");
        // Row 0 is the header row, so the shared text lists the column names before the data.
        for (int r = 0; r < mTableLayout.getChildCount(); r++) {
            TableRow tr = (TableRow) mTableLayout.getChildAt(r);
            for (int c = 0; c < tr.getChildCount(); c++) {
                // A tab goes before every cell except the first, so a three-cell row becomes
                // "a\tb\tc".
                text.append(c > 0 ? "\t" : "").append(((TextView) tr.getChildAt(c)).getText());
            }
            text.append("\n");
        }
        return text.toString();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_report, menu);
        // The report takes no parameters here, so only refresh and share apply.
        menu.findItem(R.id.reportParameter).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.reportRefresh) {
            // Refresh runs the stored query again, so it picks up new data and any newer Report
            // row.
            LoadReport();
            return true;
        }
        if (item.getItemId() == R.id.reportShare) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, mTitle);
            share.putExtra(Intent.EXTRA_TEXT, ReportText());
            startActivity(Intent.createChooser(share, "Share " + mTitle));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
