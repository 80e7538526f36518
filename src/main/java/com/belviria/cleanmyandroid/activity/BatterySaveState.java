/*
 * Holds a snapshot of five power settings and converts it to and from a JSON string with the keys
 * bluetooth, wifi, brightness, lockscreen and phonemode. toJson and createFromJson must keep those
 * keys in step with each other.
 */
package com.belviria.cleanmyandroid.activity;

import org.json.JSONObject;

/**
 * Object hold state of smart save, including status(bluetooth, wifi...)
 */
public class BatterySaveState {
    /**
     * The no-argument constructor leaves these initial values in place, so they become the
     * fallback state when parsing fails.
     */
    private boolean bluetoothEnable = false;
    private boolean wifiEnable = false;
    private int optimizeBrightness = 20;
    private int lockscreenTimeout = 15;
    private PhoneMode phoneMode = PhoneMode.RING;

    public enum PhoneMode {
        RING, VIBRATE, SILENT
    }

    private BatterySaveState() {

    }

    private BatterySaveState(boolean bluetoothEnable, boolean wifiEnable, int optimizeBrightness, int lockscreenTimeout, PhoneMode phoneMode) {
        this.bluetoothEnable = bluetoothEnable;
        this.wifiEnable = wifiEnable;
        this.optimizeBrightness = optimizeBrightness;
        this.lockscreenTimeout = lockscreenTimeout;
        this.phoneMode = phoneMode;
    }

    /**
     * Is bluetooth was enabled
     */
    public boolean isBluetoothEnable() {
        return bluetoothEnable;
    }

    /**
     * Is wifi was enabled
     */
    public boolean isWifiEnable() {
        return wifiEnable;
    }

    /**
     * Brightness mode state
     */
    public int getOptimizeBrightness() {
        return optimizeBrightness;
    }

    /**
     * Lockscreen timeout state
     */
    public int getLockscreenTimeout() {
        return lockscreenTimeout;
    }

    /**
     * Phone mode state
     */
    public PhoneMode getPhoneMode() {
        return phoneMode;
    }

    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bluetooth", bluetoothEnable);
            jsonObject.put("wifi", wifiEnable);
            jsonObject.put("brightness", optimizeBrightness);
            jsonObject.put("lockscreen", lockscreenTimeout);
            // The enum is stored by name and turned back with PhoneMode.valueOf in createFromJson,
            // so renaming a constant breaks strings that were saved earlier.
            jsonObject.put("phonemode", phoneMode.name());
            return jsonObject.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This line is reached only when building the JSON throws, so callers can receive null.
        return null;
    }

    public static BatterySaveState createFromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean wifiEnable = jsonObject.getBoolean("wifi");
            boolean bluetoothEnable = jsonObject.getBoolean("bluetooth");
            int brightness = jsonObject.getInt("brightness");
            int lockscreenTimeout = jsonObject.getInt("lockscreen");
            // A name that matches no constant makes valueOf throw, and that goes into the catch
            // just like a missing key or malformed JSON.
            PhoneMode mode = PhoneMode.valueOf(jsonObject.getString("phonemode"));
            return new BatterySaveState(bluetoothEnable, wifiEnable, brightness, lockscreenTimeout, mode);
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        // Any parse failure returns a default state instead of null: bluetooth and wifi off,
        // brightness 20, lockscreen 15 and RING.
        return new BatterySaveState();
    }
}
