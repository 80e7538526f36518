/*
 * Builds a flat list of AppBean from ActivityManager's running processes, each entry with number
 * left at 1.
 */
package com.belviria.cleanmyandroid.util;

import android.app.ActivityManager;
import android.content.Context;

import com.belviria.cleanmyandroid.model.AppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the packages of the running processes, one entry per package of each process.
 */
public class AppAnalyzer {

    public static List<AppBean> getRunningApps(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<AppBean> apps = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses may return null, which yields an empty list.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // A process shared by several packages adds one entry per package, and a package
                // in two processes appears twice; nothing is merged here.
                for (String pkgName : process.pkgList) {
                    apps.add(new AppBean(pkgName));
                }
            }
        }
        return apps;
    }
}
