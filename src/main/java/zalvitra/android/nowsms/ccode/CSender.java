/*
 * Sends a text through the messaging library's Transaction, using Settings built from the default
 * shared preferences. The sent confirmation arrives as an explicit broadcast with
 * MESSAGE_SENT_ACTION at CMessageReceiver, which passes it on to CWakeFulWorkReceiverService along
 * with the broadcast's result code.
 */
package zalvitra.android.nowsms.ccode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.klinker.android.send_message.Message;
import com.klinker.android.send_message.Settings;
import com.klinker.android.send_message.Transaction;

import zalvitra.android.nowsms.R;

public class CSender {
	public static void sendSMS(Context context, Message sms, long threadId) {	
		Transaction sendTransaction = new Transaction(context, getSettings(context));
		sendTransaction.setExplicitBroadcastForSentSms(new Intent(CWakeFulWorkReceiverService.MESSAGE_SENT_ACTION, null, context, CMessageReceiver.class));
		sendTransaction.sendNewMessage(sms, threadId);
	}
	
	public static Settings getSettings(Context context) {
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		Settings settings = new Settings();
        // MMS APN preferences that are unset fall back to empty strings.
        settings.setMmsc(mPrefs.getString("pref_apn_mmsc_host", ""));
        settings.setProxy(mPrefs.getString("pref_apn_mms_proxy", ""));
        settings.setPort(mPrefs.getString("pref_apn_mms_proxy_port", ""));
        settings.setGroup(false);
        // Delivery reports and diacritic removal are off when their preferences are unset.
        settings.setDeliveryReports(mPrefs.getBoolean(context.getString(R.string.pref_sms_delivery_reports_key), false));
        // Splitting is off, long texts are not sent as MMS, and there is no signature or group
        // sending.
        settings.setSplit(false);
        settings.setSplitCounter(false);
        settings.setStripUnicode(mPrefs.getBoolean(context.getString(R.string.pref_remove_diacritics_key), false));
        settings.setSignature("");
        settings.setSendLongAsMms(false);
        settings.setSendLongAsMmsAfter(3);
        
        return settings;
	}
}
