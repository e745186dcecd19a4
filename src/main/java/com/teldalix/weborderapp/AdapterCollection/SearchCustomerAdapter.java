/*
 * Shows a filterable list of customers, each row with name, code, address, mobile, city and order
 * and lock icons. Two list references are kept: filterlist holds the full set, and list holds what
 * getCount, getItem and getView show. Customfilter builds its matches from filterlist, and
 * publishResults points list at them, or back at filterlist when the query is empty. When nothing
 * matches, a single placeholder customer is returned, and getView recognises it by name and hides
 * every detail field.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalix.weborderapp.Classes.CustomerModel;
import com.teldalix.weborderapp.R;

import java.util.ArrayList;
import java.util.List;

public class SearchCustomerAdapter extends BaseAdapter implements Filterable {

    /**
     * Static, so it is shared by all instances; getView fetches it from the activity when it is
     * called with no recycled view.
     */
    private static LayoutInflater inflater = null;

    Activity activity;

    private List<CustomerModel> list;
    Customfilter customfilter;

    ArrayList<CustomerModel> filterlist;

    /**
     * These widgets are reassigned on each getView call, so they refer only to the most recently
     * bound row.
     */
    TextView name,mobile,customermobiletext,customerTextAddress,address,customercode,customeraltercode,cusmercodelabel,smancode,city;

    /**
     * list and filterlist start as the same ArrayList. addNew and clearAllData change both, also
     * after a filter result has replaced list.
     */
    public SearchCustomerAdapter(Activity activity, ArrayList<CustomerModel> list) {
        this.activity = activity;
        this.list = list;
        this.filterlist= list;
    }
    /**
     * Inserts at the top. When a filter has replaced list, the customer is also added to the full
     * list, so it remains after the filter is cleared; when both references are the same list, it
     * is added once.
     */
    public void addNew(CustomerModel emp){
        list.add(0,emp);
        if(filterlist!=list) filterlist.add(0,emp);
        notifyDataSetChanged();
    }

    /**
     * Clears both lists; when they are the same object, the second clear has nothing left to
     * remove.
     */
    public void clearAllData(){
        list.clear();
        filterlist.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    /**
     * Returns the first index whose element equals the item at position. That is position itself
     * unless an earlier element is equal.
     */
    @Override
    public long getItemId(int position) {
        return list.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A new row is inflated on every call, even when a recycled view is passed in; the check
        // only decides when the inflater is fetched.
        if (convertView == null)
            inflater = activity.getLayoutInflater();
        convertView = inflater.inflate(R.layout.recycler_view_layout, null, true);
        city=(TextView)convertView.findViewById(R.id.city);
        smancode=(TextView) convertView.findViewById(R.id.smaltercode);
        customermobiletext = (TextView) convertView.findViewById(R.id.customermobile);
        customerTextAddress = (TextView) convertView.findViewById(R.id.customeraddress);
        name = (TextView) convertView.findViewById(R.id.customername);
        address = (TextView) convertView.findViewById(R.id.addresss);
        mobile = (TextView) convertView.findViewById(R.id.mobilenumber);
        customercode=(TextView) convertView.findViewById(R.id.cistomercode);
        customeraltercode=(TextView) convertView.findViewById(R.id.cistomeraltercode);
        cusmercodelabel=(TextView) convertView.findViewById(R.id.customercodelabel);
        TextView cusmermcodelabel=(TextView) convertView.findViewById(R.id.customersmlabel);
        TextView citytext=(TextView)convertView.findViewById(R.id.citytext);
        ImageView ordercart=(ImageView)convertView.findViewById(R.id.ordercart);
        ImageView ordertaken=(ImageView)convertView.findViewById(R.id.ordertaken);
        CustomerModel emp = list.get(position);

        // For a null object, String.valueOf gives the text "null", and that text then appears in
        // the row.
        String  address=String.valueOf(emp.getAddress());
        String  address1=String.valueOf(emp.getAddress1());
        String  address2=String.valueOf(emp.getAddress2());
        String  mobile=String.valueOf(emp.getMobile());
        String  customercode=String.valueOf(emp.getCustomercode());
        String  customeraltercode=String.valueOf(emp.getCustomeralterrcode());
        String c_status=String.valueOf(emp.getStatus());
        String smancode=emp.getsmamcode();
        String cust_city=emp.getcity();
        // Matches the placeholder that Customfilter adds ("Customer Not Found") because the
        // comparison ignores case. Only the name is shown, with a 200-pixel left padding.
        if(emp.getCustomername().equalsIgnoreCase("Customer not found"))
        {
            name.setPadding(200,22,33,22);
            name.setText(emp.getCustomername());
            this.address.setVisibility(View.GONE);
            this.mobile.setVisibility(View.GONE);
            this.customermobiletext.setVisibility(View.GONE);
            this.customerTextAddress.setVisibility(View.GONE);
            this.customeraltercode.setVisibility(View.GONE);
            this.cusmercodelabel.setVisibility(View.GONE);
            this.smancode.setVisibility(View.GONE);
            cusmermcodelabel.setVisibility(View.GONE);
            this.city.setVisibility(View.GONE);
            citytext.setVisibility(View.GONE);
            ordercart.setVisibility(View.GONE);
            ordertaken.setVisibility(View.GONE);
        }
        else {
            name.setText(emp.getCustomername());
            this.address.setText(address + "," + address1 + "," + address2);
            this.mobile.setText(mobile);
            this.customercode.setText(customercode);
            this.customeraltercode.setText(customeraltercode);
            this.smancode.setText(smancode);
            this.city.setText(cust_city);

            if(emp.getOrderAvailable())
                ordercart.setVisibility(View.VISIBLE);
            else
                ordercart.setVisibility(View.GONE);
            if(emp.getOrdertaken())
                ordertaken.setVisibility(View.VISIBLE);
            else
                ordertaken.setVisibility(View.GONE);

            // A status containing "*" makes the name red, and any other status makes it blue; the
            // lock check below can still turn it red.
            if(c_status.contains("*"))
            {
                name.setTextColor(Color.RED);
            }
            else
            {
                name.setTextColor(Color.BLUE);
            }

            String misc_setting=emp.getMiscSetting();

            String customer_flag=emp.getCustomerFlag();

            // Lock the customer when any of its flags appears in the misc setting
            for(String flag:customer_flag.split(","))
            {
                // Flags come from splitting on commas and are matched as substrings, so flag "A"
                // matches misc setting "AB". Empty flags, as from "A,,B", are skipped. With flags
                // "A,C" and misc setting "ABC", both match and the lock reason ends as "C", the
                // last match. Lock status is only ever set to "Y" here, never cleared.
                if( ! misc_setting.isEmpty() && !flag.isEmpty() )
                {
                    if(misc_setting.contains(flag))
                    {
                        emp.setLockStatus("Y");
                        emp.setLockReason(flag);
                    }
                }
            }

            // A locked customer shows the lock icon and a red name. Otherwise the name keeps the
            // status colour set above.
            if(emp.getLockStatus().equals("Y"))
            {
                ImageView lockimage=(ImageView)convertView.findViewById(R.id.orderlock);
                lockimage.setVisibility(View.VISIBLE);
                name.setTextColor(Color.RED);
            }
            else if(!c_status.contains("*"))
                name.setTextColor(Color.BLUE);
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created on the first request and reused for every query after that.
        if(customfilter==null){
            customfilter=new Customfilter();
        }
        return customfilter;

    }


    class Customfilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            // A null or empty query shows the full list again.
            if(constraint!=null && constraint.length()>0){


                // The query is upper-cased. Names are upper-cased as well, but customer codes are
                // not, so a code matches only when it contains the upper-case text. For example,
                // "ab" becomes "AB" and matches the name "Abc" and the code "X1AB", but not the
                // code "x1ab".
                constraint=constraint.toString().toUpperCase();

                ArrayList<CustomerModel> filter=new ArrayList<CustomerModel>();

                for(int i=0;i<filterlist.size();i++){

                    if(filterlist.get(i).getCustomername().toUpperCase().startsWith(constraint.toString()) || filterlist.get(i).getCustomercode().contains(constraint)){
                        // Each match is copied into a new CustomerModel, so lock changes that
                        // getView makes on a filtered row go to the copy and not to the entry in
                        // filterlist.
                        filter.add(new CustomerModel(filterlist.get(i).getCustomername(),filterlist.get(i).getCustomercode(),
                                filterlist.get(i).getAddress(),filterlist.get(i).getAddress1(),filterlist.get(i).getAddress2(),
                                filterlist.get(i).getTelephone(),filterlist.get(i).getTelephone1(),filterlist.get(i).getMobile(),
                                filterlist.get(i).getTotaloutStanding(),filterlist.get(i).getStatus(),filterlist.get(i).getCustomeralterrcode(),
                                filterlist.get(i).getsmamcode(),filterlist.get(i).getcity(),filterlist.get(i).getOrderAvailable(),filterlist.get(i).getOrdertaken(),
                                filterlist.get(i).getLockStatus(),filterlist.get(i).getLockReason(),
                                filterlist.get(i).getMiscSetting(),filterlist.get(i).getCustomerFlag()
                                ));
                    }

                }
                if(filter.isEmpty())
                {
                    // The placeholder gives the list one message row instead of leaving it empty.
                    filter.add(new CustomerModel("Customer Not Found"));
                }
                results.count=filter.size();
                results.values=filter;

            }else {
                results.count=filterlist.size();
                // Returns filterlist itself, so list and filterlist become the same object again
                // and addNew adds only once.
                results.values=filterlist;

            }
            return  results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread after performFiltering; list now holds either the copied
            // matches or filterlist.
            list=(ArrayList<CustomerModel>) results.values;
            notifyDataSetChanged();


        }
    }

}
