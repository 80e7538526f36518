/*
 * Robolectric tests for utility classes and small components: the update check, the feedback
 * dialog, the copied SQLite database, time-ago and dp conversion, counting running apps, the JSON
 * battery-save state, the IDataStatus binder interface and the page indicator adapter. Each test
 * calls its unit directly and checks what it returns, shows or stores, with Phone.give setting up
 * the application first. The update helper seeds the stored version info and steps the main looper
 * past the check's delay before it looks for a dialog.
 */
package com.belviria.cleanmyandroid.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IDataStatus;
import android.database.Cursor;
import android.os.Binder;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.belviria.cleanmyandroid.Phone;
import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.activity.BatterySaveState;
import com.belviria.cleanmyandroid.adapter.MenuPagerAdapter;
import com.belviria.cleanmyandroid.sqlite.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    private Application app;

    @Before
    public void phone() {
        app = Phone.give(4 * Phone.GB, Phone.GB, 50, 300);
    }

    /**
     * The check is expected to stay silent for the first 9 s and decide within the next 1 s. It
     * returns null when no dialog appeared; otherwise it taps Update and returns the intent that
     * tap started.
     */
    private Intent updateOpens(String version, boolean onStore) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("version", version)
                .putString("update_url", "https://example.org/cleaner.apk").putBoolean("onStore", onStore).apply();
        Activity activity = Robolectric.setupActivity(Activity.class);
        int shown = ShadowDialog.getShownDialogs().size();
        CheckUtil.checkUpdate(activity);
        Phone.idle(9000);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        Phone.idle(1000);
        if (ShadowDialog.getShownDialogs().size() == shown) {
            return null;
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUpdate).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void updateCheckOffersOnlyANewerVersionAndOpensItsLink() {
        // "1.0.7" with onStore opens the store's market link, and "1.1.0" without it opens the
        // stored update_url; "1.0.6" and an empty version show no dialog.
        assertEquals("market://details?id=com.belviria.cleanmyandroid", updateOpens("1.0.7", true).getDataString());
        assertEquals("https://example.org/cleaner.apk", updateOpens("1.1.0", false).getDataString());
        assertNull(updateOpens("1.0.6", true));
        assertNull(updateOpens("", true));
    }

    @Test
    public void feedbackRefusesAnEmptyMessage() {
        new Feedback(Robolectric.setupActivity(Activity.class)).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sending an empty message only shows a toast and keeps the dialog open; a message with
        // text dismisses the dialog and stores "rate" as true.
        dialog.findViewById(R.id.btnSend).performClick();
        assertEquals("Please input message!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.txtContent)).setText("Works well");
        dialog.findViewById(R.id.btnSend).performClick();
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("rate", false));
    }

    @Test
    public void databaseIsCopiedOnceOpenedAndRunsStatements() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(app);
        // createDataBase is called again on a second helper, and the row written by the first one
        // is still there, so the second call keeps the existing "datam" file.
        helper.createDataBase();
        helper.openDataBase();
        helper.ExcuseData("CREATE TABLE note (text TEXT)");
        helper.ExcuseData("INSERT INTO note VALUES ('kept')");
        helper.close();
        assertTrue(app.getDatabasePath("datam").exists());

        DatabaseHelper again = new DatabaseHelper(app);
        again.createDataBase();
        again.openDataBase();
        try (Cursor cursor = again.query("SELECT text FROM note")) {
            assertTrue(cursor.moveToFirst());
            assertEquals("kept", cursor.getString(0));
        }
        again.close();
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void conversionsLabelTimeAgoAndPxInDp() {
        ConvertUtil convert = new ConvertUtil(app);
        long now = System.currentTimeMillis() / 1000;
        List<String> labels = new ArrayList<>();
        // Minutes ago map to labels by whole units: 200 min is 3.3 h and reads "3 hours ago", 3000
        // min is 50 h or about 2.1 days and reads "2 days ago", and 50000 min is about 34.7 days
        // and reads "1 month ago".
        for (long minutes : new long[]{0, 1, 5, 60, 200, 3000, 50000}) {
            labels.add(convert.onConvertTimeAgo(now - minutes * 60));
        }
        assertEquals(Arrays.asList("less than a minute ago", "1 min ago", "5 min ago", "1 hour ago",
                "3 hours ago", "2 days ago", "1 month ago"), labels);
        // A timestamp one hour in the future gives null rather than a label.
        assertNull(convert.onConvertTimeAgo(now + 3600));
        // xxhdpi has a density of 3.0, so 300 px converts to 100 dp.
        assertEquals(100f, ConvertUtil.onPxToDp(300, app), 0.001);
    }

    @Test
    public void runningAppsAreCountedOncePerPackage() {
        // The three processes list four package entries but only three distinct packages, com.a,
        // com.b and com.c, and the count must be 3.
        ActivityManager.RunningAppProcessInfo first = new ActivityManager.RunningAppProcessInfo("a", 1, null);
        first.pkgList = new String[]{"com.a", "com.b"};
        ActivityManager.RunningAppProcessInfo second = new ActivityManager.RunningAppProcessInfo("a:remote", 2, null);
        second.pkgList = new String[]{"com.a"};
        ActivityManager.RunningAppProcessInfo third = new ActivityManager.RunningAppProcessInfo("c", 3, null);
        third.pkgList = new String[]{"com.c"};
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Arrays.asList(first, second, third));
        assertEquals(Integer.valueOf(3), GetAppRunning.onGetSize(app));
    }

    @Test
    public void powerStateRoundTripsAndFallsBackToDefaults() {
        BatterySaveState state = BatterySaveState.createFromJson(
                "{\"bluetooth\":true,\"wifi\":false,\"brightness\":60,\"lockscreen\":30,\"phonemode\":\"SILENT\"}");
        BatterySaveState copy = BatterySaveState.createFromJson(state.toJson());
        assertTrue(copy.isBluetoothEnable());
        assertEquals(60, copy.getOptimizeBrightness());
        assertEquals(30, copy.getLockscreenTimeout());
        assertEquals(BatterySaveState.PhoneMode.SILENT, copy.getPhoneMode());

        // An unknown phonemode "LOUD" makes every field come back at its default: both radios
        // false, brightness 20, lock screen 15 and RING.
        BatterySaveState fallback = BatterySaveState.createFromJson(
                "{\"bluetooth\":true,\"wifi\":true,\"brightness\":60,\"lockscreen\":30,\"phonemode\":\"LOUD\"}");
        assertFalse(fallback.isBluetoothEnable() || fallback.isWifiEnable());
        assertEquals(20, fallback.getOptimizeBrightness());
        assertEquals(15, fallback.getLockscreenTimeout());
        assertEquals(BatterySaveState.PhoneMode.RING, fallback.getPhoneMode());
    }

    @Test
    public void statusCallbackArrivesLocallyAndThroughTransact() throws Exception {
        final List<String> received = new ArrayList<>();
        final IDataStatus.Stub service = new IDataStatus.Stub() {
            @Override
            public void onStatusListner(String msg) {
                received.add(msg);
            }
        };
        // asInterface hands back the stub itself for a local object, so the first call reaches it
        // without a Parcel.
        assertSame(service, IDataStatus.Stub.asInterface(service));
        IDataStatus.Stub.asInterface(service).onStatusListner("local");

        // This plain Binder has no local interface attached, so asInterface wraps it in a proxy.
        // The proxy writes the call into a Parcel, and the stub's onTransact reads it back out.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
                return service.onTransact(code, data, reply, flags);
            }
        };
        IDataStatus proxy = IDataStatus.Stub.asInterface(remote);
        assertFalse(proxy instanceof IDataStatus.Stub);
        proxy.onStatusListner("remote");
        assertEquals(Arrays.asList("local", "remote"), received);
    }

    @Test
    public void pageIndicatorHasFourRows() {
        MenuPagerAdapter.IndicatorAdapter indicator = new MenuPagerAdapter.IndicatorAdapter();
        // onCreateViewHolder needs a parent with a layout manager; the returned holder is expected
        // to wrap a bare ImageView.
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
        assertEquals(4, indicator.getItemCount());
        assertTrue(indicator.onCreateViewHolder(parent, 0).itemView instanceof ImageView);
    }
}
