package zalvitra.android.nowsms.ccode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;

import com.klinker.android.send_message.Message;
import com.klinker.android.send_message.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;

import java.util.Arrays;

import host.Host;
import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.gui.activity.MessageListActivity;

@RunWith(RobolectricTestRunner.class)
public class CSenderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Test
    public void sendsEachMessageToItsNumberAndMarksItSentWhenTheDeviceReportsIt() throws Exception {
        // The shadow records the parameters of the last multipart send, which is how each send is
        // inspected.
        ShadowSmsManager device = shadowOf(SmsManager.getDefault());
        // The third argument places the message in thread 1, where the sample store already holds
        // a conversation; the second send uses 0 and ends up in a new thread.
        CSender.sendSMS(context, new Message("Running late, ten minutes", "+15550101"), 1);
        TextMultipartParams first = device.getLastSentMultipartTextMessageParams();
        assertEquals("+15550101", first.getDestinationAddress());
        assertEquals(Arrays.asList("Running late, ten minutes"), first.getParts());
        // Delivery reports are off by default, so the slot for the only part holds null.
        assertNull(first.getDeliveryIntents().get(0));

        prefs.edit().putBoolean(context.getString(R.string.pref_sms_delivery_reports_key), true).commit();
        // The body is 12 characters of prefix plus 150 x characters, 162 in all, so it does not
        // fit one part and is split into two.
        String text = "A long one. " + new String(new char[150]).replace('\0', 'x');
        CSender.sendSMS(context, new Message(text, "+15550150"), 0);
        TextMultipartParams second = device.getLastSentMultipartTextMessageParams();
        assertEquals("+15550150", second.getDestinationAddress());
        assertEquals(2, second.getParts().size());
        assertEquals(text, second.getParts().get(0) + second.getParts().get(1));
        // With the preference now on, the last part carries a delivery intent.
        assertNotNull(second.getDeliveryIntents().get(1));

        // Both wait in the store's outbox: the first in the thread it was sent from, the second in a new one.
        assertEquals(1, outbox("+15550101", "Running late, ten minutes"));
        // The new thread's id is only checked to lie above 4, not against a fixed value.
        assertTrue(outbox("+15550150", text) > 4);
        assertEquals(1, pendingRows(1));
        // A snapshot of every other row as id:type lines, compared at the end to show the reports
        // touched nothing else.
        String others = rows("body NOT IN (?, ?)", "Running late, ten minutes", text);

        // The device reports each sent: that row alone leaves the outbox, and its thread shows nothing pending.
        reportSent(first.getSentIntents().get(0), Activity.RESULT_OK);
        // Type 2 is the provider's sent type and 4 is its outbox type, so only the reported row
        // changed.
        assertEquals(2, type("Running late, ten minutes"));
        assertEquals(4, type(text));
        assertEquals(0, pendingRows(1));
        // A failure reported for the second leaves it in the outbox.
        reportSent(second.getSentIntents().get(second.getParts().size() - 1), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertEquals(4, type(text));
        reportSent(second.getSentIntents().get(second.getParts().size() - 1), Activity.RESULT_OK);
        assertEquals(2, type(text));
        assertEquals(others, rows("body NOT IN (?, ?)", "Running late, ten minutes", text));
    }

    /**
     * Sends the sent PendingIntent with the result as the device's SMS service does, then runs the service the
     * receiver hands it to.
     */
    private void reportSent(PendingIntent sent, int result) throws Exception {
        // send(int) delivers the result code as the SMS service would. Idling the main looper lets
        // the receiver run before the service it started is taken and run.
        sent.send(result);
        shadowOf(Looper.getMainLooper()).idle();
        Host.runService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    private int pendingRows(long thread) {
        // Builds the real conversation screen for the thread and counts rows whose pending view is
        // visible. getView is called for every adapter position, so rows off screen count too.
        ListView list = (ListView) Robolectric.buildActivity(MessageListActivity.class, new Intent(context,
                MessageListActivity.class).putExtra(MessageListActivity.EXTRA_THREAD_ID, thread)).setup().get()
                .findViewById(R.id.list);
        Host.settle();
        int pending = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            pending += list.getAdapter().getView(i, null, list).findViewById(R.id.pending).getVisibility() == View.VISIBLE
                    ? 1 : 0;
        }
        return pending;
    }

    private int type(String body) {
        // Relies on exactly one matching row. With "4\n" the piece after the colon trims to 4, but
        // with two rows the piece would also carry the next id, and parseInt would throw.
        return Integer.parseInt(rows("body = ?", body).split(":")[1].trim());
    }

    /**
     * The rows that the selection picks, as "id:type" lines.
     */
    private String rows(String selection, String... args) {
        // Ordering by _id keeps the snapshots from rows() comparable as plain strings.
        Cursor c = context.getContentResolver().query(Uri.parse("content://sms"), new String[]{"_id", "type"},
                selection, args, "_id");
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) {
            rows.append(c.getLong(0)).append(':').append(c.getInt(1)).append('\n');
        }
        c.close();
        return rows.toString();
    }

    private long outbox(String address, String body) {
        Cursor c = context.getContentResolver().query(Uri.parse("content://sms/outbox"), new String[]{"thread_id"},
                "address = ? AND body = ?", new String[]{address, body}, null);
        // Each address and body pair must match exactly one outbox row before its thread id is
        // read.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        long thread = c.getLong(0);
        c.close();
        return thread;
    }

    @Test
    public void settingsFollowThePreferences() {
        Settings settings = CSender.getSettings(context);
        assertFalse(settings.getDeliveryReports());
        assertFalse(settings.getStripUnicode());
        // With no preferences set, both flags are off and the MMSC is an empty string rather than
        // null.
        assertEquals("", settings.getMmsc());

        // The APN values use literal key strings, while the two flags use keys from string
        // resources.
        prefs.edit().putBoolean(context.getString(R.string.pref_sms_delivery_reports_key), true)
                .putBoolean(context.getString(R.string.pref_remove_diacritics_key), true)
                .putString("pref_apn_mmsc_host", "http://mms.example/mms").putString("pref_apn_mms_proxy", "proxy.example")
                .putString("pref_apn_mms_proxy_port", "8080").commit();
        settings = CSender.getSettings(context);
        assertTrue(settings.getDeliveryReports());
        assertTrue(settings.getStripUnicode());
        assertEquals("http://mms.example/mms", settings.getMmsc());
        assertEquals("proxy.example", settings.getProxy());
        // The port stays the string from the preference.
        assertEquals("8080", settings.getPort());
    }
}
