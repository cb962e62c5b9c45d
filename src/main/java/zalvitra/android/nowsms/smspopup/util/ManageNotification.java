/*
 * Builds and posts the notification of a received message. show wraps the message and unread count
 * in a PopupNotification and hands it to CNotificationManager. The notification itself is only
 * built when that object's notify runs with a context and an id. Sound and vibration are therefore
 * decided at that moment, after any call to disableVibrationAndSound.
 */
package zalvitra.android.nowsms.smspopup.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.ccode.CNotificationManager;
import zalvitra.android.nowsms.ccode.MarkAsReadReceiver;
import zalvitra.android.nowsms.gui.activity.ConversationListActivity;
import zalvitra.android.nowsms.smspopup.provider.SmsMmsMessage;

/**
 * The notification of a received message.
 */
public class ManageNotification {

    /**
     * Posts the message's notification through CNotificationManager, which also keeps it for the silent re-post when
     * the screen turns off.
     */
    public static void show(Context context, SmsMmsMessage message, int unreadCount) {
        CNotificationManager.i().notify(new PopupNotification(message, unreadCount));
    }

    /**
     * One message's notification: the sender, the body and the unread count; tapping it opens the conversation
     * list, and its action marks the message read. It sounds and vibrates as the preferences say, unless disabled.
     */
    public static class PopupNotification {
        private final SmsMmsMessage message;
        private final int unreadCount;
        /**
         * Starts false; once set there is no way back, so every later notify of this object is
         * quiet.
         */
        private boolean silent;

        public PopupNotification(SmsMmsMessage message, int unreadCount) {
            this.message = message;
            this.unreadCount = unreadCount;
        }

        public SmsMmsMessage getSmsMmsMessage() {
            return message;
        }

        public void disableVibrationAndSound() {
            silent = true;
        }

        @SuppressWarnings("deprecation")
        public void notify(Context context, int id) {
            Intent open = new Intent(context, ConversationListActivity.class);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent markAsRead = new Intent(context, MarkAsReadReceiver.class);
            // The whole message bundle goes with the mark-as-read broadcast to MarkAsReadReceiver.
            markAsRead.putExtras(message.toBundle());

            // Both PendingIntents use request code 0 with FLAG_UPDATE_CURRENT, so a later build
            // with an equal intent updates the extras of the existing PendingIntent instead of
            // making a second one. Auto-cancel removes the notification when it is tapped.
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.ic_stat_notification_icon)
                    .setContentTitle(message.getSender())
                    .setContentText(message.getMessageBody())
                    .setTicker(message.getSender() + ": " + message.getMessageBody())
                    .setWhen(message.getTimestamp())
                    .setNumber(unreadCount)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
                    .addAction(R.drawable.ic_menu_mark, context.getString(R.string.notif_mark_as_read),
                            PendingIntent.getBroadcast(context, 0, markAsRead, PendingIntent.FLAG_UPDATE_CURRENT));
            if (!silent) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                String sound = prefs.getString(context.getString(R.string.pref_notif_sound_key), null);
                // A missing or empty sound preference leaves the notification without a sound
                // rather than parsing an empty URI.
                if (!TextUtils.isEmpty(sound)) {
                    builder.setSound(Uri.parse(sound));
                }
                if (prefs.getBoolean(context.getString(R.string.pref_vibrate_key),
                        context.getResources().getBoolean(R.bool.pref_vibrate_default))) {
                    // Only the vibration default is applied; sound comes solely from the
                    // preference above.
                    builder.setDefaults(Notification.DEFAULT_VIBRATE);
                }
            }
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
        }
    }
}
