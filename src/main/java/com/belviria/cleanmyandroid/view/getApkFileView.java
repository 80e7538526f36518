/*
 * A custom RelativeLayout that scans external storage and shows what could be cleaned, grouped
 * into rows for APKs, large archives, recycle-bin files, downloads, app cache and empty folders.
 * Construction inflates the layout and shows a loading panel. About two seconds later a background
 * task walks the whole storage tree with getAllFilesOfDir, which fills the item lists and size
 * totals. Back on the main thread, the show Runnable fills the rows from those fields, hides empty
 * rows, ties each checkbox to a stored Prefs flag, and finally calls the callback given to
 * setOnScanned, so that callback has to be set before the scan ends.
 */
package com.belviria.cleanmyandroid.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.model.Items_APK;

import es.dmoral.prefs.Prefs;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getApkFileView extends RelativeLayout {
    private LayoutInflater mInflater;
    private View views;
    private Context context;
    /**
     * The lists are filled only by the background walk and read only by show, which runs after the
     * walk has finished.
     */
    private ArrayList<Items_APK> apkfile = new ArrayList<>();
    private ArrayList<Items_APK> recyclebinfile = new ArrayList<>();
    private ArrayList<Items_APK> downloadfile = new ArrayList<>();
    private ArrayList<Items_APK> emptyfolder = new ArrayList<>();
    private ArrayList<Items_APK> largefile = new ArrayList<>();
    private LinearLayout layout_cache, layout_others, layout_download, layout_incoming, layout_nothing, layout_largefile, layout_apkfile, layout_load, layout_info, layout_recyclefile, apkFileView;
    /**
     * The APK, large-file, recycle and download totals are in MB (bytes / 1048576.0) and the cache
     * total is in bytes.
     */
    private double totalapkfilesize = 0, totalrecycle = 0, totalcache = 0, totallargefile = 0, totaldownload = 0, total = 0;
    private CheckBox cbDownload, cbLargefile, cbRecyclebin, cbAPKFile, cbEmptyFolder, cbCache;
    private TextView tvCountDownload, tvLargefile, tvCount, tvCountApk, tvCountFile, tvCountRecyclebin, tvCacheSize, tvCountEmptyFolder, tvTotal, tvdesclean;
    /**
     * Stays true unless the scan finds nothing to clean; read from outside through
     * isShowButtonClean.
     */
    private boolean isShowButtonClean = true;
    private Runnable onScanned;
    /**
     * Each constructor keeps the context for Prefs access and then calls init, so the scan starts
     * as soon as the view is created.
     */
    public getApkFileView(Context context) {
        super(context);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        init(null);
    }

    public getApkFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        init(attrs);
    }

    public getApkFileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        init(attrs);
    }

    /**
     * Binds every child view, then schedules the scan; attrs is accepted but not read.
     */
    public void init(AttributeSet attrs) {
        // With attachToRoot set to true, inflate returns this layout itself, so each findViewById
        // below searches the inflated children.
        views = mInflater.inflate(R.layout.layout_apkfileview, this, true);
        tvCountApk = (TextView) views.findViewById(R.id.tvCountApk);
        layout_recyclefile = (LinearLayout) views.findViewById(R.id.layout_recyclefile);
        layout_info = (LinearLayout) views.findViewById(R.id.layout_info);
        layout_cache = (LinearLayout) views.findViewById(R.id.layout_cache);
        layout_others = (LinearLayout) views.findViewById(R.id.layout_others);
        layout_download = (LinearLayout) views.findViewById(R.id.layout_download);
        layout_incoming = (LinearLayout) views.findViewById(R.id.layout_incoming);
        layout_nothing = (LinearLayout) views.findViewById(R.id.layout_nothing);
        layout_largefile = (LinearLayout) views.findViewById(R.id.layout_largefile);
        layout_apkfile = (LinearLayout) views.findViewById(R.id.layout_apkfile);
        layout_load = (LinearLayout) views.findViewById(R.id.layout_load);
        apkFileView = (LinearLayout) views.findViewById(R.id.fileView);
        tvCountEmptyFolder = (TextView) views.findViewById(R.id.tvCountEmptyFolder);
        tvCacheSize = (TextView) views.findViewById(R.id.tvCacheSize);
        tvCountRecyclebin = (TextView) views.findViewById(R.id.tvCountRecyclebin);
        tvLargefile = (TextView) views.findViewById(R.id.tvLargefile);
        tvCountDownload = (TextView) views.findViewById(R.id.tvCountDownload);
        tvCountFile = (TextView) views.findViewById(R.id.tvCountFile);
        tvCount = (TextView) views.findViewById(R.id.tvCount);
        tvTotal = (TextView) views.findViewById(R.id.tvTotal);
        tvdesclean = (TextView) views.findViewById(R.id.tvdesclean);
        cbAPKFile = (CheckBox) views.findViewById(R.id.cbAPKFile);
        cbRecyclebin = (CheckBox) views.findViewById(R.id.cbRecyclebin);
        cbLargefile = (CheckBox) views.findViewById(R.id.cbLargefile);
        cbDownload = (CheckBox) views.findViewById(R.id.cbDownload);
        cbCache = (CheckBox) views.findViewById(R.id.cbCache);
        cbEmptyFolder = (CheckBox) views.findViewById(R.id.cbEmptyFolder);
        // The loading panel stays up and the result panel stays hidden until show decides whether
        // storage could be scanned.
        layout_load.setVisibility(VISIBLE);
        apkFileView.setVisibility(GONE);

        // Fills the rows once the walk started below has finished.
        final Runnable show = new Runnable() {
            @Override
            public void run() {
                // If storage is not mounted, the loading panel stays visible and no row is filled,
                // but the checkbox setup and the onScanned call below still run.
                String state = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                    layout_load.setVisibility(GONE);
                    apkFileView.setVisibility(VISIBLE);
                    // A count of 0 or 1 takes the singular word, so nothing found reads "0 file,
                    // 0.00 MB to clean".
                    if (apkfile.size() <= 1) {
                        tvCountApk.setText(String.valueOf(apkfile.size()) + " file, " + String.format("%.2f", totalapkfilesize) + " MB to clean");
                    } else {
                        tvCountApk.setText(String.valueOf(apkfile.size()) + " files, " + String.format("%.2f", totalapkfilesize) + " MB to clean");
                    }
                    // The large-file text is only set when there are items; the row is hidden
                    // further down otherwise.
                    if (largefile.size() > 0) {
                        tvLargefile.setText(String.valueOf(largefile.size()) + " file, " + String.format("%.2f", totallargefile) + " MB to clean");
                    }
                    if (emptyfolder.size() <= 1) {
                        tvCountEmptyFolder.setText(String.valueOf(emptyfolder.size()) + " folder");
                    } else {
                        tvCountEmptyFolder.setText(String.valueOf(emptyfolder.size()) + " folders");
                    }
                    if (recyclebinfile.size() > 0) {
                        tvCountRecyclebin.setText(String.valueOf(recyclebinfile.size()) + " files, " + String.format("%.2f", totalrecycle) + " MB to clean");
                    }
                    if (totalcache > 0) {
                        // totalcache is in bytes. Above 1000 KB it is shown as MB (2097152 / 1048576
                        // = 2.00 MB); at or below it as KB.
                        if (totalcache > 1000 * 1024) {
                            tvCacheSize.setText(String.format("%.2f", totalcache / 1048576) + " MB ");
                        } else {
                            tvCacheSize.setText(String.format("%.2f", totalcache / 1024) + " KB");
                        }
                    } else {
                        layout_cache.setVisibility(GONE);
                    }

                    // Large files and empty folders are not in this test, so a scan that finds
                    // only empty folders still shows the nothing panel and clears the clean button
                    // flag. A stored "hascallog" flag set to true keeps the nothing panel away.
                    if (totalcache == 0 && totaldownload == 0 && totalapkfilesize == 0 && totalrecycle == 0 && !Prefs.with(getContext()).readBoolean("hascallog", false)) {
                        layout_nothing.setVisibility(VISIBLE);
                        setButtonCleanVisible();
                        // "isclean" records for later readers whether anything was found to clean.
                        Prefs.with(context).writeBoolean("isclean", false);
                    } else {
                        Prefs.with(context).writeBoolean("isclean", true);
                    }
                    if (downloadfile.size() > 0) {
                        tvCountDownload.setText(String.valueOf(downloadfile.size()) + " files, " + String.format("%.2f", totaldownload) + " MB to clean");
                    }
                    // The combined "others" row counts recycle-bin files and downloads.
                    if (downloadfile.size() > 0 || recyclebinfile.size() > 0) {
                        // For example, 3 recycle files of 1.5 MB and 2 downloads of 4.0 MB give "5
                        // files, 5.50 MB to clean".
                        tvCountFile.setText(String.valueOf(recyclebinfile.size() + downloadfile.size()) + " files, " + String.format("%.2f", totalrecycle + totaldownload) + " MB to clean");
                    }

                    if (downloadfile.size() == 0 && recyclebinfile.size() == 0) {
                        layout_others.setVisibility(GONE);
                    }
                    if (recyclebinfile.size() == 0) {
                        layout_recyclefile.setVisibility(GONE);
                    }
                    if (downloadfile.size() == 0) {
                        layout_download.setVisibility(GONE);
                    }
                    if (largefile.size() == 0) {
                        layout_largefile.setVisibility(GONE);
                    }
                    if (apkfile.size() == 0) {
                        layout_apkfile.setVisibility(GONE);
                    }
                    if (emptyfolder.size() == 0) {
                        layout_incoming.setVisibility(GONE);
                    }
                    tvTotal.setText(String.valueOf(total));
                    // The summary counts APKs plus empty folders, but its size is only the APK
                    // total, because empty folders carry no size.
                    tvCount.setText(String.valueOf(apkfile.size() + emptyfolder.size()) + " items, " + String.format("%.2f", totalapkfilesize) + " MB to clean");
                    // The info block is hidden only when all three of APKs, empty folders and
                    // large files are empty.
                    if (apkfile.size() == 0 && emptyfolder.size() == 0 && largefile.size() == 0) {
                        layout_info.setVisibility(GONE);
                    } else {
                        layout_apkfile.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Builds one JSON object per APK with name, path, size and status.
                                // If a put fails, the object keeps the fields set before the
                                // failure and is still appended.
                                JSONArray array = new JSONArray();
                                for (int i = 0; i < apkfile.size(); i++) {
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("name", apkfile.get(i).getName());
                                        object.put("path", apkfile.get(i).getPath());
                                        object.put("size", apkfile.get(i).getSize());
                                        System.out.println("sizeeee " + apkfile.get(i).getSize());
                                        object.put("status", apkfile.get(i).getStatus());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    array.put(object);
                                }
                            }
                        });
                    }
                }
                // Each checkbox starts from its stored "delete…" flag, default false. setChecked
                // does not fire the click listeners attached below, so restoring does not rewrite
                // the flags.
                if (Prefs.with(context).readBoolean("deleteAPK", false)) {
                    cbAPKFile.setChecked(true);
                } else {
                    cbAPKFile.setChecked(false);
                }
                if (Prefs.with(context).readBoolean("deleteCache", false)) {
                    cbCache.setChecked(true);
                } else {
                    cbCache.setChecked(false);
                }
                if (Prefs.with(context).readBoolean("deleteEmptyfolder", false)) {
                    cbEmptyFolder.setChecked(true);
                } else {
                    cbEmptyFolder.setChecked(false);
                }
                if (Prefs.with(context).readBoolean("deleteRecyclebin", false)) {
                    cbRecyclebin.setChecked(true);
                } else {
                    cbRecyclebin.setChecked(false);
                }
                if (Prefs.with(context).readBoolean("deleteDownload", false)) {
                    cbDownload.setChecked(true);
                } else {
                    cbDownload.setChecked(false);
                }
                if (Prefs.with(context).readBoolean("deleteBigFile", false)) {
                    cbLargefile.setChecked(true);
                } else {
                    cbLargefile.setChecked(false);
                }
                // Each listener writes the box's new checked state back to its own Prefs key on
                // every tap, so the choice survives the next scan.
                cbLargefile.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cbLargefile.isChecked()) {
                            Prefs.with(context).writeBoolean("deleteBigFile", true);
                        } else {
                            Prefs.with(context).writeBoolean("deleteBigFile", false);
                        }
                    }
                });
                cbDownload.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cbDownload.isChecked()) {
                            Prefs.with(context).writeBoolean("deleteDownload", true);
                        } else {
                            Prefs.with(context).writeBoolean("deleteDownload", false);
                        }
                    }
                });
                cbEmptyFolder.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cbEmptyFolder.isChecked()) {
                            Prefs.with(context).writeBoolean("deleteEmptyfolder", true);
                        } else {
                            Prefs.with(context).writeBoolean("deleteEmptyfolder", false);
                        }
                    }
                });
                cbCache.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cbCache.isChecked()) {
                            Prefs.with(context).writeBoolean("deleteCache", true);
                        } else {
                            Prefs.with(context).writeBoolean("deleteCache", false);
                        }
                    }
                });

                cbAPKFile.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cbAPKFile.isChecked()) {
                            Prefs.with(context).writeBoolean("deleteAPK", true);
                        } else {
                            Prefs.with(context).writeBoolean("deleteAPK", false);
                        }
                    }
                });
                cbRecyclebin.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cbRecyclebin.isChecked()) {
                            Prefs.with(context).writeBoolean("deleteRecyclebin", true);
                        } else {
                            Prefs.with(context).writeBoolean("deleteRecyclebin", false);
                        }
                    }
                });
                layout_download.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The download, recycle-bin and large-file rows build the same JSON shape
                        // as the APK row, with an empty status string.
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < downloadfile.size(); i++) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("name", downloadfile.get(i).getName());
                                object.put("path", downloadfile.get(i).getPath());
                                object.put("size", downloadfile.get(i).getSize());
                                object.put("status", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            array.put(object);
                        }
                    }
                });
                layout_recyclefile.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < recyclebinfile.size(); i++) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("name", recyclebinfile.get(i).getName());
                                object.put("path", recyclebinfile.get(i).getPath());
                                object.put("size", recyclebinfile.get(i).getSize());
                                object.put("status", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            array.put(object);
                        }
                    }
                });
                layout_largefile.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < largefile.size(); i++) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("name", largefile.get(i).getName());
                                object.put("path", largefile.get(i).getPath());
                                object.put("size", largefile.get(i).getSize());
                                object.put("status", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            array.put(object);
                        }
                    }
                });
                // Runs last, after rows and checkboxes are set, and also when storage was not
                // mounted.
                if (onScanned != null) {
                    onScanned.run();
                }
            }
        };
        // Delays the scan by 2000 ms so the loading layout set just above is drawn before the work
        // starts; the walk itself runs off the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // doInBackground fills the lists off the main thread, and onPostExecute then runs
                // show on the main thread, so the views are only touched from there.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        String state = Environment.getExternalStorageState();
                        // Mounted and read-only storage are both walked from the storage root.
                        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                            getAllFilesOfDir(Environment.getExternalStorageDirectory());
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        show.run();
                    }
                }.execute();
            }
        }, 2000);

    }

    /**
     * Runs once the scan has filled the rows.
     */
    public void setOnScanned(Runnable onScanned) {
        // Only the value held when show runs is called; one set after the scan has finished is
        // never invoked.
        this.onScanned = onScanned;
    }

    /**
     * False only when the scan found nothing to clean; before the scan ends it still returns true.
     */
    public boolean isShowButtonClean() {
        return isShowButtonClean;
    }

    private void setButtonCleanVisible() {
        this.isShowButtonClean = false;
    }

    /**
     * Classifies each file by independent checks, so one file can land in several lists. For
     * example, a 150 MB "game.apk" in /storage/emulated/0/Download is added to apkfile, largefile
     * and downloadfile, and its size is counted in each of their totals.
     */
    private void getAllFilesOfDir(File folder) {

        // The scan recurses into every subdirectory on the calling thread, a background one.
        File[] files = folder.listFiles(); // list all files and folders from
        // A folder with entries, or the storage root itself, is walked; any other is recorded below.
        if (files != null && (files.length > 0 || folder.equals(Environment.getExternalStorageDirectory()))) {
            // current folder
            for (File file : files) {
                // Entries in a listing are not expected to be null; the check skips one anyway.
                if (file != null) {
                    if (file.isDirectory()) {
                        getAllFilesOfDir(file);

                    } else {
                        // getExtension lowercases the result, so "Game.APK" gives "apk"; a name
                        // without a dot gives an empty string, which matches no case below.
                        String extension = getExtension(file.getName());

                        switch (extension) {
                            case "apk":
                                apkfile.add(new Items_APK(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                // Floating division turns bytes into MB, so 5242880 bytes adds
                                // 5.0.
                                totalapkfilesize = totalapkfilesize + file.length() / 1048576.0;
                                break;
                        }

                        // The threshold is strictly above 100 MB: 104857600 bytes is exactly 100.0
                        // and is skipped, while one byte more is kept. Only zip, rar and apk files
                        // count as large.
                        if (file.length() / 1048576.0 > 100) {
                            switch (extension) {
                                case "zip":
                                    largefile.add(new Items_APK(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                    totallargefile = totallargefile + file.length() / 1048576.0;
                                    break;

                                case "rar":
                                    largefile.add(new Items_APK(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                    totallargefile = totallargefile + file.length() / 1048576.0;
                                    break;

                                case "apk":
                                    largefile.add(new Items_APK(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                    totallargefile = totallargefile + file.length() / 1048576.0;
                                    break;
                            }
                        }

                        // The test is on the parent folder's full path, so files in any depth of
                        // subfolders under a ".recyclebin" folder also match, since the recursion
                        // passes paths that still contain it.
                        if (folder.toString().toLowerCase().contains(".recyclebin")) {
                            recyclebinfile.add(new Items_APK(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                            totalrecycle = totalrecycle + file.length() / 1048576.0;
                        }
                        // Substring match on the lowercased parent path:
                        // "/storage/emulated/0/Download/x.pdf" matches, and so do nested folders
                        // and any folder whose name starts with "download", such as
                        // "/0/Downloads".
                        if (folder.toString().toLowerCase().contains("/0/download")) {
                            downloadfile.add(new Items_APK(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                            totaldownload = totaldownload + file.length() / 1048576.0;
                        }
                        // Matches files in or below an app's cache folder. For example,
                        // "/storage/emulated/0/Android/data/com.app/cache/img" matches, but
                        // "/storage/emulated/0/Android/data/com.app/files" does not.
                        if (folder.toString().toLowerCase().matches(".*/android/data/[^/]+/cache(/.*)?")) {
                            // Prints the folder once for every matching file, not once for each
                            // folder.
                            System.out.println(folder.getAbsolutePath());
                            // Unlike the other totals, the cache total is kept in raw bytes; the
                            // display code converts it to MB or KB.
                            totalcache = totalcache + file.length();
                        }
                    }
                }
            }
        } else {
            // A folder with no entries, or a null listing (unreadable path or not a directory), is
            // recorded as an "empty folder". The second Items_APK argument here holds the path, not
            // a size.
            emptyfolder.add(new Items_APK(folder.getName(), folder.getAbsolutePath(), "", "", ""));
        }
    }

    /**
     * Takes a bare file name despite the parameter name, and returns its lowercased extension, or
     * an empty string if there is none.
     */
    public String getExtension(String filePath) {
        String type = "";
        String encoding = "UTF-8";
        String fileName = filePath;
        try {
            // getFileExtensionFromUrl parses its input as a URL and returns an empty string for
            // names with characters it does not accept. URL-encoding avoids this, and "+" becomes
            // "%20" because URLEncoder turns spaces into "+". For example, "My App.apk" becomes
            // "My%20App.apk", which yields "apk".
            fileName = URLEncoder.encode(filePath, encoding).replace("+", "%20");
        } catch (UnsupportedEncodingException e) {

        }
        // If the encoding fails, the raw name is used, so a name with spaces or other special
        // characters may give an empty extension.
        type = MimeTypeMap.getFileExtensionFromUrl(fileName).toLowerCase();
        return type;
    }

}
