/*
 * Hosts the layout that holds the ads library's app list; the activity itself only sets that
 * content view.
 */
package com.hk.bridelor.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.hk.bridelor.R;

/**
 * The ads library's list of apps (com.prinerex.AdsManager in the layout).
 */
public class MoreAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
    }
}
