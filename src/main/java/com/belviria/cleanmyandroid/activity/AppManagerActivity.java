/*
 * Shows the apps installed by the user in a RecyclerView and hands uninstall requests to the
 * system. onCreate creates the adapter with an empty list. Each onResume then rebuilds the data
 * from the package manager, both for the first fill and for the refresh after the system's
 * uninstall prompt closes. The adapter must exist before onResume uses it, which the activity
 * lifecycle's order guarantees.
 */
package com.belviria.cleanmyandroid.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.adapter.AppManagerAdapter;
import com.belviria.cleanmyandroid.model.AppInfo;
import com.belviria.cleanmyandroid.util.SetThemeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed apps with their sizes; a row's uninstall button asks Android to remove that
 * package, and the list is read again on return.
 */
public class AppManagerActivity extends AppCompatActivity {
    /**
     * Created once in onCreate; onResume replaces its contents each time the screen comes back.
     */
    private AppManagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeUtil.onSet(this);
        setContentView(R.layout.activity_app_manager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_manager);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after setSupportActionBar on the line above; the up
        // arrow it enables arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty because onResume, which always follows onCreate, fills it.
        adapter = new AppManagerAdapter(new ArrayList<AppInfo>(), this, new AppManagerAdapter.OnClickListener() {
            @Override
            public void onClick(AppInfo appInfo, int pos) {
                // ACTION_DELETE with a package: URI only asks the system to confirm and uninstall;
                // the list changes when onResume runs again after that prompt.
                startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + appInfo.getPackageName())));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading on every resume drops any package that was removed while the screen was
        // paused.
        adapter.resetList(getInstalledApps());
    }

    /** The apps not built into the system, each with the length of its apk. */
    private List<AppInfo> getInstalledApps() {
        PackageManager pm = getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Keeps an app only when FLAG_SYSTEM is clear, so updated system apps, which still
            // carry the flag, are left out.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // The size is the byte length of the apk at sourceDir alone, not data or cache;
                // File.length gives 0 when the path can't be read.
                apps.add(new AppInfo(pm.getApplicationIcon(info), pm.getApplicationLabel(info).toString(),
                        new File(info.sourceDir).length(), info.packageName));
            }
        }
        return apps;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
