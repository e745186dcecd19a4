/*
 * Shows CustomerDueModel entries from a caller's list, each as a customer_due_template row with
 * the due date, age, customer name, codes, address, city and mobile number. getCount and getItem
 * read that list instead of ArrayAdapter's own storage, which the super constructor leaves empty,
 * so changes must be made to the list itself. clearAllData empties the caller's list too and then
 * refreshes the view.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teldalix.weborderapp.Classes.CustomerDueModel;
import com.teldalix.weborderapp.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerDueListAdapter extends ArrayAdapter<CustomerDueModel> {
    private final Activity mContext;
    private List<CustomerDueModel> mList;
    /**
     * Static, so all instances share it. It is fetched from the activity whenever getView runs
     * without a recycled view.
     */
    private static LayoutInflater inflater = null;

    public CustomerDueListAdapter(Activity context, ArrayList<CustomerDueModel> list) {

        // This layout id is not the one used for rows, because getView builds every row itself.
        super(context, R.layout.download_option);
        this.mContext = context;
        this.mList = list;

    }

    public int getCount() {
        return mList.size();
    }

    public CustomerDueModel getItem(int position) {
        return mList.get(position);
    }

    public void clearAllData() {
        mList.clear();
        this.notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerDueModel lstOBJ = mList.get(position);

        // A fresh row is inflated on every call; convertView decides only whether the shared
        // inflater is fetched first.
        if (convertView == null)
            inflater = mContext.getLayoutInflater();
        // With a null root, attachToRoot has no effect, and the new row is returned unattached for
        // the list to place.
        View rowView = inflater.inflate(R.layout.customer_due_template, null, true);
        TextView duedate = (TextView) rowView.findViewById(R.id.duedate);
        // The due date and the age are shown with fixed label prefixes, while the other fields are
        // shown as they are.
        duedate.setText("Due Date :"+lstOBJ.getduedate());
        TextView age = (TextView) rowView.findViewById(R.id.age);
        age.setText("Age :"+lstOBJ.getage());
        TextView customername = (TextView) rowView.findViewById(R.id.customername);
        customername.setText(lstOBJ.getCustomername());
        TextView customeraltercode = (TextView) rowView.findViewById(R.id.cistomeraltercode);
        customeraltercode.setText(lstOBJ.getCustomeralterrcode());
        TextView smaltercode = (TextView) rowView.findViewById(R.id.smaltercode);
        smaltercode.setText(lstOBJ.getsmamcode());
        TextView address = (TextView) rowView.findViewById(R.id.addresss);
        address.setText(lstOBJ.getAddress());
        TextView city = (TextView) rowView.findViewById(R.id.city);
        city.setText(lstOBJ.getcity());
        TextView mobilenumber = (TextView) rowView.findViewById(R.id.mobilenumber);
        mobilenumber.setText(lstOBJ.getMobile());

        return rowView;
    }
}
