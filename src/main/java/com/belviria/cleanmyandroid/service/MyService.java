/*
 * Runs in the background and reacts to battery-changed broadcasts by checking charge level and
 * temperature. onCreate registers one receiver for ACTION_BATTERY_CHANGED and onDestroy
 * unregisters it. When smart save is on and the level drops below the saved threshold, FastCharge
 * posts a notification and applies the saving actions. The isNoti flag stops those actions from
 * repeating until the level climbs back. Separately, a reading above 41 degrees can post a
 * hot-battery notice, and oldtemp tracks the last one.
 */
package com.belviria.cleanmyandroid.service;

import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;

import com.belviria.cleanmyandroid.util.NotificationUtil;

import es.dmoral.prefs.Prefs;

public class MyService extends Service {

    /**
     * Set in onCreate and null until then, which is why onDestroy checks it before unregistering.
     */
    BroadcastReceiver receiver;

    /**
     * Becomes true once FastCharge has run during the current low-battery spell and is reset only
     * by a reading at or above the threshold, so the saving actions run once per drop.
     */
    boolean isNoti = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        System.out.println("service connected...................");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                int pluggedState = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

                int viewBatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);


                int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                // The battery reports tenths of a degree Celsius, so a value of 415 becomes 41.5.
                float temp = temperature / 10f;
                // Smart save runs only when the user has enabled it. Below the saved threshold,
                // which defaults to 20, the saving actions run once. At or above it, notification
                // 1234 is cancelled and the actions may run again on the next drop.
                if (Prefs.with(getApplicationContext()).readBoolean("is_TurnOnSmartSave", false)) {
                    if (viewBatteryLevel < Prefs.with(getApplicationContext()).readInt("is_BaterySaveLevel", 20)) {
                        if (!isNoti) {
                            FastCharge(getApplicationContext());
                        }
                    }
                    else {
                        NotificationManager notificationManager =
                                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(1234);
                        isNoti = false;
                    }
                }

                // The hot-battery check runs only while the showhot preference is false, which is
                // also its default.
                if (!Prefs.with(getApplicationContext()).readBoolean("showhot", false)) {
                    if (temp > 41) {
                        // oldtemp starts at 0, so the first reading above 41 passes. After that it
                        // holds the truncated value, so 41.5 is stored as 41, and a later 41.5
                        // passes again because 41 is less than 42.5.
                        if (oldtemp < temp + 1) {
                            oldtemp = (int) temp;
                            NotificationUtil notificationUtil = new NotificationUtil();
                            notificationUtil.onShowHot(getApplicationContext());
                        }
                    }
                    // Each battery update handled while showhot is false schedules one more write
                    // of false to showhot, five minutes (300000 ms) later.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Prefs.with(getApplicationContext()).writeBoolean("showhot", false);
                        }
                    }, 1000 * 60 * 5);
                }
            }
        };
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Whole-degree temperature of the last hot notice, starting at 0.
     */
    int oldtemp;


    /**
     * The notification is posted and isNoti is set before the permission check. On API 23 and up
     * without write-settings permission, the notice still shows, the settings are left alone and
     * nothing is retried until the level recovers.
     */
    public void FastCharge(Context context) {
        NotificationUtil notificationUtil = new NotificationUtil();
        notificationUtil.onCreate(context);
        isNoti = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(context)) {
                return;
            }
        }
        // Bluetooth and Wi-Fi are each turned off only when their own preference is on. A failure
        // is printed and skipped so the later steps still run.
        if (Prefs.with(context).readBoolean("is_OptimizeBluetooth", false)) {
            try {
                BluetoothAdapter.getDefaultAdapter().disable();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Prefs.with(context).readBoolean("is_OptimizeWifi", false)) {
            try {
                WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                //turn off WIFI
                mWifiManager.setWifiEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            AudioManager myAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            myAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            // The screen-off timeout preference is stored in seconds, default 15, and multiplied
            // to milliseconds, so 15 becomes 15000. It shares a try with the ringer change, so if
            // silencing the ringer throws, the timeout is not written.
            android.provider.Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, Prefs.with(context).readInt("is_OptimizeLockScreen", 15) * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Brightness uses its own preference, default 20, inside a separate try so a failure
            // above does not skip it.
            Settings.System.putInt(context.getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, Prefs.with(context).readInt("is_OptimizeBrightness", 20));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
