/*
 * Robolectric tests for junk scanning and cleaning. Each test builds real files of given sizes
 * under the emulated external storage directory and runs a scan by opening the screen and idling 2
 * s. It then compares the category labels and the checkbox state, and finally checks which files a
 * clean removed from disk. AsyncTask work normally runs inline, but the last test queues it by
 * hand to show that the scan and the clean do their work off the main thread.
 */
package com.belviria.cleanmyandroid.activity;

import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belviria.cleanmyandroid.Phone;
import com.belviria.cleanmyandroid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CleanJunkTest {
    /**
     * One MiB in bytes, so the file sizes here show up in the labels as whole "MB" figures, for
     * example 3 * MB as "3.00 MB".
     */
    private static final long MB = 1048576;
    private File root;

    @Before
    public void phone() {
        Phone.give(4 * Phone.GB, Phone.GB, 50, 300);
        root = Environment.getExternalStorageDirectory();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void restoreExecutor() {
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /**
     * setLength gives the file its full size without writing any content, and the parent
     * directories are created first so that nested paths such as "Android/data/..." work.
     */
    private File file(String path, long length) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(length);
        }
        return file;
    }

    /**
     * The scan result appears only after the 2 s idle, so callers must not read labels before this
     * returns.
     */
    private CleanJunkActivity scanned() {
        CleanJunkActivity screen = Robolectric.setupActivity(CleanJunkActivity.class);
        Phone.idle(2000);
        return screen;
    }

    private static String text(CleanJunkActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void scanCountsEachCategoryAndCleanDeletesOnlyTheCheckedOnes() throws IOException {
        // Both APK files count even though one has an upper-case extension: 3 MB plus 2 MB gives
        // "2 files, 5.00 MB".
        File apk1 = file("a.apk", 3 * MB), apk2 = file("apps/b.APK", 2 * MB);
        File zip = file("big.zip", 101 * MB), recycled = file(".recyclebin/old.jpg", MB);
        File download = file("0/Download/doc.pdf", 2 * MB), cache = file("Android/data/com.x/cache/c.bin", 2 * MB);
        File appData = file("Android/data/com.x/files/notes.db", 3 * MB);
        // An empty directory is expected to appear as "1 folder" in its own row.
        new File(root, "empty").mkdirs();

        CleanJunkActivity screen = scanned();
        // The labels are compared word for word, singular and plural forms included, exactly as
        // the screen renders them.
        assertEquals("2 files, 5.00 MB to clean", text(screen, R.id.tvCountApk));
        assertEquals("1 file, 101.00 MB to clean", text(screen, R.id.tvLargefile));
        assertEquals("1 files, 1.00 MB to clean", text(screen, R.id.tvCountRecyclebin));
        assertEquals("1 files, 2.00 MB to clean", text(screen, R.id.tvCountDownload));
        assertEquals("2 files, 3.00 MB to clean", text(screen, R.id.tvCountFile));
        assertEquals("2.00 MB ", text(screen, R.id.tvCacheSize));
        assertEquals("1 folder", text(screen, R.id.tvCountEmptyFolder));
        assertEquals("3 items, 5.00 MB to clean", text(screen, R.id.tvCount));
        assertEquals(View.GONE, screen.findViewById(R.id.layout_nothing).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnClean).getVisibility());

        // Checkbox choices are expected to persist: a second scanned screen starts with APK and
        // recycle bin checked, while cache stays unchecked.
        screen.findViewById(R.id.cbAPKFile).performClick();
        screen.findViewById(R.id.cbRecyclebin).performClick();
        CleanJunkActivity again = scanned();
        assertTrue(((CheckBox) again.findViewById(R.id.cbAPKFile)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cbRecyclebin)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cbCache)).isChecked());

        // The result is thrown away so that the check after the clean sees only activities started
        // from this point on.
        Phone.started();
        again.findViewById(R.id.cbCache).performClick();
        again.findViewById(R.id.btnClean).performClick();
        Phone.idle(2000);
        // Only the checked categories (APK, recycle bin and cache) are deleted, while the large
        // zip, the download and the app data file stay on disk.
        assertFalse(apk1.exists() || apk2.exists() || recycled.exists() || cache.exists());
        assertTrue(zip.exists() && download.exists() && appData.exists());
        assertEquals(Arrays.asList(SuccessCleanActivity.class.getName()), Phone.started());
        assertTrue(again.isFinishing());
    }

    @Test
    public void emptyStorageHasNothingToCleanAndNoCleanButton() {
        CleanJunkActivity screen = scanned();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_nothing).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btnClean).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_info).getVisibility());
    }

    @Test
    public void bigApkCountsTwiceAndTheBigFileRuleDeletesOnlyBigArchives() throws IOException {
        // A 150 MB APK is counted in both the APK row and the large-file row, while a 1 MB zip
        // appears in neither.
        File bigApk = file("huge.apk", 150 * MB), smallZip = file("small.zip", MB);
        CleanJunkActivity screen = scanned();
        assertEquals("1 file, 150.00 MB to clean", text(screen, R.id.tvCountApk));
        assertEquals("1 file, 150.00 MB to clean", text(screen, R.id.tvLargefile));

        // Cleaning with only the large-file box checked removes the big APK but leaves the small
        // zip.
        screen.findViewById(R.id.cbLargefile).performClick();
        screen.findViewById(R.id.btnClean).performClick();
        Phone.idle(2000);
        assertFalse(bigApk.exists());
        assertTrue(smallZip.exists());
    }

    @Test
    public void scanAndCleanWalkTheStorageOffTheMainThread() throws IOException {
        List<Runnable> background = new ArrayList<>();
        // The queue replaces the inline executor from setup, so no background work runs until the
        // test calls run() itself.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        File apk = file("a.apk", MB);
        CleanJunkActivity screen = scanned();
        // While the scan task waits in the queue, the loading layout stays visible and no counts
        // are shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_load).getVisibility());
        background.remove(0).run();
        Phone.idle(0);
        assertEquals("1 file, 1.00 MB to clean", text(screen, R.id.tvCountApk));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnClean).getVisibility());

        screen.findViewById(R.id.cbAPKFile).performClick();
        screen.findViewById(R.id.btnClean).performClick();
        Phone.idle(2000);
        // 2 s after tapping clean the file still exists and no screen has opened, because the
        // delete runs only in the queued task.
        assertTrue(apk.exists() && Phone.started().isEmpty());
        background.remove(0).run();
        Phone.idle(0);
        assertFalse(apk.exists());
        assertEquals(Arrays.asList(SuccessCleanActivity.class.getName()), Phone.started());
    }
}
