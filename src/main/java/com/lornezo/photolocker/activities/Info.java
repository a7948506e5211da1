package com.lornezo.photolocker.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lornezo.photolocker.R;

/**
 * The short help text that EntryCheck's info icon opens.
 */
public class Info extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
    }
}
