package zalvitra.android.nowsms.smspopup.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import zalvitra.android.nowsms.smspopup.provider.SmsMmsMessage;

import java.util.ArrayList;

/**
 * Reads received messages from the store.
 */
public class SmsPopupUtils {
    private static final Uri INBOX = Uri.parse("content://sms/inbox");

    /**
     * The unread messages of the inbox, newest first; null when the store cannot be read.
     */
    public static ArrayList<SmsMmsMessage> getUnreadMessages(Context context) {
        Cursor c = context.getContentResolver().query(INBOX, new String[]{"_id", "address", "body", "date"},
                "read = ?", new String[]{"0"}, "date DESC");
        if (c == null) {
            return null;
        }
        ArrayList<SmsMmsMessage> messages = new ArrayList<SmsMmsMessage>();
        while (c.moveToNext()) {
            messages.add(new SmsMmsMessage(context, c.getLong(0), c.getString(1), c.getString(2), c.getLong(3)));
        }
        c.close();
        return messages;
    }
}
