/*
 * Shows the about screen and fills the version label with this package's versionName, so a
 * versionName of 1.4 reads "Version 1.4".
 */
package com.hk.bridelor.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.hk.bridelor.R;

/**
 * The app's name and the version name from the manifest.
 */
public class Activity_About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        try {
            // Flags 0 asks for basic package info only; if the lookup throws, the label keeps its
            // layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.txt_version)).setText("Version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}
