package zalvitra.android.nowsms.ccode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;

import com.klinker.android.send_message.Message;
import com.klinker.android.send_message.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;

import java.util.Arrays;

import zalvitra.android.nowsms.R;

@RunWith(RobolectricTestRunner.class)
public class CSenderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Test
    public void sendsEachMessageToItsNumberWithDeliveryReportsWhenAsked() {
        ShadowSmsManager device = shadowOf(SmsManager.getDefault());
        CSender.sendSMS(context, new Message("Running late, ten minutes", "+15550101"), 1);
        TextMultipartParams sent = device.getLastSentMultipartTextMessageParams();
        assertEquals("+15550101", sent.getDestinationAddress());
        assertEquals(Arrays.asList("Running late, ten minutes"), sent.getParts());
        assertNull(sent.getDeliveryIntents().get(0));

        prefs.edit().putBoolean(context.getString(R.string.pref_sms_delivery_reports_key), true).commit();
        String text = "A long one. " + new String(new char[150]).replace('\0', 'x');
        CSender.sendSMS(context, new Message(text, "+15550150"), 0);
        sent = device.getLastSentMultipartTextMessageParams();
        assertEquals("+15550150", sent.getDestinationAddress());
        assertEquals(2, sent.getParts().size());
        assertEquals(text, sent.getParts().get(0) + sent.getParts().get(1));
        assertNotNull(sent.getDeliveryIntents().get(1));

        // Both wait in the store's outbox: the first in the thread it was sent from, the second in a new one.
        assertEquals(1, outbox("+15550101", "Running late, ten minutes"));
        assertTrue(outbox("+15550150", text) > 4);
    }

    private long outbox(String address, String body) {
        Cursor c = context.getContentResolver().query(Uri.parse("content://sms/outbox"), new String[]{"thread_id"},
                "address = ? AND body = ?", new String[]{address, body}, null);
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
        assertEquals("", settings.getMmsc());

        prefs.edit().putBoolean(context.getString(R.string.pref_sms_delivery_reports_key), true)
                .putBoolean(context.getString(R.string.pref_remove_diacritics_key), true)
                .putString("pref_apn_mmsc_host", "http://mms.example/mms").putString("pref_apn_mms_proxy", "proxy.example")
                .putString("pref_apn_mms_proxy_port", "8080").commit();
        settings = CSender.getSettings(context);
        assertTrue(settings.getDeliveryReports());
        assertTrue(settings.getStripUnicode());
        assertEquals("http://mms.example/mms", settings.getMmsc());
        assertEquals("proxy.example", settings.getProxy());
        assertEquals("8080", settings.getPort());
    }
}
