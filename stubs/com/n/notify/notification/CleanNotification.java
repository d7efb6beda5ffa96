// Stand-in for the maker's notify library: the cleaner notification of one task type, showing the
// config's title and content (posted under the type as its id).
package com.n.notify.notification;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.b.common.bean.CleanConfig;

public class CleanNotification {
    public static final Companion Companion = new Companion();
    private final CleanConfig config;
    private final int type;

    private CleanNotification(CleanConfig config, int type) {
        this.config = config;
        this.type = type;
    }

    public static final class Companion {
        private Companion() {
        }

        public CleanNotification create(CleanConfig config, int type) {
            return new CleanNotification(config, type);
        }
    }

    public void show(Context context) {
        NotificationManagerCompat.from(context).notify(type, NotificationController.builder(context)
                .setContentTitle(config.title)
                .setContentText(config.content)
                .setAutoCancel(true)
                .build());
    }
}
