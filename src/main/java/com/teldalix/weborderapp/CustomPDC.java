/*
 * Shows the activity_custom_pdc layout and has no behaviour beyond setting that view.
 */
package com.teldalix.weborderapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CustomPDC extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_pdc);
    }
}
