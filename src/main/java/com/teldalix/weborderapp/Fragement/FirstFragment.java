/*
 * Shows the customer's orders in a single list. Pending orders come from POrder rows tagged 'P',
 * one entry per account. Orders tagged 'X' give one entry per OrderNo. getBookingData runs both
 * queries against the local database and builds one list of string rows. It also adds up a running
 * total for the summary label. The fragment's MyAdapter binds these rows by position, and tapping
 * a pending entry can open NewCheckBillDetailsActivity for that customer. setUserVisibleHint and
 * ReloadTask both rebuild the list by calling getBookingData again.
 */
package com.teldalix.weborderapp.Fragement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.weborderapp.Classes.ItemClickListener;
import com.teldalix.weborderapp.NewCheckBillDetailsActivity;
import com.teldalix.weborderapp.R;
import com.teldalix.weborderapp.SearchCustomerListActivity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FirstFragment extends Fragment implements Serializable {
    private SQLiteDatabase gsdb = null;
    private TextView mPlacedTextview,mNettotalamountTextview;
    public static String noofitem;
    private ProgressDialog progressDialog;
    private LinearLayout totalallAmountlinearlayout;
    /**
     * Running sum of the order amounts across both queries in getBookingData; it is reset to zero
     * at the start of each call.
     */
    private double mtotalCost=0;
    /**
     * Rounds half-up through BigDecimal built from the exact binary value of the double, so
     * round(10.125, 2) gives 10.13, because 10.125 is exactly representable.
     */
    public static double round(double value, int places) {
        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(places, RoundingMode.HALF_UP);
        return bigDecimal.doubleValue();
    }

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        mPlacedTextview = (TextView) view.findViewById(R.id.Noplacedorder);
        mNettotalamountTextview = (TextView) view.findViewById(R.id.totalallplaced);
        totalallAmountlinearlayout=(LinearLayout)view.findViewById(R.id.totalallplacedlinearlayout);
        // The database handle must be opened before getBookingData runs below, since every query
        // and the row-click handler use gsdb.
        gsdb = getActivity().openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.NO_LOCALIZED_COLLATORS, null);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Loading... ");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.orderhistory_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
       // Runs last so the labels, layout and RecyclerView fields it writes to are already bound.
       getBookingData();
        return view ;
    }

    /**
     * Rebuilds the whole list from scratch on each call. The adapter is replaced rather than
     * updated, and the total label and summary visibility are recomputed from the fresh rows.
     */
    public void getBookingData(){
        // Without this reset, repeated calls from setUserVisibleHint or ReloadTask would keep
        // adding the same amounts.
        mtotalCost=0;
        Cursor cur=null;
        try {
            // Each inner list holds eight strings in a fixed order, which onBindViewHolder reads
            // by index. The order is customer, item count, time, date, amount, account number,
            // status or order number, and address.
            List<List<String>> itemspending = new ArrayList<List<String>>();
            SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
            Date dateObj = new Date();
            SimpleDateFormat postFormater = new SimpleDateFormat("MMM");
            String newDateStr = curFormater.format(dateObj);
            try {
                // Groups pending ('P') rows by account, so one entry covers all of an account's
                // pending lines, with count(Acno) as the line count and sum(Qty*Srate) as its
                // value.
                cur=gsdb.rawQuery("select distinct count(Acno),OrderNo,sum(Qty*Srate),CustomerName,Tag,OrderTime,OrderDate,Acno,Address from POrder where Tag='"+"P"+"' Group by Acno",null);
                if(cur!=null && cur.moveToFirst()) {
                    do {
                        // The aggregate columns are looked up by their expression text, for
                        // example "count(Acno)", because the query gives them no alias; changing
                        // the SELECT wording would make getColumnIndex miss them.
                        String customer= cur.getString(cur.getColumnIndex("CustomerName"));
                        String itemcount= cur.getString(cur.getColumnIndex("count(Acno)"));
                        String Time=cur.getString(cur.getColumnIndex("OrderTime"));
                        String Date = cur.getString(cur.getColumnIndex("OrderDate"));
                        String amount = cur.getString(cur.getColumnIndex("sum(Qty*Srate)"));
                        String acno = cur.getString(cur.getColumnIndex("Acno"));
                        String address = cur.getString(cur.getColumnIndex("Address"));
                        int billno = cur.getInt(cur.getColumnIndex("Address"));
                        // A null or non-numeric amount throws here. The surrounding catch then
                        // drops the rest of this query's rows, but rows already added stay and the
                        // second query still runs.
                        mtotalCost=mtotalCost+Double.parseDouble(amount);
                        List<String> items = new ArrayList<String>();
                        items.add(customer);
                        items.add(itemcount);
                        items.add(Time);
                        items.add(Date);
                        items.add(amount);
                        items.add(acno);
                        // The literal "Pending" in slot 6 marks the entry as editable; the adapter
                        // shows it as the status and only rows whose status text equals it react
                        // to taps.
                        items.add("Pending");
                        items.add(address);
                        itemspending.add(items);
                    }while(cur.moveToNext());
                    // The label and total are only touched when the query returned rows; with no
                    // rows at all, both keep whatever they showed before.
                    mPlacedTextview.setVisibility(View.GONE);
                    double totalCost=round(mtotalCost,2);
                    mNettotalamountTextview.setText("Total Amount : Rs."+String.valueOf(totalCost));
                }
                cur.close();
            } catch (Exception e) {
            }
            try {
                // Orders tagged 'X' are grouped per OrderNo instead of per account, so one
                // customer can produce several entries here.
                String orderHistory = "SELECT count(Acno),CustomerName,OrderTime,OrderDate,sum(Qty*Srate),Acno,OrderNo,Address FROM POrder where Tag='" + "X"  + "'Group by OrderNo ";
                cur = gsdb.rawQuery(orderHistory, null);
                if (cur != null && cur.moveToFirst()) {
                    do {
                        String customer = cur.getString(cur.getColumnIndex("CustomerName"));
                        String itemcount = cur.getString(cur.getColumnIndex("count(Acno)"));
                        String Time = cur.getString(cur.getColumnIndex("OrderTime"));
                        String Date = cur.getString(cur.getColumnIndex("OrderDate"));
                        String amount = cur.getString(cur.getColumnIndex("sum(Qty*Srate)"));
                        String acno = cur.getString(cur.getColumnIndex("Acno"));
                        String orderid = cur.getString(cur.getColumnIndex("OrderNo"));
                        String address = cur.getString(cur.getColumnIndex("Address"));
                        // Continues the same running total, so the label written below covers
                        // pending and 'X' orders together and overwrites the value set by the
                        // first block.
                        mtotalCost=mtotalCost+Double.parseDouble(amount);
                        List<String> items1 = new ArrayList<String>();
                        items1.add(customer);
                        items1.add(itemcount);
                        items1.add(Time);
                        items1.add(Date);
                        items1.add(amount);
                        items1.add(acno);
                        // Slot 6 holds the order number for these rows instead of a status, so the
                        // adapter displays the number and the row is not treated as pending.
                        items1.add(String.valueOf(orderid));
                        items1.add(String.valueOf(address));
                        itemspending.add(items1);
                    } while (cur.moveToNext());
                    mPlacedTextview.setVisibility(View.GONE);
                    double totalCost=round(mtotalCost,2);
                    mNettotalamountTextview.setText("Total Amount : Rs."+String.valueOf(totalCost));
                }
            } catch (Exception e) {
            }
            // The summary layout shows only when at least one entry was collected from either
            // query.
            if (itemspending.size() > 0) {
                if (totalallAmountlinearlayout != null) {
                    totalallAmountlinearlayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (totalallAmountlinearlayout != null) {
                    totalallAmountlinearlayout.setVisibility(View.GONE);
                }
            }
            // A new adapter is built around the fresh list on every call, so no earlier rows
            // survive a reload.
            mAdapter = new MyAdapter(itemspending);
            if(mRecyclerView!=null) {
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cur != null) {
                cur.close();
            }
        }
    }
    /**
     * Reloads the list whether the fragment is becoming visible or hidden; any failure in the
     * reload is ignored.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                getBookingData();
            } else {
                getBookingData();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Binds the positional string rows built by getBookingData. Each bind installs a fresh click
     * listener on the holder that captures that row's customer, account and address.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List mdata;
        public MyAdapter(List data) {
            mdata = data;
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.childorderlist, parent, false);
            return new ViewHolder(itemView);
        }
        @Override
        public void onBindViewHolder(final MyAdapter.ViewHolder holder, int position) {
            List data = (List) mdata.get(position);
            String gcustomer = (String) data.get(0);
            String gitemcount = (String) data.get(1);
            String gbookingTime = (String) data.get(2);
            String gbookingdate = (String) data.get(3);
            String mtotalcost = (String) data.get(4);
            String customercode = (String) data.get(5);
            String mstatus = (String) data.get(6);
            String address = (String) data.get(7);
            // Only pending rows relabel the caption to "Status: "; other rows leave the caption as
            // the layout provides it.
            if (mstatus.equals("Pending")) {
                holder.orderIdtext.setText("Status: ");
            }
            holder.transation.setText(mstatus);
            holder.itemcost.setText("Rs. " +mtotalcost );
            holder.totalitemcost.setText("Total Rs." + mtotalcost);
            holder.companyname.setText(gcustomer);
            holder.orderdate.setText(gbookingdate);
            holder.noitem.setText("x " + gitemcount + "    Item");
            holder.booktime.setText(gbookingTime);
            // The holder reports every tap with isLongClick false, so the check below always
            // passes for taps coming through ViewHolder.onClick.
            holder.setClickListener((view, clickedPosition, isLongClick) -> {
                if (!isLongClick) {
                    // Decides from the displayed status text, so only rows whose slot 6 was
                    // "Pending" open the edit prompt.
                    if(holder.transation.getText().equals("Pending")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setCancelable(false);
                        TextView textView=new TextView(getContext());
                        textView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
                        textView.setTextColor(Color.RED);
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                        textView.setPadding(15,25,15,15);
                        textView.setText("Do you  want Edit Pending ?");
                        builder.setView(textView);
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getContext(), NewCheckBillDetailsActivity.class);
                                Cursor cur;
                                String mchangestring = "N";
                                // Clears the table first so CustomerOnClick ends up holding a
                                // single row, the account chosen here.
                                gsdb.execSQL("delete from CustomerOnClick");
                                gsdb.execSQL("insert into CustomerOnClick (" + "Acno" + ") VALUES (?)", new Object[]{customercode});
                                // parseInt requires the account number to be integer text; any
                                // other value throws inside the dialog's click handler.
                                SearchCustomerListActivity.gcustomercode = Integer.parseInt(customercode);
                                SearchCustomerListActivity.gname = gcustomer;
                                SearchCustomerListActivity.gcustomerAddress = address;
                                // Loops over every settings row and keeps the last ChangeCustomer
                                // value; with no rows, mchangestring stays "N".
                                cur = gsdb.rawQuery("SELECT ChangeCustomer FROM setting ", null);
                                if (cur != null && cur.moveToFirst()) {
                                    do {
                                        mchangestring = cur.getString(cur.getColumnIndex("ChangeCustomer"));
                                    } while (cur.moveToNext());
                                }
                                // A null or any value other than "Y" counts as "not changeable",
                                // and the hosting activity stays open beneath the new one.
                                if (mchangestring == null || !mchangestring.equals("Y")) {
                                    intent.putExtra("customerchange", "isnotchange");
                                    startActivity(intent);
                                } else {
                                    // With "Y", the detail screen is told the customer may change,
                                    // and the hosting activity is finished after launching it.
                                    intent.putExtra("customerchange", "ischange");
                                    startActivity(intent);
                                    ((Activity) getContext()).finish();
                                }
                            }
                        });
                        builder.setNegativeButton("Cancel",(dialog, which) -> dialog.cancel());
                        builder.create().show();
                    }
                }
            });
        }
        @Override
        public int getItemCount() {
            return mdata.size();
        }

        /**
         * Registers itself as the whole row's click listener and forwards taps to the
         * ItemClickListener that onBindViewHolder installs, so a listener must be set before the
         * first tap.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            public TextView companyname, orderdate, noitem, itemcost,totalitemcost,booktime,bookcustomer, transation,orderIdtext;
            private ItemClickListener clickListener;

            public ViewHolder(View itemView) {
                super(itemView);
                transation = (TextView) itemView.findViewById(R.id.transation);
                companyname = (TextView) itemView.findViewById(R.id.ordercompany);
                orderdate = (TextView) itemView.findViewById(R.id.orderdate);
                noitem = (TextView) itemView.findViewById(R.id.noitems);
                itemcost = (TextView) itemView.findViewById(R.id.itemcost);
                totalitemcost = (TextView) itemView.findViewById(R.id.totalcost);
                booktime = (TextView) itemView.findViewById(R.id.bookingtime);
                bookcustomer = (TextView) itemView.findViewById(R.id.suppliername);
                orderIdtext=(TextView)itemView.findViewById(R.id.orderId);
                itemView.setOnClickListener(this);
            }

            public void setClickListener(ItemClickListener itemClickListener) {
                this.clickListener = itemClickListener;
            }

            @Override
            public void onClick(View view) {
                // Always passes false for isLongClick, since only plain clicks are registered on
                // the row.
                clickListener.onClick(view, getPosition(),false);
            }
        }
    }
    /**
     * Shows the progress dialog, waits about half a second on a background thread, then reloads
     * the list on the main thread and dismisses the dialog.
     */
    class ReloadTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            if(progressDialog != null)
            {
                progressDialog.show();
            }
        }
        @Override
        protected Object doInBackground(Object... arg0) {
            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(Object result) {
            try {
               // getBookingData touches views, so it runs in onPostExecute on the main thread
               // rather than in doInBackground.
               getBookingData();
            } catch (Exception ignored) {
            }
            if(progressDialog != null)
            {
                progressDialog.dismiss();
            }
        }
    }
}
