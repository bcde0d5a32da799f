/*
 * On any broadcast, posts one notification that opens MainActivity when tapped. From API 26 the
 * channel must exist before posting, so it is created first, and repeating the call for an
 * existing channel makes no new one. The fixed id 999 means a repeated broadcast replaces the
 * earlier notification instead of adding another.
 */
package com.zenvitix.gamebooster6.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zenvitix.gamebooster6.MainActivity;
import com.zenvitix.gamebooster6.R;

/**
 * Posts notification 999, whose tap opens MainActivity (which cancels it).
 */
public class NotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL = "booster";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // FLAG_IMMUTABLE keeps the intent fixed. Request code 0 with the same intent reuses one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // setAutoCancel removes the notification once it is tapped.
        notificationManager.notify(999, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.mode_3)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.title_notification))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
