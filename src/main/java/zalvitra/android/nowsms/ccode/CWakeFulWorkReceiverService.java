package zalvitra.android.nowsms.ccode;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.smspopup.provider.SmsMmsMessage;
import zalvitra.android.nowsms.smspopup.service.ReminderService;
import zalvitra.android.nowsms.smspopup.util.ManageKeyguard;
import zalvitra.android.nowsms.smspopup.util.ManageNotification;
import zalvitra.android.nowsms.smspopup.util.ManagePreferences;
import zalvitra.android.nowsms.smspopup.util.ManageWakeLock;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.WakefulIntentService;

//Quando si riceve un SMS viene avviato questo servizio
public class CWakeFulWorkReceiverService extends WakefulIntentService {
    private static final String MMS_BODY = "<MMS>";
    static final String TAG = "bcr";
    static final int RED = 0xffff0000;

    private static final String ACTION_SMS_NEW = "android.provider.Telephony.SMS_DELIVER";
    private static final String ACTION_SMS_OLD = "android.provider.Telephony.SMS_RECEIVED";
    private static final String ACTION_MMS_OLD = "android.provider.Telephony.WAP_PUSH_RECEIVED";
    private static final String ACTION_MMS_NEW = "android.provider.Telephony.WAP_PUSH_DELIVER";

    public static final String MESSAGE_SENT_ACTION =
            "com.android.mms.transaction.MESSAGE_SENT";
    static final String EXTRA_RESULT_CODE = "result_code";


    // Some provider URIs
    private static final Uri URI_SMS = Uri.parse( "content://sms/" );
    private static final Uri URI_MMS = Uri.parse( "content://mms/" );

    private static final int ID_TID = 0;
    private static final int ID_COUNT = 1;

    // Sorting for queries.
    private static final String SORT = "date DESC";

    // How long to sleep before handling the intent.
    private static final long SLEEP = 500;
    private static final int MAX_SPINS = 15;

    //Timestamp per tenere traccia di messaggi gi√† ricevuti
    private static long lastUnreadDate = 0;
    private static String lastUnreadBody = null;

    private final static int MESSAGE_RETRY_PAUSE = 1000;
    private final static int MESSAGE_RETRY = 8;

    //Per la notifica
    private static final int NOTIFICATION_ID_NEW = 1;


    /**
     * The platform creates the service through this no-argument constructor; the name becomes the
     * name of the worker thread.
     */
    public CWakeFulWorkReceiverService() {
        super("WakeNowSMS");
    }

    public CWakeFulWorkReceiverService(String name) {
        super(name);
    }

    @Override
    protected void doWakefulWork(Intent intent) {
        handleOnReceive(this, intent);
    }

    /**
     * Intercetta i messaggi
     *
     * @param context
     * @param intent
     */
    private void handleOnReceive(Context context, Intent intent) {
        // Handles a sent confirmation or an incoming SMS from either delivery broadcast; any other
        // action only holds the wake lock through the pause.
        final String action = intent.getAction();
        final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running through the pause and the handling, and is
        // released at the end of this method.
        final PowerManager.WakeLock wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NowSMS");
        wakelock.acquire();

        try {
            // An interrupted pause is only logged, and handling goes on.
            Thread.sleep(SLEEP);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (MESSAGE_SENT_ACTION.equals(intent.getAction())) {
            // The result is the sent broadcast's result code, which CMessageReceiver passes on.
            handleSent(context, intent, intent.getIntExtra(EXTRA_RESULT_CODE, Activity.RESULT_OK));
        } else if (ACTION_SMS_OLD.equals(action) || ACTION_SMS_NEW.equals(action)) {
            Bundle b = intent.getExtras();
            assert b != null;
            // Holds one byte[] per PDU, and a long message arrives split over several PDUs.
            Object[] messages = (Object[]) b.get("pdus");
            SmsMessage[] smsMessage = new SmsMessage[messages.length];
            for (int i = 0, len = messages.length; i < len; i++) {
                smsMessage[i] = SmsMessage.createFromPdu((byte[]) messages[i]);
            }

            // An empty PDU array stores nothing and shows nothing.
            if(smsMessage.length > 0) {
                StringBuilder bodyText = new StringBuilder();
                // Parts are joined in the order received, and the sender is read from the first
                // PDU only.
                for (int i = 0; i < smsMessage.length; i++) {
                    bodyText.append(smsMessage[i].getMessageBody());
                }

                String body = bodyText.toString();
                String address = smsMessage[0].getOriginatingAddress();

                // SMS_DELIVER reaches only the default SMS app, which has to write incoming
                // messages to the provider itself, in the inbox.
                if(action.equals(ACTION_SMS_NEW)) {

                        //Inserisce nel database
                        ContentValues values = new ContentValues();
                        values.put("address", address);
                        values.put("body", body);
                        values.put("type", Telephony.Sms.MESSAGE_TYPE_INBOX);
                        context.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);


                }

                // The popup runs only for SMS_RECEIVED, so if both broadcasts arrive for one
                // message, storing and the popup each happen once.
                if(action.equals(ACTION_SMS_OLD))
                {
                    //Chiama l'activity popup
                   SmsMmsMessage message = new SmsMmsMessage(context, smsMessage, System.currentTimeMillis());
                   notifyMessageReceived(message);
                }
            }
        }

        wakelock.release();
    }

    /**
     * Preferences are read and closed first, then come the screen, the notification and the
     * reminder, and the delayed popup comes last.
     */
    private void notifyMessageReceived(SmsMmsMessage message) {
        // Only hide notification if SMS is class 0 (or flash)
        if (!(message.isSms() && message.getMessageClass() == SmsMessage.MessageClass.CLASS_0)
                && !message.isSprintVisualVoicemail()) {

            // Don't show popup or notification for unknown contacts with empty body
            if (!getString(android.R.string.unknownName).equals(message.getContactName())
                    || !"".equals(message.getMessageBody())) {

                // Get contact specific preferences if it's in contacts
                ManagePreferences mPrefs = new ManagePreferences(this, message.getContactId(),
                        message.getContactLookupKey());

                boolean onlyShowOnKeyguard =
                        mPrefs.getBoolean(R.string.pref_onlyShowOnKeyguard_key, false);

                // Check if popup is enabled
                boolean showPopup =
                        mPrefs.getBoolean(R.string.pref_popup_enabled_key, false, "contact_popup_enabled");

                // Check if notifications are enabled
                boolean notifEnabled =
                        mPrefs.getBoolean(R.string.pref_notif_enabled_key, false, "contact_enabled");

                // Check if screen should light up
                boolean turnScreenOn = mPrefs.getBoolean(R.string.pref_screen_on_key, false);

                // TODO: Have settings for specific contacts?
                int dockPref = mPrefs.getInt(R.string.pref_docked_key, 0);

                // Every preference read must come before this close.
                mPrefs.close();

                TelephonyManager mTM = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // Never show popup when in call
                boolean showInCall = false;

                // showInCall ends up true only when no call is ringing or active, and it gates the
                // popup below.
                if (mTM.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                    showInCall = true;
                }

                ManageKeyguard.initialize(this);

                if (turnScreenOn) {
                    ManageWakeLock.accendiSchermoSenzaSbloccarlo(this);
                }

                // The reminder is scheduled only when notifications are enabled.
                if (notifEnabled) {
                    final int unreadCount = (message != null ? message.getUnreadCount() : 0);
                    ManageNotification.show(this, message, unreadCount);
                    ReminderService.scheduleReminder(this, message);
                }

                // Never show popup when docked
                if (showPopup && showInCall && dockPref == 0) {

                    // The popup is shown when the device is locked, or always if
                    // onlyShowOnKeyguard is off.
                    if (ManageKeyguard.inKeyguardRestrictedInputMode() || !onlyShowOnKeyguard) {
                        // The popup starts 1000 ms later on a Timer thread, not on the thread that
                        // handles the message.
                        final Timer timer = new Timer();
                        TimerTask timerTask = new TimerTask(){

                            @Override
                            public void run() {
                                startActivity(message.getPopupIntent());
                                timer.cancel();
                            }

                        };

                        timer.schedule(timerTask, 1000);
                    }
                }
            }
        }
    }


    /**
     * A null URI is logged and ignored, and any rc other than RESULT_OK leaves the row unchanged.
     * RESULT_OK marks the row as sent.
     */
    private static void handleSent(Context context, Intent intent, int rc) {
        // The sender's library puts the row's URI in the extra "message_uri".
        String sentUri = intent.getStringExtra("message_uri");
        Uri messageUri = TextUtils.isEmpty(sentUri) ? intent.getData() : Uri.parse(sentUri);
        Log.d(TAG, "sent message: " + messageUri + ", rc: " + rc);
        if (null == messageUri) {
            Log.w(TAG, "handleSent(null)");
            return;
        }
        if (Activity.RESULT_OK == rc) {
            ContentValues values = new ContentValues(1);
            values.put("type", Telephony.Sms.MESSAGE_TYPE_SENT);
            context.getContentResolver().update(messageUri, values, null, null);
        }
    }
}
