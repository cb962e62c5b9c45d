package zalvitra.android.nowsms.smspopup.provider;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsMessage;

import zalvitra.android.nowsms.smspopup.ui.SmsPopupActivity;

/**
 * A received SMS: its sender, body, class and contact, its row in the store, and the intent that shows it in the
 * popup. It travels between the receiver, the popup, the reminder and the mark-as-read action as a bundle.
 */
public class SmsMmsMessage {
    public static final String EXTRAS_MESSAGE_ID = "zalvitra.android.nowsms.smspopup.EXTRAS_MESSAGE_ID";
    public static final String EXTRAS_FROM_ADDRESS = "zalvitra.android.nowsms.smspopup.EXTRAS_FROM_ADDRESS";
    public static final String EXTRAS_MESSAGE_BODY = "zalvitra.android.nowsms.smspopup.EXTRAS_MESSAGE_BODY";
    public static final String EXTRAS_TIMESTAMP = "zalvitra.android.nowsms.smspopup.EXTRAS_TIMESTAMP";

    private static final Uri INBOX = Uri.parse("content://sms/inbox");
    // A Sprint visual voicemail notice is an SMS whose body starts with this prefix.
    private static final String SPRINT_VVM_PREFIX = "//ANDROID:";

    private final Context context;
    private final long messageId;
    private final String fromAddress;
    private final String messageBody;
    private final long timestamp;
    private SmsMessage.MessageClass messageClass = SmsMessage.MessageClass.UNKNOWN;
    private String contactId;
    private String contactLookupKey;
    private String contactName;

    /**
     * The message the PDUs of one broadcast make: the sender from the first, the body from all of them in order. Its
     * id is that of the newest inbox row with the same sender and body, 0 while the store has none.
     */
    public SmsMmsMessage(Context context, SmsMessage[] messages, long timestamp) {
        this(context, findMessageId(context, messages[0].getOriginatingAddress(), body(messages)),
                messages[0].getOriginatingAddress(), body(messages), timestamp);
        messageClass = messages[0].getMessageClass();
    }

    /**
     * The message a bundle from toBundle names.
     */
    public SmsMmsMessage(Context context, Bundle b) {
        this(context, b.getLong(EXTRAS_MESSAGE_ID), b.getString(EXTRAS_FROM_ADDRESS), b.getString(EXTRAS_MESSAGE_BODY),
                b.getLong(EXTRAS_TIMESTAMP));
    }

    /**
     * A message of the store, its contact looked up by the sender's number.
     */
    public SmsMmsMessage(Context context, long messageId, String fromAddress, String messageBody, long timestamp) {
        this.context = context.getApplicationContext();
        this.messageId = messageId;
        this.fromAddress = fromAddress == null ? "" : fromAddress;
        this.messageBody = messageBody == null ? "" : messageBody;
        this.timestamp = timestamp;
        contactName = context.getString(android.R.string.unknownName);
        if (!this.fromAddress.isEmpty()) {
            Cursor c = context.getContentResolver().query(
                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(this.fromAddress)),
                    new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.LOOKUP_KEY,
                            ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    contactId = c.getString(0);
                    contactLookupKey = c.getString(1);
                    contactName = c.getString(2);
                }
                c.close();
            }
        }
    }

    private static String body(SmsMessage[] messages) {
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            body.append(message.getMessageBody());
        }
        return body.toString();
    }

    private static long findMessageId(Context context, String address, String body) {
        Cursor c = context.getContentResolver().query(INBOX, new String[]{"_id"}, "address = ? AND body = ?",
                new String[]{address, body}, "date DESC");
        long id = 0;
        if (c != null) {
            if (c.moveToFirst()) {
                id = c.getLong(0);
            }
            c.close();
        }
        return id;
    }

    public long getMessageId() {
        return messageId;
    }

    /**
     * Every message here comes from SMS PDUs or the SMS store.
     */
    public boolean isSms() {
        return true;
    }

    public SmsMessage.MessageClass getMessageClass() {
        return messageClass;
    }

    public boolean isSprintVisualVoicemail() {
        return messageBody.startsWith(SPRINT_VVM_PREFIX);
    }

    /**
     * The contact's name, or the system's "Unknown" when the sender is in no contact.
     */
    public String getContactName() {
        return contactName;
    }

    /**
     * The name to show for the sender: the contact's, or the number when the sender is in no contact.
     */
    public String getSender() {
        return contactId != null || fromAddress.isEmpty() ? contactName : fromAddress;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The contact's id, null when the sender is in no contact.
     */
    public String getContactId() {
        return contactId;
    }

    public String getContactLookupKey() {
        return contactLookupKey;
    }

    /**
     * How many messages of the inbox are unread now.
     */
    public int getUnreadCount() {
        Cursor c = context.getContentResolver().query(INBOX, new String[]{"_id"}, "read = ?", new String[]{"0"}, null);
        int count = 0;
        if (c != null) {
            count = c.getCount();
            c.close();
        }
        return count;
    }

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putLong(EXTRAS_MESSAGE_ID, messageId);
        b.putString(EXTRAS_FROM_ADDRESS, fromAddress);
        b.putString(EXTRAS_MESSAGE_BODY, messageBody);
        b.putLong(EXTRAS_TIMESTAMP, timestamp);
        return b;
    }

    /**
     * Opens the popup screen on this message, from any context.
     */
    public Intent getPopupIntent() {
        Intent popup = new Intent(context, SmsPopupActivity.class);
        popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        popup.putExtras(toBundle());
        return popup;
    }
}
