/*
 * Wraps a Context so it can register a low-importance toning notification channel and build
 * notifications on that channel. The constructor creates the channel, and getManager fetches the
 * NotificationManager lazily and caches it. NotificationChannel and the Builder constructor that
 * takes a channel id need Android 8.0 (API 26) or later.
 */
package tapadoo.com.slendertoneblelibrary.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;

import tapadoo.com.slendertoneblelibrary.R;

class NotificationUtil extends ContextWrapper {
    private static final String CHANNEL_ID_TONING = "tapadoo.com.slendertoneblelibrary.toning";

    private NotificationManager notificationManager;

    /**
     * Runs on every construction; re-creating a channel with an existing id updates it rather than
     * adding a duplicate.
     */
    NotificationUtil(final Context base) {
        super(base);

        // Create the toning Notification Channel
        final NotificationChannel toningChannel = new NotificationChannel(CHANNEL_ID_TONING, getString(R.string.notification_channel_toning), NotificationManager.IMPORTANCE_LOW);
        toningChannel.setShowBadge(false);
        getManager().createNotificationChannel(toningChannel);

    }

    /**
     * Looks up the system service on the first call only, then reuses the cached instance.
     */
    NotificationManager getManager() {

        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

    Notification getToningNotification(final String title) {
        return getNotification(title, CHANNEL_ID_TONING);
    }



    /**
     * The title is set as content text, not content title, and auto-cancel dismisses the
     * notification when the user taps it.
     */
    Notification getNotification(final String title, final String channel) {
        return new Notification.Builder(this, channel)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setContentText(title)
                .setAutoCancel(true)
                .build();
    }
}
