/*
 * Robolectric tests for the home screen, the first-run consent screen and the menus that open the
 * other screens. The device is set to 4 GB of memory with 1 GB free, 67% battery and 384 tenths of
 * a degree. The home screen is expected to show this at once as text and then bring its gauges up
 * to the same values over 2 s. Navigation is tested by calling the carousel and drawer handlers
 * directly and then comparing the list of started activities or intent actions in order.
 */
package com.belviria.cleanmyandroid.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belviria.cleanmyandroid.Phone;
import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.module.SeekCircle;
import com.belviria.cleanmyandroid.service.MyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void phone() {
        Phone.give(4 * Phone.GB, Phone.GB, 67, 384);
    }

    @Test
    public void homeShowsTheDeviceStateAndTheGaugesCountUpToIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        // (4096 − 1024) / 4096 MB gives "75%", the used and total figures read "3072MB / 4096MB",
        // and 384 tenths is shown as "38.4°C".
        assertEquals("75%", ((TextView) home.findViewById(R.id.tvRamuse)).getText().toString());
        assertEquals("3072MB / 4096MB", ((TextView) home.findViewById(R.id.tvInfoRamuse)).getText().toString());
        assertEquals("67%", ((TextView) home.findViewById(R.id.tvBattery)).getText().toString());
        assertEquals("38.4°C", ((TextView) home.findViewById(R.id.tvCPU)).getText().toString());
        Phone.idle(2000);
        assertEquals(75, ramProgress(home));
        assertEquals(67, ((SeekBar) home.findViewById(R.id.sbBattery)).getProgress());
        // The CPU seek bar holds an int, so 38.4 appears as 38.
        assertEquals(38, ((SeekBar) home.findViewById(R.id.sbCPU)).getProgress());
        assertEquals(MyService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        controller.pause().stop().destroy();
        Phone.idle(1000);
        // Duration.ZERO from getNextScheduledTaskTime means the main looper has nothing queued, so
        // destroying the screen must cancel every gauge animation and timer it started.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /**
     * SeekCircle keeps its value in a private field named "progress", so it is read by reflection,
     * and any lookup failure becomes a test failure.
     */
    private static int ramProgress(MainActivity home) {
        try {
            java.lang.reflect.Field progress = SeekCircle.class.getDeclaredField("progress");
            progress.setAccessible(true);
            return progress.getInt(home.findViewById(R.id.prRam));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstRunAsksForConsentOnceAndRefusesAnUncheckedBox() {
        Robolectric.setupActivity(MainActivity.class);
        assertTrue(Phone.started().contains(PrivatePolicyActivity.class.getName()));

        PrivatePolicyActivity consent = Robolectric.setupActivity(PrivatePolicyActivity.class);
        // Back is swallowed on the consent screen, and Continue without the box checked only shows
        // the agreefail toast, so the user cannot get past without agreeing.
        consent.onBackPressed();
        assertFalse(consent.isFinishing());
        consent.findViewById(R.id.btnContinue).performClick();
        assertEquals(consent.getString(R.string.agreefail), ShadowToast.getTextOfLatestToast());
        assertFalse(consent.isFinishing());

        consent.findViewById(R.id.btnShowPrivacy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.text_dialog)).getText().toString().startsWith("Privacy policy"));

        consent.findViewById(R.id.cbAgree).performClick();
        consent.findViewById(R.id.btnContinue).performClick();
        assertTrue(consent.isFinishing());
        // Accepting stores "agreePrivacy", and the home screen opened afterwards no longer starts
        // the consent screen.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(consent).getBoolean("agreePrivacy", false));

        Phone.started();
        Robolectric.setupActivity(MainActivity.class);
        assertFalse(Phone.started().contains(PrivatePolicyActivity.class.getName()));
    }

    @Test
    public void carouselAndDrawerOpenTheirScreens() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        Phone.started();
        for (int i = 0; i < 5; i++) {
            // Carousel positions 0 to 4 open the app manager, the cooler scan, a storage
            // permission request, the battery saver and the store, in that order.
            home.onItemClick(i);
        }
        assertEquals(Arrays.asList(AppManagerActivity.class.getName(), ScanActivity.class.getName(),
                "android.content.pm.action.REQUEST_PERMISSIONS", BatterySaver.class.getName(),
                "com.appsflyer.adx.store.StoreActivity"), Phone.started());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Granting request code 101 makes the home screen open the junk cleaner that the
        // permission request was made for.
        home.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList(CleanJunkActivity.class.getName()), Phone.started());

        // With storage access already granted, the drawer's cleaner item opens CleanJunkActivity
        // directly rather than asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        NavigationView drawer = home.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_app, R.id.nav_battery, R.id.nav_booster, R.id.nav_cleaner, R.id.nav_cooler,
                R.id.nav_setting, R.id.nav_other_apps};
        for (int item : items) {
            home.onNavigationItemSelected(drawer.getMenu().findItem(item));
        }
        List<String> screens = Phone.started();
        assertEquals(Arrays.asList(AppManagerActivity.class.getName(), BatterySaver.class.getName(),
                BoostActivity.class.getName(), CleanJunkActivity.class.getName(), ScanActivity.class.getName(),
                SettingActivity.class.getName(), "com.appsflyer.adx.store.StoreActivity"), screens);
        home.findViewById(R.id.btnBoostNow).performClick();
        assertEquals(Arrays.asList(BoostActivity.class.getName()), Phone.started());
    }
}
