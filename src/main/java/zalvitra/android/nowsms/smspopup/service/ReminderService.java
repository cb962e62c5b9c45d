/*
 * Repeats a received message's notification on a timer while the message stays unread.
 * scheduleReminder packs the message bundle and a reminder count into an intent back to this
 * service and arms an alarm. When the alarm fires, onHandleIntent checks the SMS store, shows the
 * notification again and schedules count + 1. The chain stops once the message is read, repeats
 * are off, or the count passes the limit.
 */
package zalvitra.android.nowsms.smspopup.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.smspopup.provider.SmsMmsMessage;
import zalvitra.android.nowsms.smspopup.util.ManageNotification;

/**
 * Reminders of a received message: where they are on, an alarm brings this service back after the chosen interval
 * to notify again, as many times as chosen (-1: until read), while the message is still unread.
 */
public class ReminderService extends IntentService {
    private static final String ACTION_REMIND = "zalvitra.android.nowsms.smspopup.ACTION_REMIND";
    /**
     * Ordinal of the reminder the alarm will deliver, starting at 1.
     */
    private static final String EXTRA_REMINDER_COUNT = "zalvitra.android.nowsms.smspopup.EXTRA_REMINDER_COUNT";

    public ReminderService() {
        super("ReminderService");
    }

    public static void scheduleReminder(Context context, SmsMmsMessage message) {
        scheduleReminder(context, message.toBundle(), 1);
    }

    /**
     * Sets the alarm of the count-th reminder, replacing any earlier one.
     */
    private static void scheduleReminder(Context context, Bundle extras, int count) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!prefs.getBoolean(context.getString(R.string.pref_notif_repeat_key),
                context.getResources().getBoolean(R.bool.pref_notif_repeat_default))) {
            return;
        }
        int times = Integer.parseInt(prefs.getString(context.getString(R.string.pref_notif_repeat_times_key),
                context.getString(R.string.pref_notif_repeat_times_default)));
        // A limit of -1, or any negative, never stops the chain; with 3, counts 1 to 3 are armed
        // and count 4 returns here.
        if (times >= 0 && count > times) {
            return;
        }
        int minutes = Integer.parseInt(prefs.getString(context.getString(R.string.pref_notif_repeat_interval_key),
                context.getString(R.string.pref_notif_repeat_interval_default)));
        Intent intent = new Intent(context, ReminderService.class);
        intent.setAction(ACTION_REMIND);
        intent.putExtras(extras);
        intent.putExtra(EXTRA_REMINDER_COUNT, count);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The long literal keeps minutes * 60000 from overflowing int, and RTC_WAKEUP wakes the
        // device at that wall-clock time. The fixed action and request code 0 make each
        // PendingIntent match the last, so FLAG_UPDATE_CURRENT swaps in the new extras.
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + minutes * 60000L,
                PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SmsMmsMessage message = new SmsMmsMessage(this, intent.getExtras());
        Cursor c = getContentResolver().query(
                ContentUris.withAppendedId(Uri.parse("content://sms"), message.getMessageId()),
                new String[]{"_id"}, "read = ?", new String[]{"0"}, null);
        // A row comes back only if the message still exists with read = 0; a null cursor counts as
        // read.
        boolean unread = c != null && c.getCount() > 0;
        if (c != null) {
            c.close();
        }
        if (unread) {
            ManageNotification.show(this, message, message.getUnreadCount());
            // A missing count is taken as 1, so the next reminder becomes 2.
            scheduleReminder(this, intent.getExtras(), intent.getIntExtra(EXTRA_REMINDER_COUNT, 1) + 1);
        }
    }
}
