package zalvitra.android.nowsms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import zalvitra.android.nowsms.lib.apis.Contact;

/**
 * One thread of the SMS/MMS store, as the conversation list shows it: its contact, how many messages it holds,
 * whether all of them are read, and its last message's body (null for an MMS) and date.
 */
public class Conversation {
    public static final Uri CONTENT_URI = Uri.parse("content://mms-sms/conversations");
    /**
     * The columns of a row of CONTENT_URI, the last message of one thread.
     */
    public static final String[] PROJECTION = {"thread_id", "address", "body", "date"};

    private final int threadId;
    private final Contact contact;
    private final String body;
    private final long date;
    private int count;
    private int read = 1;

    /**
     * Reads the thread at the cursor's row, then counts its messages and looks for an unread one.
     */
    public Conversation(Context context, Cursor cursor) {
        threadId = cursor.getInt(0);
        contact = Contact.get(cursor.getString(1));
        body = cursor.getString(2);
        date = cursor.getLong(3);
        Cursor messages = context.getContentResolver().query(Uri.withAppendedPath(CONTENT_URI, "" + threadId),
                new String[]{"read"}, null, null, null);
        if (messages != null) {
            count = messages.getCount();
            while (messages.moveToNext()) {
                if (messages.getInt(0) == 0) {
                    read = 0;
                }
            }
            messages.close();
        }
    }

    public Contact getContact() {
        return contact;
    }

    public int getCount() {
        return count;
    }

    /**
     * 0 when a message of the thread is unread, else 1.
     */
    public int getRead() {
        return read;
    }

    public String getBody() {
        return body;
    }

    public long getDate() {
        return date;
    }

    public int getThreadId() {
        return threadId;
    }
}
