/*
 * Renders rows of settings, each with a name, a description and an on/off switch, in a list whose
 * rows cannot be selected. A row's description decides the switch: exactly "Enabled" or "Disabled"
 * shows a switch checked to match, and any other text hides it. Four setting codes turn a row into
 * a grey header with no switch and no description. The switch listener writes the new state into
 * the adapter's shared settingdescription field, not into the SettingsModel.
 */
package com.teldalix.weborderapp.AdapterCollection;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.teldalix.weborderapp.Classes.SettingsModel;
import com.teldalix.weborderapp.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends BaseAdapter{
    private static LayoutInflater inflater = null;
    Switch setting_button;
    TextView setting_name,setting_description;
    LinearLayout switchlayout;
    LinearLayout listlayout;

    /**
     * Shared across rows: each getView call overwrites it with that row's description, and the
     * switch listener writes "Enabled" or "Disabled" into it.
     */
    String settingdescription="";
    Activity activity;

    private List<SettingsModel> list;
    public SettingsAdapter(Activity activity, ArrayList<SettingsModel> list) {
        this.activity = activity;
        this.list = list;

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
        return list.indexOf(getItem(position));
    }
    /**
     * Returns false for every position, so no row responds to clicks or selection.
     */
    @Override
    public boolean isEnabled(int position) {

        return false;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowview = null;
        try {


            // Each call inflates a new row; the check only decides when the inflater is fetched.
            if (convertView == null)
                inflater = activity.getLayoutInflater();
            rowview = inflater.inflate(R.layout.activity_settings, null, true);
            setting_name = (TextView) rowview.findViewById(R.id.setting_name);
            setting_description = (TextView) rowview.findViewById(R.id.setting_description);
            setting_button = (Switch) rowview.findViewById(R.id.onoff);
            switchlayout = (LinearLayout) rowview.findViewById(R.id.onofflayout);
            listlayout=(LinearLayout)rowview.findViewById(R.id.settingrelativelayout);

            SettingsModel model = list.get(position);

            String settingname = String.valueOf(model.getSettingname());
            settingdescription = String.valueOf(model.getSettingdescription());
            String settingbutton = String.valueOf(model.getSettingbuttton());


            // The comparison is exact and case-sensitive, so "enabled" or any other description
            // hides the switch layout.
            if (settingdescription.equals("Enabled") || settingdescription.equals("Disabled")) {


                if (settingdescription.equals("Enabled")) {
                    setting_button.setChecked(true);
                } else
                    setting_button.setChecked(false);

            }
            else
                switchlayout.setVisibility(View.GONE);

            // Registered after setChecked, so setting the initial state does not trigger it.
            setting_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (setting_button.isChecked()) {
                        settingdescription="Enabled";
                    } else {
                        settingdescription="Disabled";
                    }
                }
            });






            // These setting codes are section headers, shown without a switch
            if (settingbutton.equals("0") || settingbutton.equals("5") || settingbutton.equals("14") || settingbutton.equals("17")) {

                // Header rows hide the description, the switch layout and the switch, and turn
                // grey with 15sp name text.
                setting_description.setVisibility(View.GONE);
                switchlayout.setVisibility(View.GONE);
                setting_button.setVisibility(View.GONE);
                listlayout.setBackgroundColor(Color.parseColor("#D8D3D3"));
                setting_name.setBackgroundColor(Color.parseColor("#D8D3D3"));
                setting_name.setTextSize(15);


            }
            // Texts are set after the header branch, so header rows still get their name, and the
            // description text is set even when it is hidden.
            setting_name.setText(settingname);
            setting_description.setText(settingdescription);
            setting_button.setText("ON/OFF");

        } catch (Exception ex) {

        }
        // Any exception during binding is caught; the row built so far is returned, or null if
        // inflation itself failed.
        return rowview;
    }


}
