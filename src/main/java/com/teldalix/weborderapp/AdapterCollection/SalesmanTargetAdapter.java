/*
 * Shows a salesman's totals as rows with a progress bar scaled against the largest total in the
 * list. The constructor scans the list once to find that maximum, and getView turns each row's
 * total into a percentage of it, setting the bar and choosing a tint band from that percentage.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldalix.weborderapp.Classes.SalesmanTargetModel;
import com.teldalix.weborderapp.R;

import java.util.ArrayList;
import java.util.List;

public class SalesmanTargetAdapter extends ArrayAdapter<SalesmanTargetModel> {
    private final Activity mContext;
    private List<SalesmanTargetModel> mList = null;
    private static LayoutInflater inflater = null;
    /**
     * Stays 0.0 when the list is empty or every total is zero or negative.
     */
    private Double mMaxValue=0.0;

    public SalesmanTargetAdapter (Activity context, ArrayList<SalesmanTargetModel> list) {
        super(context, R.layout.salesman_target_template);
        mContext = context;
        this.mList = list;
        // The maximum is found only here, so items changed later in the list are still measured
        // against the old maximum.
        for(int i=0; i< list.size(); i++){
            SalesmanTargetModel dataDOM = this.mList.get(i);
            if(Double.parseDouble(dataDOM.getTotal()) > mMaxValue){
                mMaxValue=Double.parseDouble(dataDOM.getTotal());
            }
        }
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public SalesmanTargetModel getItem(int i) {
        return mList.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SalesmanTargetModel dataDOM = this.mList.get(position);
        if(convertView==null)
            inflater = mContext.getLayoutInflater();
        View vi = inflater.inflate(R.layout.salesman_target_template, null,true);

        TextView day=(TextView)vi.findViewById(R.id.day);
        TextView total=(TextView)vi.findViewById(R.id.total);
        TextView week=(TextView)vi.findViewById(R.id.week);
        ProgressBar bar=(ProgressBar)vi.findViewById(R.id.progress);

        total.setText(dataDOM.getTotal());
        day.setText(dataDOM.getDate());
        week.setText(dataDOM.getWeekDay());
        // Progress is the truncated percentage of the maximum, e.g. a total of 450 against a
        // maximum of 600 gives 75.
        if(Double.parseDouble(dataDOM.getTotal()) > 0){
            bar.setProgress((int) (Double.parseDouble(dataDOM.getTotal())/mMaxValue*100));
        } else {
            bar.setProgress(0);
        }

        // Bands: up to 30 is red, 31 to 70 orange, 71 to 99 green, and a total equal to the
        // maximum darker green; when the maximum is 0.0, 0/0 is NaN, which casts to 0 and lands in
        // red, as do negative totals.
        if((int) (Double.parseDouble(dataDOM.getTotal())/mMaxValue*100) <= 30){
            bar.setProgressTintList(ColorStateList.valueOf(Color.RED));
        }else if(((int) (Double.parseDouble(dataDOM.getTotal())/mMaxValue*100)) > 30 && ((int) (Double.parseDouble(dataDOM.getTotal())/mMaxValue*100)) <= 70){
            bar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#fc8803")));
        }else if(((int) (Double.parseDouble(dataDOM.getTotal())/mMaxValue*100)) > 70 && ((int) (Double.parseDouble(dataDOM.getTotal())/mMaxValue*100)) < 100){
            bar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#00AA00")));
        }else if((Double.parseDouble(dataDOM.getTotal())) == mMaxValue){
            bar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#0f5914")));
        }
        return vi;
    }

}
