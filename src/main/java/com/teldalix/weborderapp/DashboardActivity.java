package com.teldalix.weborderapp;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class DashboardActivity extends AppCompatActivity {
    public static TextView mordertakenview, mcompanyHoldernametxtview, mcompanySalesmantxtview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((GlobalParameter) getApplicationContext()).da = this;
    }

    public void updateNotification() {
    }

    public void CallBackPageViewer(String id) {
    }
}
