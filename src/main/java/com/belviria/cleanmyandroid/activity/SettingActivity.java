/*
 * Sets up the settings screen: the themed toolbar with an up arrow, and the grant view's button.
 * That button opens the system page where the user lets this package write system settings. The up
 * arrow finishes the screen like back.
 */
package com.belviria.cleanmyandroid.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.util.SetThemeUtil;
import com.belviria.cleanmyandroid.view.customGrantView;

/**
 * Settings: the smart-save switch, the system-settings grant the smart save needs, the device and
 * its storage and memory use.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeUtil.onSet(this);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.setting);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((customGrantView) findViewById(R.id.grantView)).setGrantClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package: URI opens the write-settings toggle for this app alone; no result
                // is read back, so the screen does not learn whether the user granted it.
                startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
