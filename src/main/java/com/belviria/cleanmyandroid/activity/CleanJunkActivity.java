/*
 * Runs a junk clean over external storage when the user taps the clean button, then opens the
 * success screen. The button is shown only after the embedded scan view reports that it has
 * something to clean. A tap shows a non-cancelable progress dialog and waits 2000 ms. It then
 * walks the storage tree on a background thread and matches each file against several categories;
 * deleteFile removes a file only if the saved preference for that category is on. When the walk
 * returns, the dialog is dismissed and this screen is replaced by SuccessCleanActivity.
 */
package com.belviria.cleanmyandroid.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;

import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.util.SetThemeUtil;
import com.belviria.cleanmyandroid.view.getApkFileView;

import es.dmoral.prefs.Prefs;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CleanJunkActivity extends AppCompatActivity {

    private Button btnClean;
    private getApkFileView apkFileView;
    /**
     * Set by showProgress and cancelled in onPostExecute or onDestroy; it is null until the first
     * tap.
     */
    private ProgressDialog pd;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetThemeUtil.onSet(this);
        setContentView(R.layout.activity_clean_junk);
        findById();
        // initView must follow findById, since it attaches listeners to the views found there.
        initView();
        initToolbar();
    }

    private void findById() {
        btnClean = (Button) findViewById(R.id.btnClean);
        apkFileView = (getApkFileView) findViewById(R.id.getApkFileView);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.cleaner);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void showProgress(String message) {
        // Each call builds a new dialog and overwrites pd, so only the most recent one is
        // dismissed later.
        pd = new ProgressDialog(this);
        pd.setTitle("Please Wait...");
        pd.setMessage(message);
        pd.setCancelable(false);
        pd.show();
    }

    private void initView() {
        btnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress("Cleaning...");
                // After a fixed 2000 ms delay the whole external storage tree is walked off the
                // main thread; the result is handled back on it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... voids) {
                                return getAllFilesOfDir(Environment.getExternalStorageDirectory());
                            }

                            @Override
                            protected void onPostExecute(Boolean walked) {
                                // getAllFilesOfDir returns true in every case, so this branch runs
                                // whenever the task completes.
                                if (walked) {
                                    if (pd != null) {
                                        // Dismissing is skipped when the activity is already
                                        // finishing, since its window may be going away.
                                        if (!isFinishing()) {
                                            if (pd.isShowing()) {
                                                pd.cancel();
                                            }
                                        }
                                    }
                                    startActivity(new Intent(getApplicationContext(), SuccessCleanActivity.class));
                                    // Finishing here takes the cleaner off the back stack, so
                                    // going back from the success screen does not return to it.
                                    finish();
                                }
                            }
                        }.execute();
                    }
                }, 2000);
            }
        });

        // Button visibility is decided once the view's scan has run and its rows are filled.
        apkFileView.setOnScanned(new Runnable() {
            @Override
            public void run() {
                if (apkFileView.isShowButtonClean()) {
                    btnClean.setVisibility(View.VISIBLE);
                } else {
                    btnClean.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Visits every file under parentDirectory recursively, depth first. The results of the
     * recursive calls are ignored, and every path ends in true. A directory that cannot be listed
     * yields a null array and is skipped. One file can fall into several categories, so deleteFile
     * may be called for it more than once, each call guarded by its own preference.
     */
    private boolean getAllFilesOfDir(File parentDirectory) {

        File[] files = parentDirectory.listFiles();

        if (files != null) {
            for (File file : files) {
                if (file != null) {
                    if (file.isDirectory()) {
                        getAllFilesOfDir(file);
                    } else {
                        String file_ext = getExtension(file.getName());

                        // An empty extension, as for a name without a dot, matches no case here or
                        // in the size check below.
                        switch (file_ext) {
                            case "apk":
                                deleteFile("deleteAPK", file);
                                break;
                        }
                        // These tests use the lowercased path of the containing folder, so files
                        // at any depth inside match. For example,
                        // /storage/emulated/0/Download/sub/a.txt contains /0/download.
                        if (parentDirectory.toString().toLowerCase().contains(".recyclebin")) {
                            deleteFile("deleteRecyclebin", file);
                        }
                        if (parentDirectory.toString().toLowerCase().contains("/0/download")) {
                            deleteFile("deleteDownload", file);
                        }
                        // Matches an app's cache folder under Android/data or anything beneath it,
                        // such as .../android/data/com.example.app/cache/images, but not
                        // .../android/data/com.example.app/files.
                        if (parentDirectory.toString().toLowerCase().matches(".*/android/data/[^/]+/cache(/.*)?")) {
                            deleteFile("deleteCache", file);
                        }
                        double bytes = file.length();
                        // Size in MiB. A 157,286,400-byte zip gives 157286400 / 1048576 = 150,
                        // which passes the > 100 test and goes to the deleteBigFile category.
                        double megabytes = bytes / (1024 * 1024);
                        if (megabytes > 100) {
                            switch (file_ext) {
                                case "apk":
                                    deleteFile("deleteBigFile", file);
                                    break;
                                case "zip":
                                    deleteFile("deleteBigFile", file);
                                    break;
                                case "rar":
                                    deleteFile("deleteBigFile", file);
                                    break;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Deletes only when the boolean preference named by the first argument is true. It defaults to
     * false, so a category that was never set is never deleted. The result of delete is not
     * checked.
     */
    public void deleteFile(String name, File file){
        if (Prefs.with(getApplicationContext()).readBoolean(name,false)){
            new File(file.getPath()).delete();
        }
    }
    /**
     * Percent-encodes the name so MimeTypeMap's URL parser accepts it, then takes the text after
     * the last dot. URLEncoder writes spaces as '+', which that parser rejects, so they become
     * %20. For example, 'my app.APK' becomes 'my%20app.APK' and yields 'apk'. If encoding throws,
     * the raw name is used.
     */
    public String getExtension(String uri) {
        try {
            uri = URLEncoder.encode(uri, "UTF-8");
            uri = uri.replace("+", "%20");
        } catch (UnsupportedEncodingException e) {}
        String type = MimeTypeMap.getFileExtensionFromUrl(uri);
        return type.toLowerCase();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onDestroy() {
        // Dismisses a dialog that is still showing when the activity is torn down, for example
        // during a clean.
        if (pd != null) {
            pd.cancel();
        }
        super.onDestroy();
    }
}
