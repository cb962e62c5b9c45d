/*
 * Lists every conversation, newest first, and opens the thread of a tapped row in
 * MessageListActivity. The list is rebuilt on each resume: each store row becomes a Conversation,
 * and the rows then get a new adapter and the theme's current background. The menu leads to the
 * appearance settings.
 */
package zalvitra.android.nowsms.gui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import zalvitra.android.nowsms.Conversation;
import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.ccode.CFastConversationCursorAdapter;
import zalvitra.android.nowsms.ccode.ThemeManager;
import zalvitra.android.nowsms.ccode.ui.AppearancePreferenceActivity;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * The launcher screen: every conversation of the store, the newest first; a row opens its thread.
 */
public class ConversationListActivity extends Activity {
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversationlist);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's adapter id goes as the thread id extra; MessageListActivity reads it
                // with a default of -1.
                startActivity(new Intent(ConversationListActivity.this, MessageListActivity.class)
                        .putExtra(MessageListActivity.EXTRA_THREAD_ID, id));
            }
        });
    }

    /**
     * Reloads the list, so that it shows what changed while another screen was in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A fresh list each time, so threads deleted or added elsewhere show up on return.
        ArrayList<Conversation> conversations = new ArrayList<>();
        Cursor c = getContentResolver().query(Conversation.CONTENT_URI, Conversation.PROJECTION, null, null, "date DESC");
        if (c != null) {
            while (c.moveToNext()) {
                // Each Conversation runs one more query of its own, to count its messages and look
                // for unread ones.
                conversations.add(new Conversation(this, c));
            }
            c.close();
        }
        // The theme is read again here, so a colour chosen in settings shows on return to this
        // screen.
        listView.setBackgroundColor(ThemeManager.i().getCurrentBackgroundColor(this));
        listView.setAdapter(new CFastConversationCursorAdapter(this, conversations));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.conversationlist, menu);
        return true;
    }

    /**
     * The settings item opens the appearance settings.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_settings) {
            startActivity(new Intent(this, AppearancePreferenceActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The time of a message sent today, else its date.
     */
    public static String getDate(Context context, long time) {
        // A time today shows as the short time; any other day shows only the medium date, judged
        // against the current clock.
        return DateUtils.formatSameDayTime(time, System.currentTimeMillis(), DateFormat.MEDIUM, DateFormat.SHORT)
                .toString();
    }
}
