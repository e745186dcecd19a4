/*
 * Shows today's collection entries as non-selectable rows with customer, invoice, payment mode,
 * bank, cheque and amount details. Each getView call inflates a fresh row and fills every text
 * from the TodayCollectionModel at that position. It then hides or widens parts of the row
 * according to the entry's bank and mode. Any exception while binding is caught, and the row built
 * so far is returned.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalix.weborderapp.Classes.TodayCollectionModel;
import com.teldalix.weborderapp.R;

import java.util.ArrayList;

public class TodayCollectionAdapter extends BaseAdapter{

    private static LayoutInflater inflater = null;

    Activity mContext;
    private SQLiteDatabase gsdb = null;

    public int mAcno = 0;


    ArrayList<TodayCollectionModel> collectionModels;

    public TodayCollectionAdapter(Activity mContext, ArrayList<TodayCollectionModel> collectionModels) {

        this.mContext = mContext;
        this.collectionModels = collectionModels;

    }

    @Override
    public int getCount() {
        return collectionModels.size();
    }

    @Override
    public Object getItem(int position) {
        return collectionModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the first index whose element equals the item at position, which is position
        // unless an earlier entry is equal.
        return collectionModels.indexOf(getItem(position));
    }
    /**
     * Returns false for every row, so rows ignore clicks and selection.
     */
    @Override
    public boolean isEnabled(int position) {

        return false;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowview = null;
        try {

            // A new row is inflated on every call; the check only decides when the inflater is
            // fetched.
            if (convertView == null)
                inflater = mContext.getLayoutInflater();
            rowview = inflater.inflate(R.layout.todaycolection_list_row, null, true);

            TodayCollectionModel tmodel = collectionModels.get(position);

            LinearLayout bank_layout,chq_layout;
            TextView mode_caption,amt_caption;
            chq_layout=(LinearLayout)rowview.findViewById(R.id.chequedetail);
            bank_layout=(LinearLayout)rowview.findViewById(R.id.bank_layout);
            TextView custcode=(TextView)rowview.findViewById(R.id.custcode);
            TextView custname=(TextView)rowview.findViewById(R.id.custname);
            TextView invdate=(TextView)rowview.findViewById(R.id.tvDate);
            TextView invno=(TextView)rowview.findViewById(R.id.invoiceno);
            TextView mode=(TextView)rowview.findViewById(R.id.paymode);
            mode_caption=(TextView)rowview.findViewById(R.id.mode_caption);
            TextView bank=(TextView)rowview.findViewById(R.id.etBank);
            TextView chqno=(TextView)rowview.findViewById(R.id.etChequeNo);
            TextView total=(TextView)rowview.findViewById(R.id.amount);
            amt_caption=(TextView)rowview.findViewById(R.id.total_amount_caption);
            TextView paid=(TextView)rowview.findViewById(R.id.paidamt);
            TextView due=(TextView)rowview.findViewById(R.id.dueamt);




            custcode.setText(tmodel.getCustCode());
            custname.setText(tmodel.getCustName());
            invdate.setText(tmodel.getInvDate());
            invno.setText(tmodel.getInvNo());
            mode.setText(tmodel.getMode());

            bank.setText(tmodel.getBank());
            // An empty bank hides the bank block. Otherwise the mode caption gets full width and
            // weight 1 within its LinearLayout parent.
            if(tmodel.getBank().equals(""))
            {
                bank_layout.setVisibility(View.GONE);
            }
            else {

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                mode_caption.setLayoutParams(layoutParams);
            }

            // The cheque number is filled for every mode, even when its block ends up hidden.
            chqno.setText(tmodel.getChqNo());
            total.setText(tmodel.getTotalAmt());

            paid.setText(tmodel.getPaidAmt());
            due.setText(tmodel.getDueAmt());

            // matches treats "Cheque" as a regular expression over the whole string, so only
            // exactly "Cheque" shows the cheque block; "cheque" and "Cheque/DD" do not.
            if(tmodel.getMode().matches("Cheque"))
            {
                chq_layout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                // When the cheque block is shown, the amount caption likewise gets full width and
                // weight 1.
                amt_caption.setLayoutParams(layoutParams1);
            }
            else {
                chq_layout.setVisibility(View.GONE);
            }





        } catch (Exception ex) {

        }
        // This is null when inflation itself throws.
        return rowview;
    }
}
