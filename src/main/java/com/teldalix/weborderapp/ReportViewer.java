package com.teldalix.weborderapp;

import androidx.appcompat.app.AppCompatActivity;

public class ReportViewer extends AppCompatActivity {
}
