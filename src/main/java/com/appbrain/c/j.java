/*
 * Overrides three hooks of i: notification builders bound to a channel id, an instant-app check,
 * and creation of a low-importance notification channel.
 */
package com.appbrain.c;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class j extends i {
    @Override
    public final Notification.Builder a(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    @Override
    public final boolean e(Context context) {
        // The context argument is unused; the answer comes from the object n.b() returns.
        return n.b().isInstantApp();
    }

    @Override
    public final void a(Context context, String s1, String s2, String description) {
        // s1 becomes the channel id and s2 its user-visible name.
        NotificationChannel c = new NotificationChannel(s1, s2, NotificationManager.IMPORTANCE_LOW);
        c.setDescription(description);
        context.getSystemService(NotificationManager.class).createNotificationChannel(c);
    }
}
