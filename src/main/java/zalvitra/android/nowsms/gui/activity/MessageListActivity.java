/*
 * Opens one thread from the id in its intent. It loads the messages, leaving out what the
 * adapter's WHERE filters, takes the address of the first row, and titles the screen with that
 * address's contact. The adapter gets the messages and the contact's picture.
 */
package zalvitra.android.nowsms.gui.activity;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import zalvitra.android.nowsms.Conversation;
import zalvitra.android.nowsms.Message;
import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.ccode.CFastMessageCursorAdapter;
import zalvitra.android.nowsms.ccode.ThemeManager;
import zalvitra.android.nowsms.lib.apis.Contact;

import java.util.ArrayList;

/**
 * The messages of one thread (the long extra EXTRA_THREAD_ID), the oldest first, drafts left out.
 */
public class MessageListActivity extends Activity {
    public static final String EXTRA_THREAD_ID = "thread_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagelist);
        // With no extra the id is -1 and goes into the URI as "-1".
        long threadId = getIntent().getLongExtra(EXTRA_THREAD_ID, -1);
        ArrayList<Message> messages = new ArrayList<>();
        String address = null;
        // Sorted by date ascending, so the oldest message comes first.
        Cursor c = getContentResolver().query(Uri.withAppendedPath(Conversation.CONTENT_URI, "" + threadId),
                Message.PROJECTION_JOIN, CFastMessageCursorAdapter.WHERE, null, "date ASC");
        if (c != null) {
            while (c.moveToNext()) {
                messages.add(new Message(this, c));
                // Only the first row's address (column 2) is used. With no rows it stays null, and
                // the contact then has an empty number.
                if (address == null) {
                    address = c.getString(2);
                }
            }
            c.close();
        }
        Contact contact = Contact.get(address);
        // Contacts are shared per number, so the store is read only the first time a number needs
        // it; later screens reuse the name and photo.
        if (contact.needUpdate()) {
            contact.update(this, true, true);
        }
        setTitle(contact.getDisplayName());
        CFastMessageCursorAdapter adapter = new CFastMessageCursorAdapter(this, messages);
        // getAvatar falls back to the default contact picture when the contact has no photo.
        adapter.setContactBitmap(contact.getAvatar(this));
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setBackgroundColor(ThemeManager.i().getCurrentBackgroundColor(this));
        listView.setAdapter(adapter);
    }
}
