/*
 * Waits ten seconds after checkUpdate is called, then compares the installed app version with a
 * version string saved in preferences. UpdateDialog is shown only when the saved version is
 * higher, with both versions compared as integers after their dots are removed.
 */
package com.belviria.cleanmyandroid.util;

import android.app.Activity;
import android.os.Handler;

import com.belviria.cleanmyandroid.dialog.UpdateDialog;

import es.dmoral.prefs.Prefs;

import github.nisrulz.easydeviceinfo.base.EasyAppMod;

public class CheckUtil {

    public static void checkUpdate(final Activity activity) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("running check update ");
                checkUpdateHand(activity);
            }
        }, 1000 * 10);
    }

    private static void checkUpdateHand(Activity activity) {
        EasyAppMod easyAppMod = new EasyAppMod(activity);
        // Dots are stripped before parsing, so "1.2.3" becomes 123. A version that is not numeric
        // after this makes Integer.parseInt throw NumberFormatException.
        int oldVersions = Integer.parseInt(easyAppMod.getAppVersion().replace(".",""));


        if (Prefs.with(activity).read("version").length() > 0) {
            int newVersion = Integer.parseInt(Prefs.with(activity).read("version").replace(".", ""));

            if (newVersion > oldVersions) {
                String update = Prefs.with(activity).read("update_url");
                // onStore defaults to true, so the store link replaces update_url unless that flag
                // has been saved as false.
                if (Prefs.with(activity).readBoolean("onStore", true)) {
                    update = "market://details?id=" + activity.getPackageName();
                }
                UpdateDialog updateDialog = new UpdateDialog();
                updateDialog.showDialog(activity, update);
            }
        }
    }
}
