/*
 * Lists stored notifications newest first, lets the user tick rows, and deletes the ticked ones.
 * LoadData marks every notification as seen and then refills mArrayList, the list the adapter
 * holds, so each reload needs notifyDataSetChanged. The ticked state lives on each model, and
 * counter tracks how many are ticked so onSelectAll can choose between selecting all and clearing
 * all.
 */
package com.teldalix.weborderapp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalix.weborderapp.AdapterCollection.NotificationAdapter;
import com.teldalix.weborderapp.Classes.notificationModel;

import java.util.ArrayList;

public class NotificationActivity extends AppCompatActivity {
    private ListView mList;
    private SQLiteDatabase gsdb = null;
    private NotificationAdapter adapter;
    private LinearLayout mDeleteLayout;
    private ArrayList<notificationModel> mArrayList = new ArrayList<>();

    int counter=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        gsdb = openOrCreateDatabase("TeldaLixDatabase.db", MODE_ENABLE_WRITE_AHEAD_LOGGING, null);
        mList = findViewById(R.id.list);
        mDeleteLayout=findViewById(R.id.delete);
        adapter = new NotificationAdapter(this, mArrayList);

        LoadData();
        mList.setAdapter(adapter);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);


        // A tap toggles the model's flag, then counter is recounted over all items. Example: with
        // rows 1 and 3 of three ticked, tapping row 3 leaves counter at 1.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                //I created models and getters and setter in the model where we can set check the selected list of view..
                notificationModel f = (notificationModel) mList.getAdapter().getItem(position);

                if (f.getSelected() == false) {
                    f.setSelected(true);
                } else {
                    f.setSelected(false);
                }

                counter=0;
                for(int i=0;i<adapter.getCount();i++){
                    notificationModel n = (notificationModel)mList.getAdapter().getItem(i);
                    if (n.getSelected()) {
                        counter=counter+1;
                    }
                }

                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * The list is cleared first, so a reload never duplicates rows.
     */
    void LoadData() {
        mArrayList.clear();
        try {
            GlobalParameter globalParameter = (GlobalParameter) getApplicationContext();
            // Every notification is marked seen on each load, before the read.
            String sql = "update Notification set Seen='1'";
            gsdb.execSQL(sql);

            // rowid is selected so each model carries the key that onDelete uses; descending rowid
            // puts the latest inserted row first.
            Cursor cursor = gsdb.rawQuery("select rowid,* from notification" + "  ORDER BY rowid desc", null);

            if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            String rowid = cursor.getString(cursor.getColumnIndex("rowid"));
                            String Title = cursor.getString(cursor.getColumnIndex("Title"));
                            String Body = cursor.getString(cursor.getColumnIndex("Body"));
                            String DateTime = cursor.getString(cursor.getColumnIndex("DateTime"));
                            notificationModel se = new notificationModel(rowid, Title,Body,DateTime);
                            mArrayList.add(se);

                        } while (cursor.moveToNext());
                    }
            }
        } catch (Exception e) {
            GlobalParameter globalParameter = (GlobalParameter) getApplicationContext();
            globalParameter.appendLog(e);
            Toast.makeText(getApplicationContext(), globalParameter.getErrorToastMessage(), Toast.LENGTH_SHORT).show();
        }

        // The delete bar shows only when at least one notification was loaded.
        if (mArrayList.size() > 0) {
            mDeleteLayout.setVisibility(View.VISIBLE);
        } else {
            mDeleteLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Deletes each ticked notification by its rowid, one statement per row. A failing delete is
     * ignored and the loop goes on. The reload then rebuilds the models from the table.
     */
    public void onDelete(View view) {
        for (int i = 0; i < adapter.getCount(); i++) {
            notificationModel m = (notificationModel) mList.getAdapter().getItem(i);

            if (m.getSelected()) {
                String querySel = "delete from Notification where rowid =" + m.getRecordid();

                try {
                    gsdb.execSQL(querySel);

                } catch (Exception e) {

                }
            }
        }

        LoadData();
        adapter.notifyDataSetChanged();
    }

    /**
     * With nothing ticked, ticks every row and sets counter to the row count. Otherwise it clears
     * every tick, so with one of five rows ticked, a press clears all of them.
     */
    public void onSelectAll(View view) {
        if (counter == 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                notificationModel m = (notificationModel) mList.getAdapter().getItem(i);
                m.setSelected(true);
                counter=counter+1;
            }
        } else {
            for (int i = 0; i < adapter.getCount(); i++) {
                notificationModel m = (notificationModel) mList.getAdapter().getItem(i);
                m.setSelected(false);
            }
            counter=0;
        }
        adapter.notifyDataSetChanged();
    }
}
