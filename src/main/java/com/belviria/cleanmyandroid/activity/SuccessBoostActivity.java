/*
 * Shown after a boost. On creation, a background task asks ActivityManager to kill background
 * processes for the first package of each running process and requests garbage collection. Back on
 * the UI thread it then shows the available memory. The screen also offers a junk-clean tip, gated
 * on the storage-read permission, a battery-saver tip, and a shortcut tip. The shortcut tip is
 * hidden at start when "created_shortcut" is set, and hidden after it is used.
 */
package com.belviria.cleanmyandroid.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.util.SetThemeUtil;
import com.belviria.cleanmyandroid.util.Shortcut;
import com.belviria.cleanmyandroid.util.StorageUtil;
import com.belviria.cleanmyandroid.view.TipView;

import es.dmoral.prefs.Prefs;

import java.util.List;

public class SuccessBoostActivity extends AppCompatActivity {
    private TextView tvSuccess;
    private TipView btnSendShortCut;
    private LinearLayout space;
    /**
     * The same code is passed to requestPermissions and checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeUtil.onSet(SuccessBoostActivity.this);
        setContentView(R.layout.activity_success_boost);
        initView();
        initToolbar();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // Final so the anonymous AsyncTask can capture it.
        final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // doInBackground runs off the UI thread. onPostExecute runs on the UI thread, which is why
        // tvSuccess is updated there.
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Object doInBackground(Object[] objects) {
                List<ActivityManager.RunningAppProcessInfo> procInfo =
                        activityManager.getRunningAppProcesses();

                for(int i = 0; i < procInfo.size(); i++)
                {
                    // Kills by package name, using only the first package listed for each process.
                    activityManager.killBackgroundProcesses(procInfo.get(i).pkgList[0]);
                }
                // Finalization and GC requests act only on this app's own heap.
                System.runFinalization();
                Runtime.getRuntime().gc();
                System.gc();
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                // A fresh MemoryInfo is read after the kill loop, so the text shows memory as it
                // is after the kills. availMem is in bytes and is formatted by
                // StorageUtil.convertStorage into the str_memoryfree string.
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(mi);
                tvSuccess.setText(getResources().getString(R.string.str_memoryfree,  StorageUtil.convertStorage(mi.availMem)));
                super.onPostExecute(result);
            }
        };
        asyncTask.execute();

    }

    /**
     * Installs the layout's Toolbar as the action bar with an up arrow. Taps on that arrow arrive
     * in onOptionsItemSelected as android.R.id.home.
     */
    private void initToolbar() {
        Toolbar toolbar =  findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_activity_success_boost));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            // Up behaves like Back. The super call still runs, and its return value is passed on.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        tvSuccess = (TextView) findViewById(R.id.tvSuccess);
        btnSendShortCut = (TipView) findViewById(R.id.btnSendShortCut);
        TipView btnTryClean   = (TipView) findViewById(R.id.btnTryClean);
        TipView btnTryBattery       = (TipView) findViewById(R.id.btnTryBattery);
        space = (LinearLayout) findViewById(R.id.space);
        btnTryClean.setButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPermission();

            }
        });
        btnTryBattery.setButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), BatterySaver.class));
            }
        });
        // Hides the shortcut tip and its spacer together so no empty gap is left.
        if (Prefs.with(getApplicationContext()).readBoolean("created_shortcut")){
            btnSendShortCut.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        }
        btnSendShortCut.setButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(SuccessBoostActivity.this, "Create short cut success.", Toast.LENGTH_SHORT).show();
                // BoostActivity is the screen the shortcut launches. Tip and spacer are hidden for
                // this screen instance only.
                new Shortcut(getApplicationContext()).boostSpeed(BoostActivity.class);
                btnSendShortCut.setVisibility(View.GONE);
                space.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Opens CleanJunkActivity right away when read access is already granted. Otherwise it asks
     * for the permission, and the answer arrives in onRequestPermissionsResult.
     */
    private void initPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
            else {
                startActivity(new Intent(getApplicationContext(), CleanJunkActivity.class));
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only grantResults[0] is checked because exactly one permission is requested. A denial or
        // any other request code goes to super, and nothing is opened.
        if (requestCode == REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(getApplicationContext(), CleanJunkActivity.class));
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
