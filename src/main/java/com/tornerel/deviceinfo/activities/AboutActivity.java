/*
 * Reads the app's own versionName from the package manager and shows it through the version_name
 * format string, with the unknown string in its place when NameNotFoundException is thrown.
 */
package com.tornerel.deviceinfo.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tornerel.deviceinfo.R;

/**
 * About screen: the app's name and installed version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // getSupportActionBar returns null when the theme provides no action bar, so the title is
        // set only when there is one.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.about);
        }
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = getString(R.string.unknown);
        }
        TextView versionText = findViewById(R.id.textViewVersion);
        versionText.setText(getString(R.string.version_name, version));
    }
}
