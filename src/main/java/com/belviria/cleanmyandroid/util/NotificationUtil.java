/*
 * Posts the two notifications through one private helper. The helper creates the channel where the
 * platform needs it, builds an intent to the target screen and posts under a fixed id. Each kind
 * reuses its id, so posting again replaces the earlier notification of that kind instead of
 * stacking.
 */
package com.belviria.cleanmyandroid.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.activity.BatterySaver;
import com.belviria.cleanmyandroid.activity.ScanActivity;

/**
 * The service's notifications: smart save on (1234, opens the battery saver) and overheating
 * (1235, opens the cooler's scan).
 */
public class NotificationUtil {
    /**
     * Shared by both notifications; on API 26 and up a notification is not shown unless a channel
     * with this id exists.
     */
    private static final String CHANNEL_ID = "cleaner";

    public void onCreate(Context context) {
        notify(context, 1234, R.string.noti_smart_save, BatterySaver.class);
    }

    public void onShowHot(Context context) {
        notify(context, 1235, R.string.noti_hot, ScanActivity.class);
    }

    private void notify(Context context, int id, int text, Class<?> screen) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Re-creating an existing channel leaves its settings as they are, so this can run before
        // every post.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The notification id doubles as the request code, which keeps the two PendingIntents
        // apart; FLAG_UPDATE_CURRENT refreshes an existing one in place.
        PendingIntent open = PendingIntent.getActivity(context, id, new Intent(context, screen),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // setAutoCancel removes the notification once it is tapped.
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(text))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
