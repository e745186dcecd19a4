/*
 * Supplies medicine rows to an Android list and narrows them by a typed query. Two lists are kept:
 * filterlist is the full source, and list is what getCount, getItem and getView read. They are the
 * same object until a non-empty query swaps in a new list of matches, and an empty query points
 * list back at the source. The add and clear methods update both lists when they differ and then
 * refresh the view, while the public string fields set font size, which sections show and which
 * fields the filter searches.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.teldalix.weborderapp.Classes.MedicineName;
import com.teldalix.weborderapp.R;

import java.util.ArrayList;
import java.util.List;

public class MedicineListAdapter extends BaseAdapter implements Filterable
{
    Activity activity;
    private List<MedicineName> list;
    /**
     * Static, so one inflater is shared by every instance; it is fetched from the activity only
     * when a row arrives with no recycled view.
     */
    private static LayoutInflater inflater = null;

    /**
     * Base text size, parsed as a float for each label on every getView call; it must be numeric
     * because that parsing sits outside any try. Some labels add 2 or 3 to it.
     */
    public String mFontSize = "10";
    /**
     * Only "N" hides the salt or manufacturer section; any other value leaves it shown.
     */
    public String mShowSalt = "Y";
    public String mShowMfg = "Y";
    /**
     * Chooses the filter mode: "N" searches name prefix plus code, salt, MRP and scheme, "S"
     * searches salt only and "C" company only. Any other value matches nothing, so the filter
     * returns just the placeholder row.
     */
    public String mFilterOption = "N";

    public void addNew(MedicineName pName)
    {
        // While unfiltered, both fields share one list. After filtering, the source gets the item
        // too, so it stays when the query is cleared.
        list.add(0, pName);
        if (list != filterlist) filterlist.add(0, pName);
        MedicineListAdapter.this.notifyDataSetChanged();
    }

    public void addAllNew(ArrayList<MedicineName> pName)
    {
        // Appends at the end, unlike addNew, which puts the item first.
        list.addAll(pName);
        if (list != filterlist) filterlist.addAll(pName);
        MedicineListAdapter.this.notifyDataSetChanged();
    }

    public void clearAllData()
    {
        list.clear();
        // Clearing while filtered empties the source too, so clearing the query afterwards shows
        // nothing.
        if (list != filterlist) filterlist.clear();
        MedicineListAdapter.this.notifyDataSetChanged();
    }

    public MedicineListAdapter(Activity activity, ArrayList<MedicineName> medicineName)
    {
        this.activity = activity;
        this.list = medicineName;
        // Both fields start as the caller's own list object, so later adds and clears change that
        // list as well.
        filterlist = medicineName;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first index of an equal item, so this matches position unless an
        // earlier item compares equal to it.
        return list.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (convertView == null) {
            inflater = activity.getLayoutInflater();
        }
        // A new row is inflated on every call, so visibility, padding and colours set for an
        // earlier row never carry into this one.
        v = inflater.inflate(R.layout.listview_item, null, true);

        final TextView quantity = (TextView) v.findViewById(R.id.itemquantity);
        TextView mQuantity = (TextView) v.findViewById(R.id.itemquantity);
        quantity.setTextSize(Float.parseFloat(mFontSize));
        TextView mSaleRate = (TextView) v.findViewById(R.id.itemsalerate);
        mSaleRate.setTextSize(Float.parseFloat(mFontSize));
        TextView mMrp = (TextView) v.findViewById(R.id.itemmrp);
        mMrp.setTextSize(Float.parseFloat(mFontSize));
        TableLayout mTableItem = (TableLayout) v.findViewById(R.id.tableitem);
        TextView customer = (TextView) v.findViewById(R.id.customername);
        customer.setTextSize(Float.parseFloat(mFontSize) + 2);
        TextView mItemCode = (TextView) v.findViewById(R.id.itemcode);
        mItemCode.setTextSize(Float.parseFloat(mFontSize));

        //---Wrap content height
        ViewGroup.LayoutParams p = customer.getLayoutParams();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        customer.setLayoutParams(p);


        //---Hide Salt Text Layout
        if(mShowSalt.equals("N")){
            LinearLayout mSaltLayout = (LinearLayout) v.findViewById(R.id.saltlayout);
            mSaltLayout.setVisibility(View.GONE);
        }

        //---Hide Manufacturer Text Layout
        if(mShowMfg.equals("N")){
            LinearLayout mMfgLayout = (LinearLayout) v.findViewById(R.id.mfglayout);
            mMfgLayout.setVisibility(View.GONE);
        }


        TextView t1 = (TextView) v.findViewById(R.id.pack);
        t1.setTextSize(Float.parseFloat(mFontSize));
        TextView t2 = (TextView) v.findViewById(R.id.qty);
        t2.setTextSize(Float.parseFloat(mFontSize) + 3);
        TextView t3 = (TextView) v.findViewById(R.id.companyname);
        t3.setTextSize(Float.parseFloat(mFontSize));
        TextView t4 = (TextView) v.findViewById(R.id.salt);
        t4.setTextSize(Float.parseFloat(mFontSize));
        TextView t5 = (TextView) v.findViewById(R.id.srate);
        t5.setTextSize(Float.parseFloat(mFontSize));
        TextView t6 = (TextView) v.findViewById(R.id.mrp);
        t6.setTextSize(Float.parseFloat(mFontSize));
        TextView t7 = (TextView) v.findViewById(R.id.box);
        t7.setTextSize(Float.parseFloat(mFontSize));
        TextView t8 = (TextView) v.findViewById(R.id.scheme);
        t8.setTextSize(Float.parseFloat(mFontSize));
        TextView t9 = (TextView) v.findViewById(R.id.schemetext);
        t9.setTextSize(Float.parseFloat(mFontSize));
        TextView t10 = (TextView) v.findViewById(R.id.maxinvqty);
        t10.setTextSize(Float.parseFloat(mFontSize));

        // position indexes the list being shown, which is the match list while a query is active.
        MedicineName listData = list.get(position);
        //---Placeholder row produced by the filter when nothing matches
        if(listData.getMedicine().equals("Item Not Found"))
        {
            // The placeholder row shifts its text right and hides every other field.
            customer.setPadding(200, 0, 0, 0);
            customer.setText(listData.getMedicine());
            t1.setVisibility(View.GONE);
            t2.setVisibility(View.GONE);
            t3.setVisibility(View.GONE);
            t4.setVisibility(View.GONE);
            t5.setVisibility(View.GONE);
            t6.setVisibility(View.GONE);
            mQuantity.setVisibility(View.GONE);
            mSaleRate.setVisibility(View.GONE);
            mMrp.setVisibility(View.GONE);
            mTableItem.setVisibility(View.GONE);
            mItemCode.setVisibility(View.GONE);
            t8.setVisibility(View.GONE);
            t9.setVisibility(View.GONE);
            t10.setVisibility(View.GONE);
        }
        else {
            customer.setText(listData.getMedicine());
            t1.setText(listData.getPack());

            try {
                // Example: a stock of "12" gives green with "12" or "AVL", "0" gives red with "0"
                // or "NA", and "4.5" gives yellow with "4.5" or "SHRT", depending on whether
                // getShowQty is 1.
                if (Float.parseFloat(listData.getMaxinvenQty()) >= 10) {    //---Green
                    if (listData.getShowQty() == 1) {
                        t2.setText(listData.getMaxinvenQty());
                    } else {
                        t2.setText("AVL");
                    }
                    t2.setBackgroundColor(Color.parseColor("#008000"));
                } else if (Float.parseFloat(listData.getMaxinvenQty()) == 0) {    //---Red
                    if (listData.getShowQty() == 1) {
                        t2.setText(listData.getMaxinvenQty());
                    } else {
                        t2.setText("NA");
                    }
                    t2.setBackgroundColor(Color.parseColor("#FF0000"));
                } else {    //---Yellow
                    if (listData.getShowQty() == 1) {
                        t2.setText(listData.getMaxinvenQty());
                    } else {
                        t2.setText("SHRT");
                    }
                    // Only the yellow case sets a text colour; because each row is freshly
                    // inflated, green and red rows keep the layout's colour.
                    t2.setTextColor(Color.parseColor("black")); //---Black
                    t2.setBackgroundColor(Color.parseColor("yellow"));
                }

                // Reached only if the stock value parsed; a non-numeric value jumps to the outer
                // catch and leaves this and every later field at its layout default.
                t10.setText(listData.getMaxInvQty());
                t3.setText(listData.getCompanyname());
                t4.setText(listData.getSalt());
                // Example: a sale rate of "12.5" shows as "Value : 12.50"; a non-numeric rate
                // throws and skips the fields set after it.
                t5.setText(String.format("Value : %.2f", Double.parseDouble(listData.getSrate())));
                t6.setText(String.format("Value : %.2f", Double.parseDouble(listData.getMrp())));
                mItemCode.setText(listData.getCode() + ":   ");
                t8.setText(listData.getScheme());
                // A scheme of "NA" hides the whole scheme row, not just its text.
                if (listData.getScheme().equals("NA")) {
                    TableRow tableRow = (TableRow) v.findViewById(R.id.rowsch);
                    tableRow.setVisibility(View.GONE);
                }
                try {
                    // Its own catch keeps a failure here from reaching the outer handler, and
                    // since it is the last step nothing else is skipped.
                    t7.setText(listData.getBox());
                } catch (Exception e) {
                }
            } catch (Exception e){ }
        }


        return v;
    }




    Customfilter customfilter;
    ArrayList<MedicineName> filterlist;

    @Override
    public Filter getFilter() {

        // Created once and reused, so every call returns the same filter object.
        if(customfilter==null)
        {
            customfilter=new Customfilter();
        }

        return customfilter;
    }

    class Customfilter extends Filter{



        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results=new FilterResults();

            if(charSequence!=null && charSequence.length()>0) {


                // Upper-casing both sides makes matching case-insensitive; for example "par"
                // becomes "PAR" and matches "Paracetamol" by prefix or a code "XPAR1" by contains.
                charSequence = charSequence.toString().toUpperCase(); //---Make it uppercase

                ArrayList<MedicineName> filters = new ArrayList<MedicineName>();

                for (int i = 0; i < filterlist.size(); i++) {

                    // The mode strings are distinct, so at most one of the three blocks can add an
                    // item in each pass and no item is added twice.
                    if (mFilterOption.equals("N")) //---Name, Code, Salt option
                    {
                        if (filterlist.get(i).getMedicine().toUpperCase().startsWith(charSequence.toString()) ||
                                filterlist.get(i).getCode().toUpperCase().contains(charSequence) ||
                                filterlist.get(i).getSalt().toUpperCase().contains(charSequence) ||
                                filterlist.get(i).getMrp().toUpperCase().contains(charSequence) ||
                                filterlist.get(i).getScheme().toUpperCase().contains(charSequence)
                                ) {
                            // Matches are the source's own items, with every field; only the
                            // list's storage differs from filterlist.
                            MedicineName ap = filterlist.get(i);

                            filters.add(ap);

                        }


                    }

                    if (mFilterOption.equals("S")) //---Salt option
                    {
                        if (filterlist.get(i).getSalt().toUpperCase().contains(charSequence)
                                ) {
                            MedicineName ap = filterlist.get(i);

                            filters.add(ap);

                        }


                    }


                    if (mFilterOption.equals("C")) //---Company option
                    {


                        if (filterlist.get(i).getCompanyname().toUpperCase().contains(charSequence)
                                ) {
                            MedicineName ap = filterlist.get(i);

                            filters.add(ap);

                        }


                    }

                }

                // With no matches the result holds one placeholder whose name getView recognises,
                // so the shown list is never empty while a query is active.
                if(filters.size() == 0){
                    MedicineName ap = new MedicineName("Item Not Found");
                    filters.add(ap);
                }



                results.count = filters.size();
                results.values = filters;



            }else
            {
                // Returning the source object itself makes list and filterlist the same reference
                // again, so the add and clear methods go back to changing one list.
                results.count=filterlist.size();
                results.values=filterlist;

            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

            // Swapping the reference is enough to change the display, since getCount, getItem and
            // getView all read list.
            list=(ArrayList<MedicineName>)filterResults.values;
            notifyDataSetChanged();

        }
    }

}
