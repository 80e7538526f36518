/*
 * Robolectric tests of the app manager, the settings screen and a success screen's tip card. Each
 * test starts from the readings set in phone(): 4 GB of memory with 1 GB free, battery at 50
 * percent and 30.0 degrees, and Phone.give's storage. Screens are built with Robolectric
 * controllers and checked through their views, their started intents and the default shared
 * preferences.
 */
package com.belviria.cleanmyandroid.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belviria.cleanmyandroid.Phone;
import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.view.SwitchBaseView;
import com.belviria.cleanmyandroid.view.customGrantView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppsAndSettingsTest {

    @Before
    public void phone() {
        Phone.give(4 * Phone.GB, Phone.GB, 50, 300);
    }

    /**
     * Expects the id to exist under parent; a missing id fails with a NullPointerException.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Scans only the children the RecyclerView has laid out, so a row out of view is not found;
     * returns null when no title matches.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tvAppTitle).equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void appManagerListsAppsWithSizeAndTagsAndUninstallsOnRequest() throws Exception {
        // setLength gives the file 2,000,000 bytes without writing data, and File.length then
        // reports that size.
        File apk = File.createTempFile("game", ".apk");
        try (RandomAccessFile raf = new RandomAccessFile(apk, "rw")) {
            raf.setLength(2000000);
        }
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        // flags stays 0, so FLAG_SYSTEM is clear and getInstalledApps keeps the package;
        // nonLocalizedLabel becomes its label.
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "Game";
        game.applicationInfo.sourceDir = apk.getPath();
        // A package that requests only RECEIVE_BOOT_COMPLETED is expected to show the autostart
        // tag and hide the background tag.
        game.requestedPermissions = new String[]{Manifest.permission.RECEIVE_BOOT_COMPLETED};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);

        // setup runs through onResume, which fills the adapter before the row is looked up.
        ActivityController<AppManagerActivity> controller = Robolectric.buildActivity(AppManagerActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        View row = row(list, "Game");
        assertEquals("2.00 MB", text(row, R.id.tvAppSize));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvAutostart).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tvBackground).getVisibility());

        // Drains earlier starts so the next recorded start is the uninstall request.
        Phone.started();
        row.findViewById(R.id.btnUninstall).performClick();
        Intent uninstall = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.game", uninstall.getDataString());

        // The shadow does not act on ACTION_DELETE, so the test removes the package itself; pause
        // and resume then make onResume reload the list.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.game");
        controller.pause().resume();
        // A manual measure and layout make the RecyclerView rebind its children from the new data
        // before row scans them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertNull(row(list, "Game"));
    }

    @Test
    public void settingsShowTheDeviceItsUseAndTheSmartSaveSwitch() throws Exception {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        // Runs any main-looper task already due before the texts are read.
        Phone.idle(0);
        assertEquals(Build.VERSION.RELEASE, text(settings.getWindow().getDecorView(), R.id.tvVersion));
        assertEquals(Build.MODEL, text(settings.getWindow().getDecorView(), R.id.tvModel));
        View storage = settings.findViewById(R.id.storageView), ram = settings.findViewById(R.id.ramView);
        assertEquals("Storage", text(storage, R.id.tvTitle));
        // From Phone.give's StatFs: 8 GB total and 3 GB available give 8192 MB in all and 5120 MB
        // used.
        assertEquals("8192 MB", text(storage, R.id.tvAll));
        assertEquals("5120 MB", text(storage, R.id.tvUsed));
        assertEquals("RAM", text(ram, R.id.tvTitle));
        assertEquals("4096 MB", text(ram, R.id.tvAll));
        // 4 GB total minus 1 GB free leaves 3072 MB used.
        assertEquals("3072 MB", text(ram, R.id.tvUsed));

        SwitchBaseView smartSave = settings.findViewById(R.id.smartSaveSwitch);
        TextView title = smartSave.findViewById(R.id.tvTitle);
        assertEquals("Smart save", title.getText().toString());
        // 18 sp converted to pixels with the display's scaledDensity, within 0.01.
        assertEquals(18 * settings.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01);
        // Clicking the bar turns the switch on and is expected to store true under
        // is_TurnOnSmartSave.
        smartSave.findViewById(R.id.switchBar).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("is_TurnOnSmartSave", false));
        smartSave.setChecked(false);
        assertFalse(smartSave.getChecked());
        // The default of true means this passes only if false was actually written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("is_TurnOnSmartSave", true));

        View grant = settings.findViewById(R.id.grantView);
        assertEquals(settings.getString(R.string.grant_title), text(grant, R.id.tvTitle));
        // Fires the listener SettingActivity passed to setGrantClick.
        grant.findViewById(R.id.btnGrant).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, page.getAction());
        assertEquals("package:" + settings.getPackageName(), page.getDataString());

        // Built from a context alone, outside any layout; setGrantClick(null) must not throw.
        customGrantView inCode = new customGrantView(settings);
        inCode.setTitle("Allow");
        inCode.setGrantClick(null);
        assertEquals("Allow", text(inCode, R.id.tvTitle));
        // After destroy, memory changes to 2 GB free and five seconds pass; the RAM view kept from
        // before must still read 3072 MB, so nothing refreshes it once the screen is gone.
        controller.pause().stop().destroy();
        Phone.give(4 * Phone.GB, 2 * Phone.GB, 50, 300);
        Phone.idle(5000);
        assertEquals("3072 MB", text(ram, R.id.tvUsed));
    }

    @Test
    public void tipCardsShowTheirAttributes() {
        // setupActivity creates, starts and resumes the screen in one call.
        SuccessBoostActivity success = Robolectric.setupActivity(SuccessBoostActivity.class);
        // The tip card must show the cleaner title, the try-clean text and the try-it button
        // label.
        View tip = success.findViewById(R.id.btnTryClean);
        assertEquals(success.getString(R.string.cleaner), text(tip, R.id.tvTitle));
        assertEquals(success.getString(R.string.try_clean), text(tip, R.id.tvContent));
        assertEquals(success.getString(R.string.try_it), text(tip, R.id.btncreate));
    }
}
