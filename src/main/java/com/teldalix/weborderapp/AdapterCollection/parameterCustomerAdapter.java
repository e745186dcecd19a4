/*
 * Lists customer parameters for a searchable picker: getView fills recycled rows through a
 * ViewHolder, the filter narrows the shown list by a text query, and tapping a row passes the
 * customer back to the hosting activity. Two list references are kept: mOriginalValues is the full
 * set the filter searches, and mDisplayedValues is what the rows show. Both start as the same
 * list, and publishResults swaps only the displayed one. Selection writes the alter code and name
 * into the application object, sets an OK result and closes the activity, so the context must be
 * an Activity and its application a GlobalParameter.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalix.weborderapp.Classes.CustomerParameter;
import com.teldalix.weborderapp.GlobalParameter;
import com.teldalix.weborderapp.R;

import java.util.ArrayList;

public class parameterCustomerAdapter  extends BaseAdapter implements Filterable {

    LayoutInflater inflater;
    Context gcontext;
    private ArrayList<CustomerParameter> mOriginalValues;
    private ArrayList<CustomerParameter> mDisplayedValues;

    /**
     * Both references point at the caller's list, so before any filtering the rows show exactly
     * that list.
     */
    public  parameterCustomerAdapter(Context gcontext, ArrayList<CustomerParameter> customerlistParameter) {
        mOriginalValues = customerlistParameter;
        mDisplayedValues = customerlistParameter;
        inflater = LayoutInflater.from(gcontext);
        this.gcontext = gcontext;
    }

    @Override
    public int getCount() {
        return mDisplayedValues.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the customer; the model has to be read from the
        // displayed list by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views in the row's tag so a recycled row skips findViewById.
     */
    private class ViewHolder {
        TextView tvName;
        TextView tvAlterCode;
        TextView tvCode,tvRoute,tvArea;
        LinearLayout llContainer;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a new row is inflated and looked up; a recycled one gets its holder back from the
        // tag set below.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView=inflater.inflate(R.layout.parameter_customer_search, null);

            holder.llContainer = (LinearLayout)convertView.findViewById(R.id.viewHolder);
            holder.tvName = (TextView) convertView.findViewById(R.id.customername);
            holder.tvAlterCode = (TextView) convertView.findViewById(R.id.txtAltercode);
            holder.tvCode = (TextView) convertView.findViewById(R.id.txtcode);
            holder.tvArea = (TextView) convertView.findViewById(R.id.txtArea);
            holder.tvRoute = (TextView) convertView.findViewById(R.id.txtRoute);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Customers flagged with "*" are shown in red
        if (!mDisplayedValues.get(position).getstatus().equals("*")) {
            holder.tvName.setTextColor(Color.parseColor("#000000"));

        } else {
            holder.tvName.setTextColor(Color.parseColor("#FF0000"));
        }
        holder.tvName.setText(mDisplayedValues.get(position).getCustomername());
        holder.tvAlterCode.setText(mDisplayedValues.get(position).getaltercode());
        holder.tvCode.setText(mDisplayedValues.get(position).getcode());
        holder.tvArea.setText(mDisplayedValues.get(position).getarea());
        holder.tvRoute.setText(mDisplayedValues.get(position).getroute());
        // A new listener is attached on every bind, replacing the one from the row's previous
        // position.
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View row) {

                // Hand the chosen customer back to the calling activity
                TextView tvAlterCode=(TextView) row.findViewById(R.id.txtAltercode);
                TextView tvCode=(TextView) row.findViewById(R.id.txtcode);
                TextView tvName=(TextView) row.findViewById(R.id.customername);
                // Values are read back from the tapped row's text views, so they are whatever
                // getView last wrote there.
                String alterCode = tvAlterCode.getText().toString();
                String customerName = tvName.getText().toString();
                GlobalParameter globalVariable = (GlobalParameter)gcontext.getApplicationContext();
                globalVariable.setAlterCode(alterCode);
                globalVariable.setAlterCustomerName(customerName);
                ((Activity) gcontext).setResult(Activity.RESULT_OK, null);
                ((Activity) gcontext).finish();
            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @SuppressLint("DefaultLocale")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    // Only the displayed list is replaced; the original list stays intact so later
                    // queries search the full set again.
                    mDisplayedValues = (ArrayList<CustomerParameter>) results.values;
                    notifyDataSetChanged();
                } catch (Exception ex) {

                }


            }


            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<CustomerParameter> filteredArrayList = new ArrayList<CustomerParameter>();
                // Recreates the full set from the displayed list if it was ever null, so filtering
                // has something to search.
                if (mOriginalValues == null) {
                    mOriginalValues  = new ArrayList<CustomerParameter>(mDisplayedValues);
                }
                if (constraint != null && constraint.length() != 0)
                {

                    // Lowercasing the query and each field makes matching case-insensitive: query
                    // "AB" becomes "ab" and matches a name like "Abbas" because "abbas" contains
                    // it.
                    constraint = constraint.toString().toLowerCase();

                    // Match on name, alter code, area, route or trimmed name
                    for (int i = 0; i < mOriginalValues.size(); i++) {
                        if (mOriginalValues .get(i).getCustomername().toLowerCase().contains(constraint.toString())||
                                mOriginalValues .get(i).getaltercode().toLowerCase().contains(constraint.toString())||
                                mOriginalValues .get(i).getarea().toLowerCase().contains(constraint.toString())||
                                mOriginalValues .get(i).getroute().toLowerCase().contains(constraint.toString())||
                                mOriginalValues .get(i).gettrimrname().toLowerCase().contains(constraint.toString())) {
                            // Matching items are copied into new CustomerParameter objects built
                            // from the same seven values, so the filtered list holds its own model
                            // objects.
                            filteredArrayList.add(new CustomerParameter(mOriginalValues .get(i).getCustomername(),
                                    mOriginalValues .get(i).getaltercode(),
                                    mOriginalValues .get(i).getarea(),
                                    mOriginalValues .get(i).getroute(),
                                    mOriginalValues .get(i).gettrimrname(),
                                    mOriginalValues .get(i).getstatus(),
                                    mOriginalValues .get(i).getcode()));
                        }
                    }
                        filterResults.count = filteredArrayList.size();
                        filterResults.values = filteredArrayList;
                } else {
                    // A null or empty query returns the original list itself, restoring every
                    // customer.
                    filterResults.count = mOriginalValues.size();
                    filterResults.values = mOriginalValues;
                }
                return filterResults;
            }
        };

}}
