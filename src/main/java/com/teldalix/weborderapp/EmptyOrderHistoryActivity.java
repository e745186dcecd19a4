/*
 * Displays the empty order history screen by inflating its layout; it has no other behavior.
 */
package com.teldalix.weborderapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class EmptyOrderHistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_order_history);
    }
}
