/*
 * Drives SMS receiving end to end under Robolectric. Raw PDUs are built by hand and broadcast as
 * SMS_DELIVER or SMS_RECEIVED, and the service the receiver starts is then run on the test thread.
 * The results are read from the inbox and the shadow notification, alarm and power managers. They
 * are also read from the activities started, the widget views and the log. Notification id 1337 is
 * the one id every test reads, and the expected counts and titles depend on the sample store: a
 * card from BOB that is still unread, and a first message from ALICE that is read. The RECEIVED
 * tests store their row first with store(), since unread counts, reminders and mark-as-read read
 * the provider.
 */
package zalvitra.android.nowsms.ccode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import host.Host;
import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.WidgetProvider;
import zalvitra.android.nowsms.gui.activity.ConversationListActivity;
import zalvitra.android.nowsms.smspopup.provider.SmsMmsMessage;
import zalvitra.android.nowsms.smspopup.ui.SmsPopupActivity;
import zalvitra.android.nowsms.smspopup.util.ManageNotification;

@RunWith(RobolectricTestRunner.class)
public class ReceiveSmsTest {
    private static final String DELIVER = "android.provider.Telephony.SMS_DELIVER";
    private static final String RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * STRANGER has no contact, which is why its notification title is the raw number.
     */
    private static final String ALICE = "+15550101", BOB = "+15550102", STRANGER = "+15550177";

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));

    /**
     * An SMS-DELIVER PDU from the address, its body in UCS-2, of class 0 if asked.
     */
    private static byte[] pdu(String address, String body, boolean class0) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The address minus its plus sign is padded with F when the digit count is odd. For ALICE
        // the nine-character address gives eight digits, so no F is added.
        String digits = address.substring(1) + (address.length() % 2 == 0 ? "F" : "");
        out.write(0);
        out.write(0x04);
        // The length byte counts digits, not octets, so ALICE gives 8 even though 4 octets follow.
        out.write(address.length() - 1);
        out.write(0x91);
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair of digits is written swapped, so "15" becomes the byte 0x51, and a
            // trailing F lands in the high half of the last byte.
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0);
        // The two variants differ only in bit 0x10, set when a class 0 message is asked for.
        out.write(class0 ? 0x18 : 0x08);
        // The same seven bytes follow in every PDU built here.
        out.write(new byte[]{0x42, 0x50, 0x60, 0x21, 0, 0, 0}, 0, 7);
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The length is the byte count, two per character, so "Lunch at " gives 18. write(int)
        // keeps only the low 8 bits, so the bodies used here stay short.
        out.write(text.length);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    /**
     * Sends the broadcast as the system would, then runs the service that the receiver hands it to.
     */
    private void broadcast(Intent intent) throws Exception {
        // The receiver runs only when the main looper is idled. Only then has it started the
        // service that is taken and run.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        Host.runService(shadowOf(app).getNextStartedService());
    }

    private void receive(String action, byte[]... pdus) throws Exception {
        // The PDUs go in the "pdus" extra as an array, and the "3gpp" format tells the platform
        // parser how to read them.
        broadcast(new Intent(action).putExtra("pdus", pdus).putExtra("format", "3gpp"));
    }

    /**
     * Stores a received message as SMS_DELIVER would have; returns its row.
     */
    private Uri store(String address, String body) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        // The row goes in with its read column left to the provider; the tests expect it to come
        // back unread.
        return app.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
    }

    private int column(Uri row, String column) {
        Cursor c = app.getContentResolver().query(row, new String[]{column}, null, null, null);
        c.moveToFirst();
        int value = c.getInt(0);
        c.close();
        return value;
    }

    private void set(int key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(key), value).commit();
    }

    /**
     * The popups started by now and within the next 1.2 seconds, by the body they show.
     */
    private Map<String, Intent> popups() throws InterruptedException {
        // This is a real sleep on the wall clock, not looper time, so it lengthens the test run by
        // 1.2 seconds. Every started activity is then drained, and each must be the popup
        // activity. Two popups with the same body would collapse into one map entry.
        Thread.sleep(1200);
        Map<String, Intent> popups = new HashMap<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertEquals(SmsPopupActivity.class.getName(), i.getComponent().getClassName());
            popups.put(i.getStringExtra(SmsMmsMessage.EXTRAS_MESSAGE_BODY), i);
        }
        return popups;
    }

    @Test
    public void deliveredSmsIsStoredInTheSendersThreadOfTheInbox() throws Exception {
        // The two PDUs from one sender are joined into a single stored body.
        receive(DELIVER, pdu(ALICE, "Lunch at ", false), pdu(ALICE, "one?", false));

        // The newest row of the inbox, and the first row of Alice's thread in the sample store.
        Cursor c = app.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"address", "body", "read", "thread_id"}, null, null, "_id DESC");
        c.moveToFirst();
        assertEquals(ALICE, c.getString(0));
        assertEquals("Lunch at one?", c.getString(1));
        assertEquals(0, c.getInt(2));
        assertEquals(column(Uri.parse("content://sms/1"), "thread_id"), c.getInt(3));
        c.close();
        // Delivery only stores the message; it posts no notification.
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    @Test
    public void receivedSmsIsNotifiedWithPopupReminderAndScreenOn() throws Exception {
        set(R.string.pref_notif_repeat_key, true);
        store(ALICE, "Lunch at one?");
        receive(RECEIVED, pdu(ALICE, "Lunch at one?", false));

        // Bob's unread card in the sample, and this one.
        Notification n = notifications.getNotification(1337);
        assertEquals("Alice Rossi", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Lunch at one?", n.extras.getString(Notification.EXTRA_TEXT));
        // The count is taken from unread rows in the provider, which is why the row was stored
        // before the broadcast.
        assertEquals(2, n.number);
        assertEquals(Uri.parse("content://settings/system/notification_sound"), n.sound);
        assertEquals(app.getString(R.string.notif_mark_as_read), n.actions[0].title);
        // Receipt takes a screen wake lock and keeps it held after the service returns.
        PowerManager.WakeLock screen = ShadowPowerManager.getLatestWakeLock();
        assertEquals("NowSMS:screen", shadowOf(screen).getTag());
        assertTrue(screen.isHeld());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The reminder is due more than four minutes ahead, and its intent carries the body it
        // will notify again.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 4 * 60000);
        assertEquals("Lunch at one?", shadowOf(alarm.operation).getSavedIntent()
                .getStringExtra(SmsMmsMessage.EXTRAS_MESSAGE_BODY));

        store(BOB, "Call me");
        receive(RECEIVED, pdu(BOB, "Call me", false));
        // The second message reuses the same id, so the title switches to the newest sender and
        // the count rises to 3.
        n = notifications.getNotification(1337);
        assertEquals("Bob Bianchi", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(3, n.number);

        Map<String, Intent> popups = popups();
        assertEquals(Set.of("Lunch at one?", "Call me"), popups.keySet());
        SmsPopupActivity popup =
                Robolectric.buildActivity(SmsPopupActivity.class, popups.get("Lunch at one?")).setup().get();
        assertEquals("Alice Rossi", ((TextView) popup.findViewById(R.id.fromTextView)).getText().toString());
        assertEquals("Lunch at one?", ((TextView) popup.findViewById(R.id.messageTextView)).getText().toString());
        // The close button finishes the popup.
        popup.findViewById(R.id.btn__close).performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void reminderNotifiesAgainWhileTheMessageIsUnread() throws Exception {
        set(R.string.pref_popup_enabled_key, false);
        set(R.string.pref_notif_repeat_key, true);
        Uri row = store(BOB, "Still there?");
        receive(RECEIVED, pdu(BOB, "Still there?", false));
        // Cancelling first means any notification found next was posted by the reminder.
        manager.cancelAll();

        // The alarm's saved intent is run as a service; while the row is unread it notifies again
        // and schedules another alarm.
        Host.runService(shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent());
        assertEquals("Still there?", notifications.getNotification(1337).extras.getString(Notification.EXTRA_TEXT));
        ShadowAlarmManager.ScheduledAlarm second = alarms.getNextScheduledAlarm();
        assertNotNull(second);

        manager.cancelAll();
        ContentValues read = new ContentValues();
        read.put("read", 1);
        // Once the row is marked read, the next reminder posts nothing and schedules no alarm.
        app.getContentResolver().update(row, read, null, null);
        Host.runService(shadowOf(second.operation).getSavedIntent());
        assertNull(notifications.getNotification(1337));
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void markAsReadFromTheNotificationMarksTheRowReadAndCancelsIt() throws Exception {
        set(R.string.pref_popup_enabled_key, false);
        Uri row = store(ALICE, "Read me");
        receive(RECEIVED, pdu(ALICE, "Read me", false));

        // The first action is mark as read. Its receiver cancels the notification on the main
        // looper, and only the service it starts then updates the row.
        notifications.getNotification(1337).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications.getNotification(1337));
        Host.runService(shadowOf(app).getNextStartedService());
        assertEquals(1, column(row, "read"));
    }

    @Test
    public void widgetOpensTheConversationListAndShowsOnlyACountAboveZero() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int widget = shadowOf(widgets).createWidget(WidgetProvider.class, R.layout.widget);
        View view = shadowOf(widgets).getViewFor(widget);
        assertEquals(app.getString(R.string.app_name), ((TextView) view.findViewById(R.id.label)).getText().toString());
        // A fresh widget shows the app name and hides the count.
        assertEquals(View.GONE, view.findViewById(R.id.text1).getVisibility());
        view.findViewById(R.id.widget).performClick();
        assertEquals(ConversationListActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The views that mark-as-read gives every widget (the host here does not apply them by provider).
        widgets.updateAppWidget(widget, WidgetProvider.getRemoteViews(app, 0));
        // A count of 0 hides the count view, and 2 shows it as text.
        assertEquals(View.GONE, shadowOf(widgets).getViewFor(widget).findViewById(R.id.text1).getVisibility());
        widgets.updateAppWidget(widget, WidgetProvider.getRemoteViews(app, 2));
        TextView count = (TextView) shadowOf(widgets).getViewFor(widget).findViewById(R.id.text1);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("2", count.getText().toString());
    }

    @Test
    public void refundBroadcastIsLogged() {
        // The broadcast is only expected to be logged under the nowsms tag, with its sku extra in
        // the message.
        app.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED").putExtra("sku", "premium"));
        shadowOf(Looper.getMainLooper()).idle();
        String logged = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("nowsms")) {
            logged += item.msg + "\n";
        }
        // The whole log is passed as the assertion message, so a failure shows what was logged.
        assertTrue(logged, logged.contains("Ricevuto Refund") && logged.contains("sku=premium"));
    }

    /**
     * Which received messages get a notification and which a popup, as the message, the preferences, the call state,
     * the dock and the lock screen say.
     */
    @Test
    public void notificationAndPopupFollowTheirRules() throws Exception {
        // Notifications are not cancelled between the first three receipts, so any notification
        // left behind would show up in a later check. The class 0 and empty messages come first,
        // and both are expected to leave none.
        Map<String, Boolean> notified = new HashMap<>();
        receive(RECEIVED, pdu(ALICE, "flash", true));
        notified.put("flash", notifications.getNotification(1337) != null);
        // An empty body from STRANGER gets neither a notification nor a popup.
        receive(RECEIVED, pdu(STRANGER, "", false));
        notified.put("", notifications.getNotification(1337) != null);
        receive(RECEIVED, pdu(STRANGER, "stranger", false));
        notified.put("stranger", notifications.getNotification(1337) != null);
        assertEquals(STRANGER, notifications.getNotification(1337).extras.getString(Notification.EXTRA_TITLE));

        // Cancelling here means the next check sees only what the popup-only message posts.
        manager.cancelAll();
        set(R.string.pref_notif_enabled_key, false);
        receive(RECEIVED, pdu(ALICE, "popup only", false));
        notified.put("popup only", notifications.getNotification(1337) != null);

        // Setting the dock preference to 1 suppresses the popup; it is set back to 0 so the later
        // cases are not docked.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt(app.getString(R.string.pref_docked_key), 1).commit();
        receive(RECEIVED, pdu(ALICE, "docked", false));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt(app.getString(R.string.pref_docked_key), 0).commit();
        // A ringing call suppresses the popup; the state returns to idle before the keyguard
        // cases.
        shadowOf((TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        receive(RECEIVED, pdu(ALICE, "in a call", false));
        shadowOf((TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_IDLE);
        set(R.string.pref_onlyShowOnKeyguard_key, true);
        receive(RECEIVED, pdu(ALICE, "unlocked", false));
        shadowOf((KeyguardManager) app.getSystemService(Application.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        receive(RECEIVED, pdu(ALICE, "locked", false));

        assertEquals(Map.of("flash", false, "", false, "stranger", true, "popup only", false), notified);
        // Popups are gathered once at the end across every receipt, which is why the popup set
        // includes cases recorded earlier.
        assertEquals(Set.of("stranger", "popup only", "locked"), popups().keySet());
    }

    @Test
    public void screenOffRepostsSilentlyTheNotificationsOfUnreadMessages() {
        Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF);
        app.sendBroadcast(screenOff);
        shadowOf(Looper.getMainLooper()).idle();
        // Bob's card is unread in the sample store, Alice's first message read.
        ManageNotification.show(app, new SmsMmsMessage(app, 7, BOB, "card", 0), 1);
        ManageNotification.show(app, new SmsMmsMessage(app, 1, ALICE, "lunch", 0), 1);
        assertTrue(notifications.getNotification(1337).sound != null);
        manager.cancelAll();

        // Only the unread message is posted again at screen off. It is posted without sound or
        // defaults, and the read message is dropped.
        app.sendBroadcast(screenOff);
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = notifications.getNotification(1337);
        assertEquals("card", n.extras.getString(Notification.EXTRA_TEXT));
        assertNull(n.sound);
        assertEquals(0, n.defaults);

        // Each is re-posted once; one posted with the screen off is not kept.
        manager.cancelAll();
        // A message shown while the device is not interactive is not kept for reposting, so the
        // next screen-off posts nothing.
        shadowOf((PowerManager) app.getSystemService(Application.POWER_SERVICE)).setIsInteractive(false);
        ManageNotification.show(app, new SmsMmsMessage(app, 7, BOB, "dark", 0), 1);
        manager.cancelAll();
        app.sendBroadcast(screenOff);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications.getNotification(1337));
    }
}
