/*
 * Drives a list of download options, one DialogOptionModel per row, each with a checkbox, an
 * optional date button, a progress bar and status and count texts. Rows are drawn only from mList,
 * which is the caller's list held by reference; the add, clear and remove helpers change it and
 * then redraw. Picking a date writes a "dd-MMM-yyyy" string back into the row's model. Checking an
 * option with ID 1001, 1002 or 1005 inserts checked rows with IDs 101 and 102 at that option's
 * position whenever they are not already listed. getView rebuilds every row from its model, so the
 * models are the only lasting state.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldalix.weborderapp.Classes.DialogOptionModel;
import com.teldalix.weborderapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DownloadOptionAdapter extends ArrayAdapter<DialogOptionModel> {

    private final Activity mContext;
    /**
     * Static, so every instance shares one inflater; getView takes it from the activity whenever
     * it gets no recycled view.
     */
    private static LayoutInflater inflater = null;
    private List<DialogOptionModel> mList;
    /**
     * Holds the row most recently inserted by SetCheckedCondition; mPosition below holds the index
     * it went in at.
     */
    private DialogOptionModel mdataDOM;
    private int mPosition;

    public DownloadOptionAdapter(Activity context, ArrayList<DialogOptionModel> mDateOptionData) {
        // The superclass gets no list, and getCount and getItem are overridden, so only mList
        // decides what is shown.
        super(context, R.layout.download_option);
        mContext = context;
        // The caller's list is kept as is, so every change made through this adapter also shows up
        // in that list.
        this.mList=mDateOptionData;
    }

    /**
     * Returns midnight of the given day in the default time zone; month is 0-based as in Calendar,
     * so 0 means January.
     */
    public static Date getDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public void addNew(DialogOptionModel item){
        // Inserts at the top, pushing every existing row down by one.
        mList.add(0,item);
        notifyDataSetChanged();
    }

    public void addNewBefore(int position,DialogOptionModel item){
        // The row that was at position, and each row after it, moves down by one.
        mList.add(position,item);
        notifyDataSetChanged();
    }

    public void addAllNew(ArrayList<DialogOptionModel> item){
        mList.addAll(item);
        notifyDataSetChanged();
    }

    public void clearAllData(){
        mList.clear();
        notifyDataSetChanged();
    }

    public int getCount() {
        return mList.size();
    }

    public DialogOptionModel getItem(int position) {
        return mList.get(position);
    }

    public View getView(final int pos, View view, ViewGroup parent) {
        View rowView = null;
        try {
            final DialogOptionModel dataDOM = mList.get(pos);
            // Made fresh on each bind, so the picker always opens on the current day rather than
            // on the model's date.
            final Calendar myCalendar = Calendar.getInstance();
            final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    try {
                        String defaultDate;
                        // Locale.UK keeps the month names in English whatever the device locale
                        // is.
                        String pickedDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.UK).format(getDate(year, monthOfYear, dayOfMonth));
                        // Month names are cut to three letters
                        String month = (pickedDate.split("-")[1]).length() > 3 ? (pickedDate.split("-")[1]).substring(0, 3) : (pickedDate.split("-")[1]);
                        // The day, the trimmed month and the year are joined back with dashes; for
                        // example a month part "Sept" would come out as "Sep".
                        defaultDate = pickedDate.split("-")[0] + "-" + month + "-" + pickedDate.split("-")[2];
                        dataDOM.setDefaultDate(defaultDate);
                        // The button text is only updated when getView runs again for this model.
                        notifyDataSetChanged();
                    } catch (Exception ex) {
                    }
                }
            };
            if (view == null) {
                inflater = mContext.getLayoutInflater();
            }
            // A new row is inflated on every call, and any recycled view is ignored, so each row
            // gets fresh listeners.
            rowView = inflater.inflate(R.layout.download_option, null, true);
            final CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.option);
            final LinearLayout layout = (LinearLayout) rowView.findViewById(R.id.layoutdate);
            final Button dateButton = (Button) rowView.findViewById(R.id.date);
            final TextView statusInfo = (TextView) rowView.findViewById(R.id.status);
            final ProgressBar progressBar = (ProgressBar) rowView.findViewById(R.id.progress);
            final TextView records = (TextView) rowView.findViewById(R.id.records);
            final TextView per = (TextView) rowView.findViewById(R.id.per);
            // The date block is only ever hidden here, never shown again; its visibility otherwise
            // comes from the layout.
            if (dataDOM.getIsDateOptionNecessary() == false) {
                layout.setVisibility(View.GONE);
            }
            dateButton.setText(dataDOM.getDefaultDate());
            checkBox.setText(dataDOM.getTitle());

            if (dataDOM.getIsObjectEnabled() == false) {
                checkBox.setEnabled(false);
            }
            progressBar.setMax(100);
            progressBar.setProgress(dataDOM.getProgressValue());
            statusInfo.setText(dataDOM.getStatusControl());
            // The progress value is a percentage against a maximum of 100; the counts read like
            // "40/200" for current 40 and max 200.
            records.setText(String.format("%d/%d", dataDOM.getCurrentValue(), dataDOM.getMaxValue()));
            per.setText(String.format("%d", dataDOM.getProgressValue()) + "%");

            dateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatePickerDialog dateDialog = new DatePickerDialog(mContext, dateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DATE));
                    dateDialog.show();
                }
            });
            // The checkbox state is set before the listener is attached, so setting it here does
            // not fire onCheckedChanged.
            if (dataDOM.getIsChecked()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // Runs with the model's own state, so no redraw is triggered, but missing prerequisite
            // rows still get inserted.
            SetCheckedCondition(checkBox.isChecked(), dataDOM, pos);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // "Wait.." stays only on a check; an uncheck clears it at once and redraws.
                    dataDOM.setStatusControl("Wait..");
                    if (!isChecked) {
                        dataDOM.setStatusControl("");
                        notifyDataSetChanged();
                    }
                    SetCheckedCondition(isChecked, dataDOM, pos);
                }
            });

        } catch (Exception ex){
        }
        // If building the row failed, the view that was passed in is returned instead.
        return rowView == null ? view : rowView;
    }

    /**
     * Copies the checkbox state into the model, redraws only when it really changed, and inserts
     * the 101 and 102 rows when needed.
     */
    private void SetCheckedCondition(Boolean isChecked, DialogOptionModel dataDOM, int positions) {
        // A bind passes the state the model already has: redrawing for it would bind the row again
        boolean changed = !isChecked.equals(dataDOM.getIsChecked());
        if (isChecked) {
            dataDOM.setIsChecked(true);
        } else {
            dataDOM.setIsChecked(false);
        }
        if (isChecked && changed) { notifyDataSetChanged(); }

        // Example: checking 1002 at position 3 when neither is listed puts 101 at 3, then 102 at
        // 3, giving 102, 101, 1002 at positions 3, 4 and 5.
        if((isChecked && dataDOM.getID().equals("1005")) || (isChecked && dataDOM.getID().equals("1002")) || (isChecked && dataDOM.getID().equals("1001"))){
            if(!IsCodePresent("101").booleanValue()){
                // The inserted rows start out checked, so they count as selected without any tap.
                mdataDOM = new DialogOptionModel("Master","",false,false,0,"Wait..","101");
                mPosition = positions;
                mdataDOM.setIsChecked(true);
                addNewBefore(mPosition,mdataDOM);
            }
            if(!IsCodePresent("102").booleanValue()){
                mdataDOM = new DialogOptionModel("ItemLock","",false,false,0,"Wait..","102");
                mPosition = positions;
                mdataDOM.setIsChecked(true);
                addNewBefore(mPosition,mdataDOM);
            }
        }

        DialogOptionModel dataDOM1002 = null;
        DialogOptionModel dataDOM1005 = null;
        for(int i=0;i<mList.size();i++){
            if(mList.get(i).getID().equals("1002")) {
                dataDOM1002 = mList.get(i);
            }
            if(mList.get(i).getID().equals("1005")) {
                dataDOM1005 = mList.get(i);
            }
        }
        if(dataDOM1002 != null && dataDOM1005 != null) {
            if (!dataDOM1002.getIsChecked() && !dataDOM1005.getIsChecked()) {
                IsCodePresent("101").booleanValue();
                IsCodePresent("102").booleanValue();
            }
        }
    }

    /**
     * Linear scan that stops at the first row whose ID matches.
     */
    private Boolean IsCodePresent(String id) {
        for(int i=0 ;i<mList.size();i++){
            if(mList.get(i).getID().equals(id)){return true;}
        }
        return false;
    }

    /**
     * Only the first row with the given ID is removed; the break ends the loop right after the
     * removal, before the indexes shift.
     */
    public void RemoveItem(String ID) {
        for(int i=0;i<mList.size();i++){
            DialogOptionModel dataDOM = mList.get(i);
            if(dataDOM.getID().equals(ID)) {
                mList.remove(dataDOM);
                notifyDataSetChanged();
                break;
            }
        }
    }
}
