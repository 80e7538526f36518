package com.belviria.cleanmyandroid.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.belviria.cleanmyandroid.R;

import es.dmoral.prefs.Prefs;

/**
 * Pins launcher shortcuts to the app's screens.
 */
public class Shortcut {
    private Context context;

    public Shortcut(Context context) {
        this.context = context;
    }

    /** Asks the launcher to pin a shortcut to the given screen and records it as created_shortcut. */
    public void boostSpeed(Class<?> activity) {
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, activity.getName())
                .setShortLabel(context.getString(R.string.booster))
                .setIcon(IconCompat.createWithResource(context, R.drawable.ic_launcher))
                .setIntent(new Intent(context, activity).setAction(Intent.ACTION_MAIN))
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
        Prefs.with(context).writeBoolean("created_shortcut", true);
    }
}
