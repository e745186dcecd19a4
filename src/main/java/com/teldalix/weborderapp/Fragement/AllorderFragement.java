/*
 * Lists placed orders from the local SQLite table POrder (rows with Tag 'X') in an expandable
 * list, with one group per order and one child per item row. onCreateView opens the database into
 * gsdb, calls setUpExpList to fill mlistGroupTitles and mlistDataMembers, then hands both to the
 * adapter along with a flag from getTrackingDetail. Long-pressing an entry asks for confirmation,
 * sets that order's Tag to 'P' and Confirm to 'C', and recreates the activity so the list is
 * queried again without it.
 */
package com.teldalix.weborderapp.Fragement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class AllorderFragement extends Fragment {

    private ExpandableListAdapter mexpandableListAdapter;
    private ExpandableListView mexpListView;
    private ArrayList<PlaceNum> mlistGroupTitles;
    private HashMap<String, List<PlaceNum>> mlistDataMembers;
    private SQLiteDatabase gsdb = null;
    /**
     * Scratch fields that setUpExpList overwrites on every cursor row, so after a load they hold
     * the values of the last row read.
     */
    private String gbooktime, gtotalcost,gbookingitemcode,gitemname,gquantity,gsalerate,SalemanId,gcustomer,SupplierId,mbookshowdate,mitemcode,mitempack,mmrp,morderdate,mreturnJsonString,suppliercode_code,mhistorybookdate;
    private TextView mPlacedTextview,mtotalamountplaced;
    private Context mContext;
    /**
     * Running sum of the per-order totals; setUpExpList resets it to 0 before summing.
     */
    private double totalPlacedCost = 0;

    /**
     * Rounds through BigDecimal using HALF_UP, so round(10.456, 2) gives 10.46 and round(3.1, 2)
     * stays 3.1.
     */
    public static double round(double value, int places) {
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }


    /**
     * Declared void, so this is an ordinary method and not a constructor; it only stores the
     * context, and the long-press handler later replaces mContext with getContext().
     */
    public void AllorderFragement(Context context) {
        this.mContext = context;
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.allorder_fragement, container, false);
        mPlacedTextview=view.findViewById(R.id.Noplacedorder);
        mtotalamountplaced=view.findViewById(R.id.totalplaced);
        // Opens the database file in the app's private storage, creating it if absent; gsdb is
        // then shared by setUpExpList, getTrackingDetail and the dialog handler.
        gsdb = getActivity().openOrCreateDatabase("TeldaLixDatabase.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        mexpListView = view.findViewById(R.id.lvExp);
        // Must run before the adapter is built, because it creates the group list and child map
        // passed to the adapter's constructor.
        setUpExpList();
        mexpandableListAdapter = new ExpandableListAdapter(getActivity(), mlistGroupTitles, mlistDataMembers);
        mexpandableListAdapter.mTrackingAvailable = getTrackingDetail();
        mexpListView.setAdapter(mexpandableListAdapter);
        mexpListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The position is the flat index across the visible groups and expanded children,
                // and both kinds of row are PlaceNum objects, so the cast holds for either.
                final PlaceNum item = (PlaceNum) mexpListView.getAdapter().getItem(position);
                mContext = getContext();
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Confirm");
                builder.setMessage("This will mark order as Pending and will be available in Export order list\nAre you sure you want to do this operation ");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        try {
                        // If getOrderNo returns text such as "OrderNo. 15", the replace leaves "
                        // 15", which SQLite still reads as a number in the unquoted WHERE below.
                        String orderNo=item.getOrderNo().replace("OrderNo.","");
                            // setUpExpList shows only Tag 'X' rows, so after this update the order
                            // no longer appears here.
                            gsdb.execSQL("Update POrder set Tag='P' , Confirm='C' where OrderNo="+orderNo);
                            // Recreating the activity rebuilds this fragment, so onCreateView runs
                            // again and the list is reloaded from the updated table; any exception
                            // skips this and leaves the list unchanged.
                            getActivity().recreate();
                            dialog.dismiss();

                        } catch (Exception e) {

                        }


                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

                // Returning true consumes the long press so it is not treated as a normal click as
                // well.
                return true;
            }
        });
        return view;
    }


    /**
     * Returns true only when the Tracking table has at least one row; a failed query, such as one
     * on a missing table, leaves the result false.
     */
    public Boolean getTrackingDetail(){
        boolean available = false;
        try {
            String countQuery = "SELECT count(*) as nor FROM Tracking";
            Cursor  countCursor = gsdb.rawQuery(countQuery, null);

            if (countCursor != null && countCursor.moveToFirst()) {
                String rowCount = countCursor.getString(countCursor.getColumnIndex("nor"));
                if(rowCount.length() > 0) {
                    if(Integer.parseInt(rowCount) > 0) {
                        available = true;
                    }
                    countCursor.close();
                }
            }

        }catch (Exception e){
        }
        return available;

    }

    /**
     * Builds the data in two passes: one grouped query for the order headers, then one query per
     * order number for its item rows.
     */
    private void setUpExpList() {

        mlistGroupTitles = new ArrayList<>();
        ArrayList<String> OrderN = new ArrayList<>();
        mlistDataMembers = new HashMap<>();
        Cursor cursor = null;
        try {
            // Reset so a repeated load does not add to the previous total.
            totalPlacedCost = 0;

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date currentDate = new Date();

            // One row per placed order, with item count and order total
            String selectQueryW = "SELECT InvNo , InvDate , InvAmt , BounceItem , IssuedQty ,count(Acno),CustomerName,OrderTime ,OrderDate,sum(Qty*Srate),Acno,OrderNo,tracking FROM POrder where Tag='X' Group by OrderNo ORDER BY OrderNo DESC ";
            cursor = gsdb.rawQuery(selectQueryW, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String itemCount = cursor.getString(cursor.getColumnIndex("count(Acno)"));
                    String OrderNo = cursor.getString(cursor.getColumnIndex("OrderNo"));
                    OrderN.add(OrderNo);
                    String customername = cursor.getString(cursor.getColumnIndex("CustomerName"));
                    gbooktime = cursor.getString(cursor.getColumnIndex("OrderTime"));
                    String orderdate = cursor.getString(cursor.getColumnIndex("OrderDate"));
                    gtotalcost = cursor.getString(cursor.getColumnIndex("sum(Qty*Srate)"));
                    String mTracking=cursor.getString(cursor.getColumnIndex("Tracking"));
                    String mInvNo = cursor.getString(cursor.getColumnIndex("InvNo"));
                    String mInvDate = cursor.getString(cursor.getColumnIndex("InvDate"));
                    String mInvAmt = cursor.getString(cursor.getColumnIndex("InvAmt"));
                    String mBounceItem = cursor.getString(cursor.getColumnIndex("BounceItem"));
                    String mIssuedQty = cursor.getString(cursor.getColumnIndex("IssuedQty"));
                    // Sums order totals; for example, orders totalling 120.5 and 79.25 give
                    // 199.75. A null sum makes parseDouble throw, which ends the load at the catch
                    // below.
                    totalPlacedCost = totalPlacedCost + Double.parseDouble(gtotalcost);
                    mlistGroupTitles.add(new PlaceNum(customername,OrderNo,"Total: Rs."+gtotalcost, "4", "", "", gbooktime, "", "OrderNo. "+OrderNo, "OrderDate:  "+orderdate, "X          "+itemCount+"      Item",mTracking,mInvNo,mInvDate,mInvAmt,mBounceItem,mIssuedQty));
                } while (cursor.moveToNext());
                // At least one placed order exists, so the empty-list message is hidden.
                mPlacedTextview.setVisibility(View.GONE);
                double roundOff = round(totalPlacedCost, 2);
                mtotalamountplaced.setText("Total Placed Amount Rs." + String.valueOf(roundOff));
            } else {
                // No placed orders, so the list and total are hidden and only the empty message
                // stays visible.
                mexpListView.setVisibility(View.GONE);
               mtotalamountplaced.setVisibility(View.GONE);
            }



            // The per-order query filters only by OrderNo and quotes it as text, so it returns
            // every row of that order whatever its Tag.
            for (int i = 0; i < OrderN.size(); i++) {
                String selectQueryB = "SELECT * FROM POrder where OrderNo='" + OrderN.get(i).toString() + "' order by OrderNo";
                Cursor cursorB = gsdb.rawQuery(selectQueryB, null);
                List<PlaceNum> orderItems = new ArrayList<>();

                if (cursorB != null && cursorB.moveToFirst()) {
                    do {
                        // Columns are read by fixed position, so these indexes depend on the
                        // column order of the POrder table.
                        morderdate = cursorB.getString(1);
                        mitemcode = cursorB.getString(6);
                        mitempack = cursorB.getString(7);
                        gquantity = cursorB.getString(8);
                        mmrp = cursorB.getString(10);
                        gsalerate = cursorB.getString(11);
                        gitemname = cursorB.getString(16);
                        String mTracking=cursorB.getString(cursorB.getColumnIndex("Tracking"));
                        String mInvNo = cursorB.getString(cursorB.getColumnIndex("InvNo"));
                        String mInvDate = cursorB.getString(cursorB.getColumnIndex("InvDate"));
                        String mInvAmt = cursorB.getString(cursorB.getColumnIndex("InvAmt"));
                        String mBounceItem = cursorB.getString(cursorB.getColumnIndex("BounceItem"));
                        String mIssuedQty = cursorB.getString(cursorB.getColumnIndex("IssuedQty"));
                        orderItems.add(new PlaceNum(" ", gitemname, "20/02/2018", "Rs. " + gsalerate, "MRP Rs. " + mmrp, "x " + gquantity, "", "", "", morderdate, "",mTracking,mInvNo,mInvDate,mInvAmt,mBounceItem,mIssuedQty));
                    } while (cursorB.moveToNext());
                    // Children are keyed by the raw order number, the same string passed to the
                    // matching group; an order with no rows gets no map entry.
                    mlistDataMembers.put(OrderN.get(i).toString(), orderItems);
                }
                // Each per-order cursor is closed inside the loop, since only the main cursor is
                // closed in finally.
                if (cursorB != null) cursorB.close();
            }

        } catch (Exception ex) {
            // Any failure stops the build, but groups and children added before it stay in the
            // lists.
            ex.printStackTrace();

        } finally {
            // Closes the grouped-order cursor on both the normal and the failing path.
            if (cursor != null)
                cursor.close();

        }

    }
}
