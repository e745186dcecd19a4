/*
 * Shows the placed orders of one day as an expandable list, read from the POrder table of a local
 * SQLite database: each group is one order of a customer account and its children are that order's
 * item rows. onCreateView opens the database, loads today's orders through setUpExpListTodayOrder
 * and builds the adapter. It also wires the calendar icon to a date picker. A picked date is
 * turned into a zero-padded dd/MM/yyyy string in mhistorydate and shown through monthname, then
 * setUpExpList reloads and a new adapter replaces the old one. Both loaders replace the shared
 * group and child collections and reset totalPlacedCost, so the adapter is built after a loader
 * runs; getTrackingDetail sets its tracking flag.
 */
package com.teldalix.weborderapp.Fragement;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teldalix.weborderapp.AdapterCollection.ExpandableListAdapter;
import com.teldalix.weborderapp.Classes.PlaceNum;
import com.teldalix.weborderapp.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SearchHistoryFragment extends Fragment {

    private ExpandableListAdapter mexpandableListAdapter;
    private ExpandableListView mexpListView;
    /**
     * Group rows for the expandable list, one per (Acno, OrderNo) group returned by the summary
     * query; rebuilt as a new list on every load.
     */
    private ArrayList<PlaceNum> mlistGroupTitles;
    /**
     * Child rows keyed by the OrderNo string, the same string passed as the second PlaceNum
     * argument of the matching group row.
     */
    private HashMap<String, List<PlaceNum>> mlistDataMembers;
    /**
     * mhistorydate holds the picked date as dd/MM/yyyy and is matched as text against
     * POrder.OrderDate; it stays null until the user picks a date, and setUpExpList returns early
     * while it is null.
     */
    private String mhistorydate, mbookshowdate, mhistorybookdate;
    private TextView mhistoryDateText, mPlacedTextview, mtotalamountplaced;
    /**
     * Opened in onCreateView before any query runs; the load and tracking methods all read through
     * this handle.
     */
    private SQLiteDatabase gsdb = null;
    /**
     * Scratch values overwritten for each cursor row inside the load loops; they only hold the
     * last row read and carry nothing between loads.
     */
    private String gbooktime, gcustomer, suppliercode_code, gitemname, gquantity, gsalerate, gtotalcost,
            gbookingitemcode, mitemcode, mitempack, SupplierId, SalemanId, mmrp, morderdate, mreturnJsonString;
    /**
     * Running sum of the per-order totals for the date being shown; reset to zero at the start of
     * each loader before the rows are added.
     */
    private double totalPlacedCost = 0.0;

    @SuppressLint("Range")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.searchhistoryfragment,
                container, false);
        ImageView datechange = (ImageView) rootView
                .findViewById(R.id.calenderimage);
        mhistoryDateText = (TextView) rootView.findViewById(R.id.date);
        mPlacedTextview = (TextView) rootView.findViewById(R.id.Noplacedorder);
        mtotalamountplaced = (TextView) rootView.findViewById(R.id.totalplaced);
        // Left padding of 20 px for the empty-list message; setUpExpList later changes it to add
        // top padding when it shows the message.
        mPlacedTextview.setPadding(20, 0, 0, 0);
        // CREATE_IF_NECESSARY creates the database file in the app's private storage if it is
        // missing, but not the POrder or Tracking tables the queries below need.
        gsdb = getActivity().openOrCreateDatabase("TeldaLixDatabase.db",
                SQLiteDatabase.CREATE_IF_NECESSARY, null);
        mexpListView = (ExpandableListView) rootView.findViewById(R.id.lvExp);
        // Has to run before the adapter is created, because it assigns the new group and child
        // collections that the constructor receives.
        setUpExpListTodayOrder();
        mexpandableListAdapter = new ExpandableListAdapter(getActivity(),
                mlistGroupTitles, mlistDataMembers);

        mexpandableListAdapter.mTrackingAvailable = getTrackingDetail();
        mexpListView.setAdapter(mexpandableListAdapter);
        // Both labels are hidden after the first load, overriding the visibility
        // setUpExpListTodayOrder just set; they become visible again only when setUpExpList runs
        // after a date is picked.
        mtotalamountplaced.setVisibility(View.GONE);
        mPlacedTextview.setVisibility(View.GONE);
        datechange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on the current device date; its month value is zero-based, as
                // Calendar.MONTH is.
                final Calendar c = Calendar.getInstance();
                Integer mYear = c.get(Calendar.YEAR); // current year
                Integer mMonth = c.get(Calendar.MONTH); // current month
                Integer mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int month, int day) {

                                // Unpadded day string; its length, and that of the one-based month
                                // string, select which of the four zero-padding branches builds
                                // mhistorydate.
                                String d = String.valueOf(day);

                                // month is zero-based; the padding check uses the displayed month
                                String m = String.valueOf(month + 1);

                                // Single-digit day and month: both get a leading zero. For
                                // example, day 5 with month index 2 gives "05/03/" followed by the
                                // year, which matches the dd/MM/yyyy text used for today's date.
                                if (d.length() == 1 && m.length() == 1) {
                                    int mnth = (month + 1);
                                    // The int 0 is concatenated as the character "0", so this
                                    // builds the padded month rather than adding numbers.
                                    mhistorydate = "0" + day + "/" + 0 + (mnth) + "/"
                                            + year;
                                    // monthname receives the unpadded day, so the label reads like
                                    // "5-Mar-" plus the year while the query string uses "05".
                                    monthname(d, month, year);

                                    // Reloads the lists for the new date, then a fresh adapter is
                                    // built because the reload replaced the collection objects the
                                    // old adapter was given.
                                    setUpExpList();
                                    mexpandableListAdapter = new ExpandableListAdapter(getActivity(),
                                            mlistGroupTitles, mlistDataMembers);
                                    mexpandableListAdapter.mTrackingAvailable = getTrackingDetail();
                                    mexpListView.setAdapter(mexpandableListAdapter);
                                    mexpandableListAdapter.notifyDataSetChanged();

                                } else if (d.length() == 1 && m.length() > 1) {
                                    // Single-digit day, two-digit month (months 10 to 12): only
                                    // the day is padded, e.g. day 7 with month index 10 gives
                                    // "07/11/" and the year.
                                    mhistorydate = "0" + day + "/" + (month + 1) + "/"
                                            + year;
                                    monthname(d, month, year);
                                    setUpExpList();
                                    mexpandableListAdapter = new ExpandableListAdapter(getActivity(),
                                            mlistGroupTitles, mlistDataMembers);
                                    mexpandableListAdapter.mTrackingAvailable = getTrackingDetail();
                                    mexpListView.setAdapter(mexpandableListAdapter);
                                    mexpandableListAdapter.notifyDataSetChanged();
                                } else if (d.length() > 1 && m.length() > 1) {
                                    // Both parts already have two digits, so no padding is added,
                                    // e.g. day 15 with month index 11 gives "15/12/" and the year.
                                    mhistorydate = day + "/" + (month + 1) + "/"
                                            + year;
                                    monthname(d, month, year);
                                    setUpExpList();
                                    mexpandableListAdapter = new ExpandableListAdapter(getActivity(),
                                            mlistGroupTitles, mlistDataMembers);
                                    mexpandableListAdapter.mTrackingAvailable = getTrackingDetail();
                                    mexpListView.setAdapter(mexpandableListAdapter);
                                    mexpandableListAdapter.notifyDataSetChanged();

                                } else if (d.length() > 1 && m.length() == 1) {
                                    // Two-digit day, single-digit month: only the month is padded,
                                    // e.g. day 25 with month index 0 gives "25/01/" and the year.
                                    mhistorydate = day + "/" + 0 + (month + 1) + "/"
                                            + year;
                                    monthname(d, month, year);
                                    setUpExpList();
                                    mexpandableListAdapter = new ExpandableListAdapter(getActivity(),
                                            mlistGroupTitles, mlistDataMembers);
                                    mexpandableListAdapter.mTrackingAvailable = getTrackingDetail();
                                    mexpListView.setAdapter(mexpandableListAdapter);
                                    mexpandableListAdapter.notifyDataSetChanged();
                                }

                            }

                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        return rootView;
    }

    /**
     * Returns true only when the Tracking table holds at least one row; any exception, such as a
     * missing table, is swallowed and leaves the result false.
     */
    @SuppressLint("Range")
    public Boolean getTrackingDetail() {

        Boolean trackingStatus = false;
        String numberOfRows = null;
        try {
            String selectQuery = "SELECT count(*) as nor FROM Tracking";
            Cursor cursor = gsdb.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                numberOfRows = cursor.getString(cursor.getColumnIndex("nor"));
                // count(*) always yields a number, so this string is the row count and the parse
                // succeeds for a normal result.
                if (!numberOfRows.isEmpty()) {
                    if (Integer.parseInt(numberOfRows) > 0) {
                        trackingStatus = true;
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }
        return trackingStatus;

    }

    /**
     * Loads the placed orders whose OrderDate equals today's date, first as group rows with
     * per-order totals and then, for each collected OrderNo, as child item rows.
     */
    @SuppressLint("Range")
    private void setUpExpListTodayOrder() {
        Cursor cd;

        List<String> orderNos = new ArrayList<String>();
        mlistGroupTitles = new ArrayList<PlaceNum>();
        mlistDataMembers = new HashMap<String, List<PlaceNum>>();
        Cursor s = null;

        try {
            totalPlacedCost = 0.0;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "dd/MM/yyyy");
            Date date = new Date();
            // Today's date is formatted with the device's default time zone into the same
            // dd/MM/yyyy text the date picker produces, since OrderDate is matched as a string.
            String todayDate = simpleDateFormat.format(date);
            // Only placed orders (Tag 'X') are listed: pending lines have no OrderNo to key items by.
            // GROUP BY Acno,OrderNo makes one group per order of a customer account, and
            // count(Acno) is the number of POrder rows in that group. In SQLite, the other
            // non-aggregated columns (InvNo, OrderTime and so on) are taken from one row of the
            // group. Each group's OrderNo is what the child query below then uses.
            String query = "SELECT InvNo , InvDate , InvAmt , BounceItem , IssuedQty ,count(Acno),CustomerName,OrderTime,OrderDate,sum(Qty*Srate),Acno,OrderNo,tracking FROM POrder where OrderDate=? and Tag='X' Group by Acno,OrderNo ";

            s = gsdb.rawQuery(query, new String[]{todayDate});
            if (s != null && s.moveToFirst()) {
                do {
                    // Number of POrder rows in this group, shown in the group title as the order's
                    // item count.
                    String itemCount = s.getString(s.getColumnIndex("count(Acno)"));

                    String orderNo = s.getString(s.getColumnIndex("OrderNo"));

                    // Collected in cursor order so the child query loop below runs once per group,
                    // including repeated OrderNo values.
                    orderNos.add(orderNo);
                    String customerName = s.getString(s.getColumnIndex("CustomerName"));
                    gbooktime = s.getString(s.getColumnIndex("OrderTime"));
                    String orderDate = s.getString(s.getColumnIndex("OrderDate"));
                    gtotalcost = s.getString(s.getColumnIndex("sum(Qty*Srate)"));

                    // Each group's sum is parsed and added to the day total; if a parse fails, the
                    // catch below ends the load with only the groups added so far.
                    totalPlacedCost = totalPlacedCost
                            + Double.parseDouble(gtotalcost);

                    String mTracking = s.getString(s.getColumnIndex("Tracking"));
                    String invno = s.getString(s.getColumnIndex("InvNo"));
                    String invdate = s.getString(s.getColumnIndex("InvDate"));
                    String invamt = s.getString(s.getColumnIndex("InvAmt"));
                    String bounceitem = s.getString(s.getColumnIndex("BounceItem"));
                    String issuedqty = s.getString(s.getColumnIndex("IssuedQty"));

                    // The orderNo passed second is the key later used in mlistDataMembers, which
                    // links this group row to its children.
                    mlistGroupTitles.add(new PlaceNum(customerName,
                            orderNo, "Total: Rs." + gtotalcost,
                            "4", "", "", gbooktime, "",
                            "OrderNo. " + orderNo,
                            "OrderDate:  " + orderDate,
                            "X          " + itemCount + "      Item", mTracking, invno, invdate, invamt, bounceitem, issuedqty));
                } while (s.moveToNext());
                mPlacedTextview.setVisibility(View.GONE);
                mtotalamountplaced.setVisibility(View.VISIBLE);
                // Rounds the day total to two decimals for the label, e.g. a sum of 1234.567 shows
                // as 1234.57.
                double grand = round(totalPlacedCost, 2);
                mtotalamountplaced.setText("Total Placed Amount Rs."
                        + String.valueOf(grand));
            } else {
                // With no orders for today, only the total label is hidden; the empty-list message
                // keeps its current visibility, unlike in setUpExpList.
                mtotalamountplaced.setVisibility(View.GONE);
            }

            // Groups are per (Acno, OrderNo) but children are fetched and keyed by OrderNo alone,
            // so two accounts sharing an OrderNo on the same date end up with one merged child
            // list under one key.
            for (int j = 0; j < orderNos.size(); j++) {
                String orderQuery = "SELECT * FROM POrder where OrderNo=? And OrderDate=? order by OrderNo";

                cd = gsdb.rawQuery(orderQuery, new String[]{orderNos.get(j).toString(), todayDate});
                List<PlaceNum> listchildnew = new ArrayList<PlaceNum>();
                if (cd != null && cd.moveToFirst()) {
                    do {
                        // Columns are read by position from SELECT *, so these indexes depend on
                        // the POrder column order; the tracking and invoice fields below are
                        // looked up by name instead.
                        morderdate = cd.getString(1);
                        mitemcode = cd.getString(6);
                        mitempack = cd.getString(7);
                        gquantity = cd.getString(8);
                        mmrp = cd.getString(10);
                        gsalerate = cd.getString(11);
                        gitemname = cd.getString(16);
                        String mTracking = cd.getString(cd.getColumnIndex("Tracking"));
                        String invno = cd.getString(cd.getColumnIndex("InvNo"));
                        String invdate = cd.getString(cd.getColumnIndex("InvDate"));
                        String invamt = cd.getString(cd.getColumnIndex("InvAmt"));
                        String bounceitem = cd.getString(cd.getColumnIndex("BounceItem"));
                        String issuedqty = cd.getString(cd.getColumnIndex("IssuedQty"));
                        listchildnew.add(new PlaceNum(" ", gitemname,
                                "20/02/2018", "Rs. " + gsalerate, "MRP Rs. "
                                + mmrp, "x " + gquantity, "", "", "",
                                morderdate, "",mTracking, invno, invdate, invamt, bounceitem, issuedqty));
                    } while (cd.moveToNext());
                    // Only orders with at least one matching item row get a map entry.
                    mlistDataMembers.put(orderNos.get(j).toString(),
                            listchildnew);
                }
                // Each child cursor is closed inside the loop so one cursor is not left open per
                // order.
                if (cd != null) cd.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The group cursor is closed here whether the load finished or threw.
            s.close();
        }
    }


    /**
     * Same two-step load as setUpExpListTodayOrder, but filtered by the picked date in
     * mhistorydate. When nothing matches, it also shows the empty-list message.
     */
    @SuppressLint("Range")
    private void setUpExpList() {
        Cursor cd;

        List<String> orderNos = new ArrayList<String>();
        mlistGroupTitles = new ArrayList<PlaceNum>();
        mlistDataMembers = new HashMap<String, List<PlaceNum>>();
        Log.d("dateinsetUpList", mhistorydate + "");

        Cursor s = null;

        try {
            // With no picked date the method returns leaving the freshly created, empty
            // collections in the fields.
            if (mhistorydate == null) {
                return;
            }

            // Select Item Order Details By Selecting Date
            totalPlacedCost = 0.0;
            String query = "SELECT InvNo , InvDate , InvAmt , BounceItem , IssuedQty ,count(Acno),CustomerName,OrderTime,OrderDate,sum(Qty*Srate),Acno,OrderNo,tracking FROM POrder where OrderDate=? and Tag='X' Group by Acno,OrderNo ";

            s = gsdb.rawQuery(query, new String[]{mhistorydate});
            if (s != null && s.moveToFirst()) {

                do {
                    // Row count of the (Acno, OrderNo) group, used as the item count in the group
                    // title.
                    String itemCount = s.getString(s.getColumnIndex("count(Acno)"));
                    String orderNo = s.getString(s.getColumnIndex("OrderNo"));
                    orderNos.add(orderNo);
                    String customerName = s.getString(s.getColumnIndex("CustomerName"));
                    gbooktime = s.getString(s.getColumnIndex("OrderTime"));
                    String orderDate = s.getString(s.getColumnIndex("OrderDate"));
                    gtotalcost = s.getString(s.getColumnIndex("sum(Qty*Srate)"));
                    // Accumulates each order's sum for the total label; totalPlacedCost was reset
                    // above so totals from an earlier date are not carried over.
                    totalPlacedCost = totalPlacedCost
                            + Double.parseDouble(gtotalcost);

                    String mTracking =s.getString(s.getColumnIndex("Tracking"));
                    String invno = s.getString(s.getColumnIndex("InvNo"));
                    String invdate = s.getString(s.getColumnIndex("InvDate"));
                    String invamt = s.getString(s.getColumnIndex("InvAmt"));
                    String bounceitem = s.getString(s.getColumnIndex("BounceItem"));
                    String issuedqty = s.getString(s.getColumnIndex("IssuedQty"));
                    mlistGroupTitles.add(new PlaceNum(customerName,
                            orderNo, "Total: Rs." + gtotalcost,
                            "4", "", "", gbooktime, "",
                            "OrderNo. " + orderNo,
                            "OrderDate:  " + orderDate,
                            "X          " + itemCount + "      Item", mTracking, invno, invdate, invamt, bounceitem, issuedqty));
                } while (s.moveToNext());
                mPlacedTextview.setVisibility(View.GONE);
                mtotalamountplaced.setVisibility(View.VISIBLE);
                double grand = round(totalPlacedCost, 2);

                mtotalamountplaced.setText("Total Placed Amount Rs."
                        + String.valueOf(grand));
            } else {
                // No orders on the picked date: the empty-list message is shown, pushed down with
                // 200 px of top padding, and the total label is hidden.
                mPlacedTextview.setVisibility(View.VISIBLE);
                mPlacedTextview.setPadding(20, 200, 0, 0);
                mtotalamountplaced.setVisibility(View.GONE);
            }

            // Child rows (items) for each order
            for (int j = 0; j < orderNos.size(); j++) {
                String orderQuery = "SELECT * FROM POrder where OrderNo=? And OrderDate=? order by OrderNo";

                // Child items for one order on the picked date; both parameters are bound, so the
                // OrderNo and date strings are passed as values, not spliced into the SQL.
                cd = gsdb.rawQuery(orderQuery, new String[]{orderNos.get(j).toString(), mhistorydate});
                List<PlaceNum> listchildnew = new ArrayList<PlaceNum>();
                if (cd != null && cd.moveToFirst()) {
                    do {
                        // Positional reads that follow the POrder column order, as in the today
                        // loader; a change to the table layout shifts every one of these values.
                        morderdate = cd.getString(1);
                        mitemcode = cd.getString(6);
                        mitempack = cd.getString(7);
                        gquantity = cd.getString(8);
                        mmrp = cd.getString(10);
                        gsalerate = cd.getString(11);
                        gitemname = cd.getString(16);
                        String mTracking = cd.getString(cd.getColumnIndex("Tracking"));
                        String invno = cd.getString(cd.getColumnIndex("InvNo"));
                        String invdate = cd.getString(cd.getColumnIndex("InvDate"));
                        String invamt = cd.getString(cd.getColumnIndex("InvAmt"));
                        String bounceitem = cd.getString(cd.getColumnIndex("BounceItem"));
                        String issuedqty = cd.getString(cd.getColumnIndex("IssuedQty"));
                        listchildnew.add(new PlaceNum(" ", gitemname,
                                "20/02/2018", "Rs. " + gsalerate, "MRP Rs. "
                                + mmrp, "x " + gquantity, "", "", "",
                                morderdate, "",mTracking, invno, invdate, invamt, bounceitem, issuedqty));
                    } while (cd.moveToNext());
                    // The key is the same OrderNo string stored in the group row, which ties the
                    // group to its children.
                    mlistDataMembers.put(orderNos.get(j).toString(),
                            listchildnew);
                }
                if (cd != null) cd.close();

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            s.close();
        }
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so halves that a double cannot hold
     * exactly can round down: 2.675 is stored just below 2.675 and HALF_UP at 2 places gives 2.67.
     */
    public static double round(double value, int places) {
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Sets the header label to day-month-year using month abbreviations or full names; month is
     * the zero-based picker value, so one is added before each comparison. A value outside 0 to 11
     * leaves the label unchanged.
     */
    public void monthname(String d, Integer month, Integer year) {
        if ((month + 1) == 1) {
            // d is used as given, so a single-digit day is shown without a leading zero.
            mhistoryDateText.setText(d + "-" + "Jan" + "-" + year);

        } else if ((month + 1) == 2) {
            mhistoryDateText.setText(d + "-" + "Feb" + "-" + year);

        } else if ((month + 1) == 3) {
            mhistoryDateText.setText(d + "-" + "Mar" + "-" + year);

        } else if ((month + 1) == 4) {
            mhistoryDateText.setText(d + "-" + "April" + "-" + year);

        } else if ((month + 1) == 5) {
            mhistoryDateText.setText(d + "-" + "May" + "-" + year);

        } else if ((month + 1) == 6) {
            mhistoryDateText.setText(d + "-" + "June" + "-" + year);

        } else if ((month + 1) == 7) {
            mhistoryDateText.setText(d + "-" + "July" + "-" + year);

        } else if ((month + 1) == 8) {
            mhistoryDateText.setText(d + "-" + "Aug" + "-" + year);
        } else if ((month + 1) == 9) {
            mhistoryDateText.setText(d + "-" + "Sep" + "-" + year);
        } else if ((month + 1) == 10) {
            mhistoryDateText.setText(d + "-" + "Oct" + "-" + year);
        } else if ((month + 1) == 11) {
            mhistoryDateText.setText(d + "-" + "Nov" + "-" + year);

        } else if ((month + 1) == 12) {
            mhistoryDateText.setText(d + "-" + "Dec" + "-" + year);
        }
    }
}
