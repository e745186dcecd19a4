/*
 * Shows pending (Tag 'P') orders as an expandable list with one group per customer account and
 * that account's order lines as children. setUpExpList first reads one summary row per account to
 * build the group titles and the pending total. It then queries each collected account again for
 * its detail lines and stores them in a map keyed by account number. onCreateView hands both
 * structures to the adapter, together with a flag that says whether the Tracking table has any
 * rows.
 */
package com.teldalix.weborderapp.Fragement;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teldalix.weborderapp.AdapterCollection.ExpandableListAdapter;
import com.teldalix.weborderapp.Classes.PlaceNum;
import com.teldalix.weborderapp.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PendingExpandableFragment extends Fragment {
    private ExpandableListView mexpListView;
    private ExpandableListAdapter mexpandableListAdapter;
    private SQLiteDatabase gsdb = null;
    private TextView mPlacedTextview,mtotalpendingTextview;
    private String mitemcode,gquantity,mmrp,mitempack,gsalerate,gitemname,morderdate,gcustomer,gbooktime,gtotalcost,mhistorybookdate,mbookshowdate,mreturnJsonString;
    private String SalemanId,suppliercode_code,SupplierId;
    /**
     * Sum of each account's TotalCost, reset at the start of setUpExpList before the sum is built.
     */
    private double mtotalPendingcost=0;
    /**
     * Child rows per account number; the keys match the Acno values gathered for the group titles.
     */
    private HashMap<String, List<PlaceNum>> mlistDataMembers;
    private ArrayList<PlaceNum> mlistGroupTitles;
    /**
     * Half-up rounding via BigDecimal of the exact double value, so 10.125 rounded to two places
     * gives 10.13.
     */
    public static double round(double value, int places) {
        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(places, RoundingMode.HALF_UP);
        return bigDecimal.doubleValue();
    }
    private String gbookingitemcode;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.pendingexpandablefragement,container,false);
        mPlacedTextview = (TextView) view.findViewById(R.id.Noplacedorder);
        mtotalpendingTextview=(TextView)view.findViewById(R.id.totalamounPending);
        gsdb = getActivity().openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.NO_LOCALIZED_COLLATORS, null);
        mexpListView = (ExpandableListView) view.findViewById(R.id.lvExp);
        // Must run before the adapter is created, because it fills mlistGroupTitles and
        // mlistDataMembers, which are handed to the constructor.
        setUpExpList();
        mexpandableListAdapter = new ExpandableListAdapter(getActivity(), mlistGroupTitles, mlistDataMembers);
        // The flag is true only when the Tracking table has at least one row.
        mexpandableListAdapter.mTrackingAvailable=getTrackingDetail();
        mexpListView.setAdapter(mexpandableListAdapter);
        return view;
    }
    /**
     * Counts Tracking rows through the alias "nor" and returns true for any positive count; a
     * failed query or an unparsable count leaves the result false.
     */
    public Boolean getTrackingDetail() {
        Cursor cur;
        Boolean trackingAvailable=false;
        try {
            cur = gsdb.rawQuery("SELECT count(*) as nor FROM Tracking", null);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String norow = cur.getString(cur.getColumnIndex("nor"));
                    if (norow.length() > 0) {
                        if (Integer.parseInt(norow) > 0) {
                            trackingAvailable=true;
                        }
                        cur.close();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return trackingAvailable;
    }

    /**
     * Makes two passes. The first reads one grouped row per account for the titles and the total,
     * and records each account number. The second queries each recorded account for its individual
     * lines.
     */
    private void setUpExpList() {
        mlistGroupTitles = new ArrayList<PlaceNum>();
        List<String> acno = new ArrayList<String>();
        mlistDataMembers = new HashMap<String, List<PlaceNum>>();
        Cursor curPending = null;
        try {
            mtotalPendingcost = 0;
            SimpleDateFormat curFormaterd = new SimpleDateFormat("dd/MM/yyyy");
            Date dateObjd = new Date();
            // Grouping by Acno gives one row per account with the line count and summed cost. The
            // ungrouped columns such as InvNo and Tracking take their values from one row of that
            // group, as SQLite does for bare columns.
            curPending=gsdb.rawQuery("select InvNo , InvDate , InvAmt , BounceItem , IssuedQty ,CustomerName,count(ItemCode),OrderTime,OrderDate,sum(Qty * Srate) as TotalCost,Acno,tracking from POrder where Tag='"+"P"+"' group by Acno", null);
            if(curPending != null && curPending.moveToFirst()) {
                do {
                    String mslistItemcount = curPending.getString(curPending.getColumnIndex("count(ItemCode)"));
                    String mslist_Acno=curPending.getString(curPending.getColumnIndex("Acno"));
                    // Account numbers are kept in query order, so the second pass visits accounts
                    // in the same order as the groups.
                    acno.add(mslist_Acno);
                    String mslistCustomer = curPending.getString(curPending.getColumnIndex("CustomerName"));
                    gbooktime = curPending.getString(curPending.getColumnIndex("OrderTime"));
                    String mslistOrderdate = curPending.getString(curPending.getColumnIndex("OrderDate"));
                    gtotalcost = curPending.getString(curPending.getColumnIndex("TotalCost"));
                    String mslisttracking=curPending.getString(curPending.getColumnIndex("Tracking"));
                    String mslist_InvNo=curPending.getString(curPending.getColumnIndex("InvNo"));
                    String mslist_InvDate=curPending.getString(curPending.getColumnIndex("InvDate"));
                    String mslist_InvAmt=curPending.getString(curPending.getColumnIndex("InvAmt"));
                    String mslist_BounceItem=curPending.getString(curPending.getColumnIndex("BounceItem"));
                    String mslist_IssueQty=curPending.getString(curPending.getColumnIndex("IssuedQty"));
                    // The account number goes into the second slot of the group title, the same
                    // value later used as the child-map key.
                    mlistGroupTitles.add(new PlaceNum(mslistCustomer,mslist_Acno,"Total: Rs."+gtotalcost,"4","","",gbooktime,"","Status: Pending","PendingDate:  " + mslistOrderdate,"X          " + mslistItemcount + "      Item",mslisttracking,mslist_InvNo,mslist_InvDate,mslist_InvAmt,mslist_BounceItem,mslist_IssueQty));
                    // A null or non-numeric TotalCost throws here and jumps to the outer catch,
                    // which skips both the remaining groups and the whole detail pass.
                    mtotalPendingcost=mtotalPendingcost+Double.parseDouble(gtotalcost);
                }while(curPending.moveToNext());
                mPlacedTextview.setVisibility(View.GONE);
                double totalpendingcost=round(mtotalPendingcost,2);
                mtotalpendingTextview.setText("Total Pending Amount "+"Rs."+String.valueOf(totalpendingcost));
            }else{
                // With no pending accounts, both the list and the total label are hidden, and the
                // loop below has nothing to visit.
                mexpListView.setVisibility(View.GONE);
                mtotalpendingTextview.setVisibility(View.GONE);
            }
            for (int i = 0; i < acno.size(); i++) {
                String customerorderdetails = "SELECT * FROM POrder where Acno=? And Tag='P'order by Acno";
                Cursor cur = gsdb.rawQuery(customerorderdetails, new String[]{acno.get(i).toString()});
                List<PlaceNum> loadallProducts = new ArrayList<PlaceNum>();
                if (cur != null && cur.moveToFirst()) {
                    do {
                        // Fixed indexes 1, 6, 7, 8, 10, 11 and 16 depend on POrder's physical
                        // column order under SELECT *, so adding or reordering table columns
                        // shifts these values.
                        morderdate = cur.getString(1);
                        mitemcode= cur.getString(6);
                        mitempack=cur.getString(7);
                        gquantity = cur.getString(8);
                        mmrp = cur.getString(10);
                        gsalerate = cur.getString(11);
                        gitemname= cur.getString(16);
                        // These columns are looked up by name, so they do not depend on the
                        // table's column order.
                        String mslisttracking = cur.getString(cur.getColumnIndex("Tracking"));
                        String mslist_InvNo = cur.getString(cur.getColumnIndex("InvNo"));
                        String mslist_InvDate = cur.getString(cur.getColumnIndex("InvDate"));
                        String mslist_InvAmt = cur.getString(cur.getColumnIndex("InvAmt"));
                        String mslist_BounceItem = cur.getString(cur.getColumnIndex("BounceItem"));
                        String mslist_IssueQty = cur.getString(cur.getColumnIndex("IssuedQty"));
                        loadallProducts.add(new PlaceNum(" ",gitemname,"20/02/2018","Rs. "+gsalerate,"MRP Rs. "+mmrp,"x "+gquantity,"","","",morderdate,"",mslisttracking,mslist_InvNo,mslist_InvDate,mslist_InvAmt,mslist_BounceItem,mslist_IssueQty));
                    } while (cur.moveToNext());
                    // An account gets a child list only when its detail query returns rows;
                    // otherwise it has no entry in the map.
                    mlistDataMembers.put(acno.get(i).toString(), loadallProducts);
                }
                if (cur != null) cur.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (curPending != null) {
                curPending.close();
            }
        }
    }
}
