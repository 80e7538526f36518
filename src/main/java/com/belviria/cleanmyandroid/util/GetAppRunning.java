/*
 * Counts running apps by package. Entries that share a package name are merged into the first one,
 * whose number field counts the duplicates, and the remaining non-null entries are counted.
 */
package com.belviria.cleanmyandroid.util;

import android.content.Context;
import android.text.TextUtils;

import com.belviria.cleanmyandroid.model.AppBean;

import java.util.List;

public class GetAppRunning {

    public static Integer onGetSize(Context context) {
        List<AppBean> apps = AppAnalyzer.getRunningApps(context);
        int count = 0;
        if (apps != null && !apps.isEmpty()) {
            // merge entries with the same package name, counting duplicates
            for (int i = 0; i < apps.size(); i++) {
                AppBean app1 = apps.get(i);
                if (!(app1 == null || TextUtils.isEmpty(app1.pkgName))) {
                    // Scans from the end so that removing index j does not shift entries still to
                    // be checked. With packages A, B, A, the later A is removed, the first A's
                    // number goes up by one and the count is 2.
                    for (int j = apps.size() - 1; j > i; j--) {
                        AppBean app2 = apps.get(j);
                        if (app2 != null && app1.pkgName.equals(app2.pkgName)) {
                            app1.number++;
                            apps.remove(j);
                        }
                    }
                }
            }
            for (AppBean app : apps) {
                if (app != null) {
                    count++;
                }
            }
        }
        return count;
    }
}
