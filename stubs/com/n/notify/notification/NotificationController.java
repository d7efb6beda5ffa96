// Stand-in for the maker's notify library: the app's resident notification; refresh posts it again
// (title: the app's label).
package com.n.notify.notification;

import android.content.Context;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.kunyu.lib.app_proxy.app.AppProxy;

public class NotificationController {
    public static final int NOTIFICATION_ID = 1001;
    static final String CHANNEL_ID = "notify";
    public static final Companion Companion = new Companion();
    private static NotificationController instance;

    public static final class Companion {
        private Companion() {
        }

        public synchronized NotificationController getInstance() {
            if (instance == null) {
                instance = new NotificationController();
            }
            return instance;
        }
    }

    static NotificationCompat.Builder builder(Context context) {
        NotificationManagerCompat.from(context).createNotificationChannel(
                new NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                        .setName(context.getApplicationInfo().loadLabel(context.getPackageManager())).build());
        return new NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(android.R.drawable.ic_dialog_info);
    }

    public void refresh() {
        Context context = AppProxy.getContext();
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder(context)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setOngoing(true)
                .build());
    }
}
