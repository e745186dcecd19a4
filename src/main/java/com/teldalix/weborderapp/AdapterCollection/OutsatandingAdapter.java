/*
 * Shows outstanding invoices as list rows with invoice number, dates, total and due amounts, and
 * the invoice age. getView inflates a new row on every call, tints the row's background by the
 * model's selected flag and colours the age green or red by comparing it with the model's lock
 * limit. The TextView and layout fields are reassigned on each call, so they only point into the
 * most recently built row.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teldalix.weborderapp.Classes.OutsatandingModel;
import com.teldalix.weborderapp.R;

import java.util.ArrayList;
import java.util.List;

public class OutsatandingAdapter extends BaseAdapter {
    Activity activity;
    private List<OutsatandingModel> list;
    private static LayoutInflater inflater = null;
    TextView invoiceamount, invoicedueamount, invoicenumber, invoicedate, invoiceduedate, age;LinearLayout ageview;
    private int mSelection = 0;
    TextView customername, customercode, PartiallyPaid;

    public OutsatandingAdapter(Activity act, ArrayList<OutsatandingModel> list) {
        activity = act;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    /**
     * indexOf uses equals, so when two equal items are in the list both report the index of the
     * first one.
     */
    public long getItemId(int position) {
        return list.indexOf(getItem(position));
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            inflater = activity.getLayoutInflater();
        View vi = inflater.inflate(R.layout.rpt_outstanding, null, true);
        invoiceamount = (TextView) vi.findViewById(R.id.invoiceamount);
        invoicenumber = (TextView) vi.findViewById(R.id.invoicenumber);
        invoiceduedate = (TextView) vi.findViewById(R.id.invoiceduedate);
        invoicedate = (TextView) vi.findViewById(R.id.invoicedate);
        invoicedueamount = (TextView) vi.findViewById(R.id.invoicedueamount);
        age = (TextView) vi.findViewById(R.id.age);
        ageview = (LinearLayout) vi.findViewById(R.id.agelayout);
        PartiallyPaid = (TextView) vi.findViewById(R.id.PartiallyPaid);
        OutsatandingModel detail = list.get(position);
        TableLayout table = (TableLayout) vi.findViewById(R.id.table);
        if (detail.getmSelected()) {
            table.setBackground(ContextCompat.getDrawable(activity, R.drawable.list_selected));
        } else {
            table.setBackground(ContextCompat.getDrawable(activity, R.drawable.list_unselected));
        }
        String invno = String.valueOf(detail.getInvoicenumber());
        String invdate = String.valueOf(detail.getInvoicedate());
        String duedate = String.valueOf(detail.getInvoiceduedate());
        String invamt = String.valueOf(detail.getInvoiceamount());
        String invduamt = String.valueOf(detail.getInvoicedueamount());
        String age1 = String.valueOf(detail.getAge());
        // Both amounts go through String.valueOf and back to double; a value that does not parse
        // as a number throws NumberFormatException here.
        double dblinvamt = Double.parseDouble(invamt);
        double dblinvduamt = Double.parseDouble(invduamt);
        // When the due amount equals the invoice amount nothing has been paid, so the total line
        // and the partially paid label are hidden; for 1000 owed of 1000 only the due amount
        // shows, while 400 owed of 1000 shows both.
        if (dblinvamt == dblinvduamt) {
            invoiceamount.setVisibility(View.GONE);
            PartiallyPaid.setVisibility(View.GONE);
        }
        // "%,.2f" adds grouping separators and two decimals, e.g. 123456.5 becomes "123,456.50" in
        // a locale that groups with commas.
        invoiceamount.setText("Invoice Amount: ₹ " + String.format("%,.2f", dblinvamt));
        invoicedueamount.setText("₹ " + String.format("%,.2f", dblinvduamt));
        invoicedate.setText("Invoice Date: " + invdate);
        invoiceduedate.setText("Due Date: " + duedate);
        invoicenumber.setText("#" + invno);
        age.setText(age1);
        // Age and limit must both be integer strings; an age of 30 against a limit of 45, or an
        // equal value, gives green #66FF66, while 60 gives red #FF6666.
        if (Integer.parseInt(age1) <= Integer.parseInt(detail.getLimitLock())) {
            age.setBackgroundColor(Color.parseColor("#66FF66"));
            ageview.setBackgroundColor(Color.parseColor("#66FF66"));
            age.setTextColor(Color.parseColor("#000000"));

        } else {
            age.setBackgroundColor(Color.parseColor("#FF6666"));
            ageview.setBackgroundColor(Color.parseColor("#FF6666"));
            age.setTextColor(Color.parseColor("#000000"));
        }
        return vi;
    }
}
