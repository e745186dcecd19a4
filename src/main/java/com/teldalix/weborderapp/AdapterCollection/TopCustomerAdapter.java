/*
 * Adapts a shared list of customer models to list rows, inflating one row layout per item and
 * filling its name, address, mobile and code fields. Callers change the data through addNew,
 * addAllNew and clearAllData. Each of these edits the list passed to the constructor in place and
 * then notifies the attached view, so the caller's list and the adapter's data stay one object. A
 * row whose customer name is the not-found message is drawn as a padded message line, with every
 * other field hidden.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldalix.weborderapp.Classes.CustomerModel;
import com.teldalix.weborderapp.R;

import java.util.ArrayList;
import java.util.List;

public class TopCustomerAdapter extends BaseAdapter {

    TextView customermobiletext,noOrderText,name,address,mobile,customeraltercode,cusmercodelabel;
    Activity activity;
    private static LayoutInflater inflater = null;
    private List<CustomerModel> list;
    ArrayList<CustomerModel> filterlist;
    SearchCustomerAdapter.Customfilter customfilter;

    /**
     * The given list is kept by reference, not copied, and filterlist points at the same list, so
     * edits made here or by the caller are seen through all three names.
     */
    public TopCustomerAdapter(Activity activity, ArrayList<CustomerModel> list) {
        super();
        this.activity = activity;
        this.list = list;
        filterlist = list;
    }

    /**
     * Inserts at index 0 so the newest customer appears as the first row.
     */
    public void addNew(CustomerModel item) {
        list.add(0, item);
        notifyDataSetChanged();
    }

    public void addAllNew(ArrayList<CustomerModel> listitems) {
        list.addAll(listitems);
        notifyDataSetChanged();
    }

    public void clearAllData() {
        list.clear();
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * indexOf returns the first equal element, so when two equal models are present both rows
     * report the lower index.
     */
    public long getItemId(int position) {
        return list.indexOf(getItem(position));
    }


    /**
     * Every call inflates a new row; convertView only decides whether the inflater is fetched
     * again, and otherwise the static inflater from an earlier call is used.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            inflater = activity.getLayoutInflater();
        }
        rowView = inflater.inflate(R.layout.recycler_view_topcustomer_layout, null, true);

        customermobiletext = (TextView) rowView.findViewById(R.id.customermobile);
        noOrderText = (TextView) rowView.findViewById(R.id.noorder);
        name = (TextView) rowView.findViewById(R.id.customername);
        address = (TextView) rowView.findViewById(R.id.addresss);
        mobile = (TextView) rowView.findViewById(R.id.mobilenumber);
        customeraltercode = (TextView) rowView.findViewById(R.id.cistomercode);
        cusmercodelabel = (TextView) rowView.findViewById(R.id.customercodelabel);
        CustomerModel items = list.get(position);
        // String.valueOf turns a null address, mobile or code into the text "null" instead of
        // throwing.
        String addr1= String.valueOf(items.getAddress());
        String addr2= String.valueOf(items.getAddress1());
        String addr3= String.valueOf(items.getAddress2());
        String customerbmobile = String.valueOf(items.getMobile());
        String customercode=String.valueOf(items.getCustomercode());


        // Placeholder row: show only the message and hide the detail fields
        if (items.getCustomername().equals("Customer not found")) {

            name.setPadding(200, 22, 33, 22);
            name.setText(items.getCustomername());
            address.setVisibility(View.GONE);
            mobile.setVisibility(View.GONE);
            customermobiletext.setVisibility(View.GONE);
            noOrderText.setVisibility(View.GONE);
            customeraltercode.setVisibility(View.GONE);
            cusmercodelabel.setVisibility(View.GONE);
        } else {
            name.setText(items.getCustomername());
            noOrderText.setText(items.getAddress1());
            address.setText(addr1 + "," + addr2 + "," + addr3);
            address.setText(addr1);
            mobile.setText(customerbmobile);
            customeraltercode.setText(customercode);
        }
        return rowView;
    }

}
