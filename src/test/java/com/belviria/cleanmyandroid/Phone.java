/*
 * Static helpers that put the Robolectric device into a known state. give sets memory, battery and
 * storage in one call. battery re-sends only the sticky battery broadcast. idle advances the main
 * looper, and started drains the activity starts the shadow application recorded. give must run
 * before a screen reads these values; a later call affects only reads made after it.
 */
package com.belviria.cleanmyandroid;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Plays the phone's part for the host: memory, a sticky battery broadcast, mounted storage. */
public final class Phone {
    /**
     * 1073741824 bytes; the long literal keeps the product from overflowing int.
     */
    public static final long GB = 1024L * 1024 * 1024;

    public static Application give(long totalMem, long availMem, int level, int tenthsOfDegree) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = totalMem;
        mi.availMem = availMem;
        // The shadow ActivityManager returns this MemoryInfo from getMemoryInfo, so used memory
        // reads as totalMem minus availMem.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        battery(level, tenthsOfDegree);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With Robolectric's 4096-byte blocks, 262144 blocks make 1 GB: 8 GB total, 3 GB free and
        // 3 GB available, so 5 GB counts as used.
        ShadowStatFs.registerStats(app.getFilesDir(), 8 * 262144, 3 * 262144, 3 * 262144);
        return app;
    }

    /** The screens started since the last call, by class name, oldest first. */
    public static List<String> started() {
        List<String> names = new ArrayList<>();
        Intent next;
        // Each call removes and returns one recorded start; inserting at index 0 reverses the
        // order they come out in.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Implicit intents, such as an uninstall request, have no component and are listed by
            // their action.
            names.add(0, next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
        }
        return names;
    }

    public static void idle(long millis) {
        // Moves the fake clock forward by millis and runs each main-looper task that comes due; 0
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void battery(int level, int tenthsOfDegree) {
        // A sticky broadcast stays stored, so registerReceiver(null, ACTION_BATTERY_CHANGED)
        // returns it; scale 100 makes level a percent, 352 tenths are 35.2 degrees, and plugged 0
        // means on battery.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0));
    }
}
