/*
 * Robolectric tests for the background service that reacts to battery changes, and for the boot
 * broadcast that starts it. Each test creates the service, sets a battery level and temperature
 * through Phone.battery, and idles so that the reaction can run. Notification 1234 is the
 * low-battery saver, which opens BatterySaver, and 1235 is the overheat warning, which opens
 * ScanActivity. The smart-save settings are seeded in the same SharedPreferences keys that the
 * battery saver screen writes.
 */
package com.belviria.cleanmyandroid.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.belviria.cleanmyandroid.Phone;
import com.belviria.cleanmyandroid.activity.BatterySaver;
import com.belviria.cleanmyandroid.activity.ScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void phone() {
        app = Phone.give(4 * Phone.GB, Phone.GB, 50, 300);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Takes the intent saved in the notification's PendingIntent and turns its component name into
     * a Class, so the tests can compare it with class literals.
     */
    private static Class<?> opens(Notification notification) {
        return classOf(shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The zero-length idle lets the service handle the battery change before the test makes its
     * assertions.
     */
    private void battery(int level, int tenthsOfDegree) {
        Phone.battery(level, tenthsOfDegree);
        Phone.idle(0);
    }

    @Test
    public void lowBatteryWithSmartSaveOnSavesPowerUntilTheLevelIsBackAbove() throws Exception {
        // The stored 30 and 40 are expected as a 30000 ms screen-off timeout and a brightness of
        // 40 once saving starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_TurnOnSmartSave", true)
                .putBoolean("is_OptimizeBluetooth", true).putBoolean("is_OptimizeWifi", true)
                .putInt("is_OptimizeLockScreen", 30).putInt("is_OptimizeBrightness", 40).apply();
        // Bluetooth and wifi are turned on first so that switching them off can be observed.
        BluetoothAdapter.getDefaultAdapter().enable();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        Robolectric.buildService(MyService.class).create();

        battery(15, 300);
        assertEquals(BatterySaver.class, opens(shadowOf(notifications).getNotification(1234)));
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(wifi.isWifiEnabled());
        assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(40, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        // Going back up to 20% removes the saver notification.
        battery(20, 300);
        assertNull(shadowOf(notifications).getNotification(1234));
    }

    @Test
    public void smartSaveOffLeavesALowBatteryAlone() {
        Robolectric.buildService(MyService.class).create();
        // With smart save left at its default of off, even 5% posts nothing, and 30.0°C is too
        // cool for the overheat warning.
        battery(5, 300);
        assertNull(shadowOf(notifications).getNotification(1234));
        assertNull(shadowOf(notifications).getNotification(1235));
    }

    @Test
    public void overheatingWarnsOnceUntilTheCoolerHasRun() {
        Robolectric.buildService(MyService.class).create();
        battery(50, 415);
        assertEquals(ScanActivity.class, opens(shadowOf(notifications).getNotification(1235)));

        notifications.cancel(1235);
        // Setting "showhot" stands for a cooler scan that has already run, and the scan screen
        // sets the same flag; after that, a hotter 45.0°C reading posts no new warning.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("showhot", true).apply();
        battery(50, 450);
        assertNull(shadowOf(notifications).getNotification(1235));
    }

    @Test
    public void bootStartsTheService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Phone.idle(0);
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
