/*
 * Record built once per installed app by AppManagerActivity. It holds the icon, label, apk size
 * and package name, all set in the constructor and read through getters only.
 */
package com.belviria.cleanmyandroid.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the app manager lists it.
 */
public class AppInfo {
    private Drawable appIcon;
    private String appName;
    /**
     * As AppManagerActivity fills it, the apk file's length in bytes.
     */
    private long pkgSize;
    private String packageName;

    public AppInfo(Drawable appIcon, String appName, long pkgSize, String packageName) {
        this.appIcon = appIcon;
        this.appName = appName;
        this.pkgSize = pkgSize;
        this.packageName = packageName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public long getPkgSize() {
        return pkgSize;
    }

    public String getPackageName() {
        return packageName;
    }
}
