/*
 * Lists unsynced Rcpt receipt rows for one account and lets the user tag invoices for collection
 * with a check box per row, or enter a remark through a dialog. Checking a row computes the
 * invoice's age in days and reads cheque details and amounts from the hosting CollectionActivity.
 * It then chooses how much to allocate, writes tag, amount, balance and cheque fields back to
 * Rcpt, updates the activity's totals and reloads the cursor. Unchecking reverses the amount and
 * clears those columns. The adapter keeps a count of the rows it tagged and the sum of their ages,
 * and hands both to the activity for an average. The context must be a CollectionActivity.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.teldalix.weborderapp.CollectionActivity;
import com.teldalix.weborderapp.R;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CollectionAdapter extends CursorAdapter {
    public Context mContext;
    private SQLiteDatabase gsdb = null;
    /**
     * Account filter used only by reloadcursor. It stays 0 until a caller sets it, while the
     * update statements use the activity's own mAcno instead.
     */
    public int mAcno = 0;
    /**
     * Balance left on the row checked most recently, parsed from its Balance text just before that
     * row's update.
     */
    public int lBalance;
    private ProgressDialog progressDialog;
    /**
     * taggedCount and ageTotal build up across checks and unchecks for as long as this adapter
     * lives; they are not rebuilt from the Tag column.
     */
    int taggedCount = 0;
    int age = 0;
    String remarks_string_value = "";
    int ageTotal = 0;

    /**
     * The progress dialog is set up as indeterminate and not cancellable by touching outside it;
     * the database handle serves every query and update here.
     */
    public CollectionAdapter(Context context, Cursor c) {
        super(context, c, 0);
        this.mContext = context;
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Loading... ");
        gsdb = mContext.openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.collection_layout_2, parent, false);
    }

    /**
     * Selects rows whose Sync is not 'Y' or is null. OsAmt is replaced by Balance whenever Balance
     * is nonzero, so a partly allocated row shows what is left as its due. Age is computed in SQL
     * from vdt in dd-MMM-yyyy form: characters 8 to 11 give the year, the three letters at 4 to 6
     * are matched against the month table's MonStr for MonNo, and characters 1 to 2 give the day.
     * Rows are sorted by that date, then vtype and vno. changeCursor closes the old cursor.
     */
    public void reloadcursor() {
        String selectQuery = "Select  _id,Vdt,vtype,vno,acno,date() as TrnDt,case when Balance =0 then OsAmt else Balance end as OsAmt,Amount," +
                "Balance,ChqAmt,Chqno,date() as ChqDt,Bank,Tag,TotAmt,TotBal," +
                "Cast(JulianDay('now') - (JulianDay(substr(b.vdt, 8, 4) || '-' || M.MonNo || '-' || substr(b.vdt, 1, 2))) AS INTEGER) AS Age" +
                " from Rcpt b left join month m on substr(b.vdt, 4, 3) LIKE M.MonStr " +
                "where (Sync <> 'Y' or Sync is null) and Acno=" + mAcno + " order by substr(vdt ,8,4),M.Monno,substr(vdt ,1,2),vtype asc,vno asc";
        Cursor newCursor = gsdb.rawQuery(selectQuery, null);
        changeCursor(newCursor);
    }

    @Override
    public void bindView(final View view, Context context, Cursor cursor) {
        // Check if the input cursor is null
        if (cursor == null) {
            return;
        }

        // These views are final so the listeners can read them. The listeners read the texts at
        // click time, so they act on whatever this row view shows at that moment.
        final TextView Vdt = (TextView) view.findViewById(R.id.invdt);
        Vdt.setText(cursor.getString(cursor.getColumnIndexOrThrow("Vdt")));
        final TextView Vno = (TextView) view.findViewById(R.id.invno);
        Vno.setText(cursor.getString(cursor.getColumnIndexOrThrow("Vno")));
        final TextView Due = (TextView) view.findViewById(R.id.outstanding);
        Due.setText(cursor.getString(cursor.getColumnIndexOrThrow("OsAmt")));
        final TextView Amount = (TextView) view.findViewById(R.id.Amt);
        Amount.setText(cursor.getString(cursor.getColumnIndexOrThrow("Amount")));
        final TextView Balance = (TextView) view.findViewById(R.id.Balance);
        Balance.setText(cursor.getString(cursor.getColumnIndexOrThrow("Balance")));
        final CheckBox chk = (CheckBox) view.findViewById(R.id.chkmain);
        final TextView remarks = (TextView) view.findViewById(R.id.remarks_collectionadapter);
        remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                @SuppressLint("InflateParams") View remarksView = inflater.inflate(R.layout.remarks_layout, null);
                final EditText remark_text = (EditText) remarksView.findViewById(R.id.remark_edittext);
                builder.setView(remarksView);
                builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        remarks_string_value = remark_text.getText().toString();

                        // An empty remark leaves the database unchanged and only restores the
                        // prompt text. A saved remark updates the row matched by vno, vdt and the
                        // activity's account.
                        if (!remark_text.getText().toString().equals("")) {
                            remarks.setText(remarks_string_value);
                            gsdb.execSQL("update Rcpt set Remarks=?"
                                    + "   where vno=" +Vno.getText() + " and vdt='" + Vdt.getText() + "' and acno ="+((CollectionActivity) mContext).mAcno,
                                    new Object[]{remarks_string_value});
                        } else {
                            remarks.setText("Click to Enter Remark");
                        }

                        dialogInterface.dismiss();
                    }
                });
                builder.show();

            }
        });

        // Tag value 1 means tagged. setChecked does not fire the OnClickListener below, so
        // restoring the state here writes nothing.
        if (cursor.getInt(cursor.getColumnIndexOrThrow("Tag")) == 1) {
            chk.setChecked(true);

        } else {
            chk.setChecked(false);
        }

        chk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time the click listener runs, the box has already toggled, so isChecked
                // gives the new state.
                if (chk.isChecked()) {
                    DateTimeFormatter formatter
                            = DateTimeFormatter.ofPattern("dd-MMM-yyyy");
                    // vdt is parsed with a dd-MMM-yyyy formatter in the default locale. Today's
                    // date is formatted the same way and parsed back, and the day difference plus
                    // one gives the age, so an invoice dated today has age 1 and yesterday's has
                    // age 2.
                    String vdtText=Vdt.getText().toString();
                    //Get Current Date
                    Date date = Calendar.getInstance().getTime();
                    SimpleDateFormat dateFormat
                            = new SimpleDateFormat("dd-MMM-yyyy",
                            Locale.getDefault());
                    //Convert Date to String
                    String saveCurrentdate = dateFormat.format(date);
                    //Parse the strings and convert into LocalDate type
                    LocalDate date1 = LocalDate.parse(vdtText, formatter);
                    LocalDate date2 = LocalDate.parse(saveCurrentdate, formatter);
                    //Now using DAYS.between() returns the difference
                    //Count the difference +1 for good age calculation.
                    long daysDifference = ChronoUnit.DAYS.between( date1,date2);
                    daysDifference=daysDifference+1;
                    age=Integer.parseInt(String.valueOf(daysDifference));

                    ((CollectionActivity) mContext).SetAmt();
                    final String chqno = ((CollectionActivity) mContext).getChqNo();
                    String chqdt = ((CollectionActivity) mContext).getChqDt();
                    String bank = ((CollectionActivity) mContext).getBank();
                    int manualAmt = ((CollectionActivity) mContext).getManualAmt();
                    int totalAmt = ((CollectionActivity) mContext).getTotalAmt();
                    // When the manual amount is already fully allocated, the check is undone and
                    // nothing is written or counted.
                    if (((CollectionActivity) mContext).ManualChange == true && manualAmt == totalAmt) {
                        chk.setChecked(false);
                        return;
                    }
                    // The count and age total grow only after the early return, so a check that
                    // was undone adds nothing.
                    taggedCount=taggedCount+1;
                    ageTotal=age+ageTotal;
                    int giveamt = 0;
                    // In manual mode the row gets the smaller of the unallocated manual amount and
                    // its due; otherwise it gets the full due. For example, with a manual amount
                    // of 1000, 700 already allocated and a due of 500, Amount becomes 300 and
                    // Balance 200.
                    if (((CollectionActivity) mContext).ManualChange == true)
                    {
                        // Due, Amount and Balance texts must hold whole numbers; a decimal value
                        // makes parseInt throw, and nothing in this listener catches it.
                        if ((manualAmt - totalAmt) < Integer.parseInt(Due.getText().toString()))
                        {
                            Amount.setText(String.valueOf(manualAmt - totalAmt));
                        } else
                        {
                            Amount.setText(Due.getText());
                        }
                    } else
                    {
                        Amount.setText(Due.getText());
                    }
                    Balance.setText(String.valueOf(Integer.parseInt(Due.getText().toString())
                            - Integer.parseInt(Amount.getText().toString())));
                    giveamt = Integer.parseInt(Amount.getText().toString());
                    int amt = Integer
                            .parseInt(Due.getText().toString());
                    lBalance = Integer.parseInt(Balance.getText().toString());
                    // The cheque fields are bound as parameters, while amount, balance, vno, vdt
                    // and account are joined into the SQL text.
                    gsdb.execSQL("update Rcpt set tag = 1,Amount=" + giveamt + ",Balance="
                            + String.valueOf(lBalance) + ",ChqNo=?,ChqDt=?,Bank=?"
                            + " where vno=" + Vno.getText() + " and vdt='"
                            + Vdt.getText() + "' and acno ="+((CollectionActivity) mContext).mAcno,
                            new Object[]{String.valueOf(chqno), String.valueOf(chqdt), String.valueOf(bank)});

                    ((CollectionActivity) mContext).CalculateAmt(
                            giveamt, true);
                    // After the reload, a nonzero Balance replaces OsAmt, so in the example above
                    // the row's due reads 200 when it is next bound.
                    reloadcursor();
                    ((CollectionActivity) mContext).CalculateAverageDays(taggedCount,ageTotal);
                } else {

                    DateTimeFormatter formatter
                            = DateTimeFormatter.ofPattern("dd-MMM-yyyy");
                    String vdtText=Vdt.getText().toString();
                    //Get Current Date
                    Date date = Calendar.getInstance().getTime();
                    SimpleDateFormat dateFormat
                            = new SimpleDateFormat("dd-MMM-yyyy",
                            Locale.getDefault());
                    //Convert Date to String
                    String saveCurrentdate = dateFormat.format(date);
                    //Parse the strings and convert into LocalDate type
                    LocalDate date1 = LocalDate.parse(vdtText, formatter);
                    LocalDate date2 = LocalDate.parse(saveCurrentdate, formatter);
                    //Now using DAYS.between() returns the difference
                    //Count the difference +1 for good age calculation.
                    long daysDifference = ChronoUnit.DAYS.between( date1,date2);
                    daysDifference=daysDifference+1;
                    // The age is worked out the same way as on checking, so on the same day the
                    // value subtracted matches the value that was added.
                    age=Integer.parseInt(String.valueOf(daysDifference));
                    // Takes back what checking this row added to the count and the age total; a
                    // row tagged before this adapter counted it was never added.
                    if (taggedCount > 0) {
                        taggedCount=taggedCount-1;
                        ageTotal=ageTotal-age;
                    }

                    // The amount is read before the texts are cleared, so the activity gets back
                    // what this row shows as allocated.
                    int giveamt = Integer.parseInt(Amount.getText()
                            .toString());
                    int amt = Integer
                            .parseInt(Due.getText().toString());
                    ((CollectionActivity) mContext).CalculateAmt(
                            giveamt, false);
                    Amount.setText("0");
                    Balance.setText("0");
                    // Resets the tag, amounts, cheque fields and totals; with Balance back at 0,
                    // the reload shows the stored OsAmt as the due again.
                    gsdb.execSQL("update Rcpt set tag = 0,Amount=0,Balance=0,ChqNo='',ChqDt='',Bank='',ChqAmt=0,TotAmt=0,TotBal=0 where vno=" + Vno.getText()
                            + " and vdt='" + Vdt.getText() + "' and acno ="
                            + ((CollectionActivity) mContext).mAcno);

                    reloadcursor();
                    ((CollectionActivity) mContext).CalculateAverageDays(taggedCount,ageTotal);
                }
            }
        });
    }
}
