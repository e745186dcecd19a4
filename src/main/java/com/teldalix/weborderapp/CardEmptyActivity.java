/*
 * Shows the static activity_card_empty layout and has no state, input or behaviour of its own.
 */
package com.teldalix.weborderapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CardEmptyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
           setContentView(R.layout.activity_card_empty);
    }

}
