package com.belviria.cleanmyandroid.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.belviria.cleanmyandroid.model.RamInfo;

/**
 * Readings of the device: memory in use, and battery level and temperature from the sticky
 * battery broadcast.
 */
public class GetUtil {

    /** Percent of memory in use, with the used and total amounts in MB. */
    public RamInfo getRam(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
        long used = mi.totalMem - mi.availMem;
        return new RamInfo((int) (used * 100f / mi.totalMem), used / 1048576, mi.totalMem / 1048576);
    }

    /** Charge in percent of the battery's scale. */
    public static float batteryLevel(Context context) {
        Intent battery = batteryStatus(context);
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100f
                / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    /** Battery temperature in degrees Celsius; the broadcast gives tenths of a degree. */
    public float batteryTemperature(Context context) {
        return batteryStatus(context).getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }

    private static Intent batteryStatus(Context context) {
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
