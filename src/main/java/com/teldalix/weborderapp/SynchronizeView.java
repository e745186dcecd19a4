package com.teldalix.weborderapp;

import androidx.appcompat.app.AppCompatActivity;

import com.teldalix.weborderapp.Classes.DialogOptionModel;

public class SynchronizeView extends AppCompatActivity {
    public volatile boolean mActivityClosing = false;

    public class SyncClass {
        public DialogOptionModel mDOM;
    }

    public void UpdateAdapter() {
    }
}
