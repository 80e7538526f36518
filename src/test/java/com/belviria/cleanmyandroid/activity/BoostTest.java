/*
 * Robolectric tests for the memory boost, RAM cleaner and cooler flows. The setup reports a single
 * other running process, "com.example.game", so a boost can be seen as a call that kills that
 * package's background processes. It also makes AsyncTask work run at once on the calling thread,
 * and the @After method undoes that for later tests. Each test opens a screen, advances the main
 * looper by a set number of milliseconds through Phone.idle, and then checks which activity was
 * started next and what the result screen shows.
 */
package com.belviria.cleanmyandroid.activity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ShortcutManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.belviria.cleanmyandroid.Phone;
import com.belviria.cleanmyandroid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {
    private ActivityManager activityManager;

    @Before
    public void phone() {
        // With 1.5 GB of 4 GB free, both result screens are expected to print "1.50 GB of memory
        // available".
        Phone.give(4 * Phone.GB, (long) (1.5 * Phone.GB), 50, 300);
        activityManager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // The process name and pkgList are the same package, so getBackgroundPackage can only
        // report "com.example.game" if the code under test killed it by package name.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.example.game", 7, null);
        other.pkgList = new String[]{"com.example.game"};
        shadowOf(activityManager).setProcesses(Collections.singletonList(other));
        // A direct executor runs AsyncTask background work on the calling thread at once, so a
        // single Phone.idle is enough to deliver its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void restoreExecutor() {
        // Passing null restores Robolectric's default executor so that the synchronous one does
        // not leak into other test classes.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    @Test
    public void boostKillsProcessesShowsFreeMemoryAndOffersAShortcutOnce() {
        Robolectric.setupActivity(BoostActivity.class);
        // The boost screen is expected to hand over to SuccessBoostActivity within 2.5 seconds of
        // simulated time.
        Phone.idle(2500);
        assertEquals(Arrays.asList(SuccessBoostActivity.class.getName()), Phone.started());

        SuccessBoostActivity success = Robolectric.setupActivity(SuccessBoostActivity.class);
        Phone.idle(0);
        assertEquals("com.example.game", shadowOf(activityManager).getBackgroundPackage());
        assertEquals("1.50 GB of memory available", ((TextView) success.findViewById(R.id.tvSuccess)).getText().toString());

        // Each "try" card is an included layout, so the click goes to its inner btncreate button.
        // The clean card starts a permission request instead of the cleaner because storage access
        // has not been granted.
        success.findViewById(R.id.btnTryBattery).findViewById(R.id.btncreate).performClick();
        success.findViewById(R.id.btnTryClean).findViewById(R.id.btncreate).performClick();
        assertEquals(Arrays.asList(BatterySaver.class.getName(), "android.content.pm.action.REQUEST_PERMISSIONS"),
                Phone.started());

        View offer = success.findViewById(R.id.btnSendShortCut);
        // Pinning the shortcut hides the offer, and a freshly created success screen also keeps it
        // hidden, so the choice is remembered beyond this instance.
        offer.findViewById(R.id.btncreate).performClick();
        assertEquals(View.GONE, offer.getVisibility());
        ShortcutManager shortcuts = success.getSystemService(ShortcutManager.class);
        assertEquals(BoostActivity.class.getName(),
                shortcuts.getPinnedShortcuts().get(0).getIntent().getComponent().getClassName());
        assertEquals(View.GONE, Robolectric.setupActivity(SuccessBoostActivity.class)
                .findViewById(R.id.btnSendShortCut).getVisibility());
    }

    @Test
    public void ramCleanerFreesMemoryThenSlidesInAndCloses() {
        NotificationManager notifications = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification posted under id 113 beforehand shows that opening the RAM cleaner cancels
        // it.
        notifications.notify(113, new Notification());
        ActivityController<CleanRamActivity> controller = Robolectric.buildActivity(CleanRamActivity.class).setup();
        CleanRamActivity screen = controller.get();
        assertNull(shadowOf(notifications).getNotification(113));
        Phone.idle(0);
        assertEquals("com.example.game", shadowOf(activityManager).getBackgroundPackage());
        assertEquals("1.50 GB of memory available", ((TextView) screen.findViewById(R.id.tvFreedMemory)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_start).getVisibility());

        // The timeline is 3 s until the content replaces the animation, then another 600 ms until
        // the ad layout appears.
        Phone.idle(3000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_content).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.animation).getVisibility());
        Phone.idle(600);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_ad).getVisibility());
        screen.findViewById(R.id.btnCloseAd).performClick();
        assertTrue(screen.isFinishing());
        Phone.idle(20000);
    }

    @Test
    public void coolerScanCountsToFullThenCoolsAndShowsTheResult() {
        NotificationManager notifications = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(1235, new Notification());
        ScanActivity scan = Robolectric.setupActivity(ScanActivity.class);
        assertNull(shadowOf(notifications).getNotification(1235));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(scan).getBoolean("showhot", false));
        // 500 ms plus 60 steps of 100 ms is the simulated time allowed for the percentage to reach
        // "100%", after which the scan finishes and opens CoolerActivity.
        Phone.idle(500 + 100 * 60);
        assertEquals("100%", ((TextView) scan.findViewById(R.id.tvPhantram)).getText().toString());
        assertTrue(scan.isFinishing());
        assertEquals(Arrays.asList(CoolerActivity.class.getName()), Phone.started());

        CoolerActivity cooler = Robolectric.setupActivity(CoolerActivity.class);
        // The cooler then takes up to 2.5 s before it finishes and hands over to
        // SuccessCoolerActivity.
        Phone.idle(2500);
        assertTrue(cooler.isFinishing());
        assertEquals(Arrays.asList(SuccessCoolerActivity.class.getName()), Phone.started());
        SuccessCoolerActivity result = Robolectric.setupActivity(SuccessCoolerActivity.class);
        assertEquals(result.getString(R.string.str_cool_success),
                ((TextView) result.findViewById(R.id.tvSuccess)).getText().toString());
    }

    @Test
    public void leavingTheCoolerScanEarlyOpensNothingAfterIt() {
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
        // Pressing back after 1 s and destroying the screen must stop any pending timers, because
        // the next 10 s of simulated time should start no activity.
        Phone.idle(1000);
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        Phone.idle(10000);
        assertEquals(Collections.emptyList(), Phone.started());
    }
}
