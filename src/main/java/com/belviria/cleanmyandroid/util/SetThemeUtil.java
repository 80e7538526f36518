package com.belviria.cleanmyandroid.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.belviria.cleanmyandroid.R;

/**
 * Window set-up that each screen runs before setContentView.
 */
public class SetThemeUtil {

    /** Paints the status bar in the app's dark primary colour. */
    public static void onSet(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }
    }

    /** Lets the content show through a translucent status bar. */
    public static void onTranlucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Hides the status bar. */
    public static void onFullSceen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
