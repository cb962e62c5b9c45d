/*
 * Checks how the conversation list draws the threads of the test message store: their order,
 * names, counts and dates, the draft and unread marks, contact photos, and theme colours. Rows are
 * built with getView and no convertView, and Host.settle runs pending work so names and photos are
 * in place before the asserts.
 */
package zalvitra.android.nowsms.gui.activity;

import static host.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;

import host.Host;
import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.ccode.ThemeManager;

@RunWith(RobolectricTestRunner.class)
public class ConversationListActivityTest {

    /**
     * Builds every row first and settles once, so work started by any row has finished before the
     * rows are returned.
     */
    private View[] rows(ConversationListActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        View[] rows = new View[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getAdapter().getView(i, null, list);
        }
        Host.settle();
        return rows;
    }

    private static int background(View row) {
        // The card colour is the ColorDrawable background of each row's front view.
        return ((ColorDrawable) row.findViewById(R.id.front).getBackground()).getColor();
    }

    @Test
    public void listsEveryThreadOfTheStoreNewestFirst() throws Exception {
        ConversationListActivity activity = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        Host.settle();
        View[] rows = rows(activity);

        // Four threads, newest first, with the number that has no contact in row 0.
        assertEquals(4, rows.length);
        assertEquals("+15550199", text(rows[0], R.id.addr));
        assertEquals("Carla Verdi", text(rows[1], R.id.addr));
        assertEquals("Bob Bianchi", text(rows[2], R.id.addr));
        assertEquals("Alice Rossi", text(rows[3], R.id.addr));
        assertEquals("5", text(rows[3], R.id.count));
        // The date is parsed in the default time zone and formatted with getDate, so the check
        // follows the app's own date format instead of a fixed string.
        long date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-01 09:45").getTime();
        assertEquals(ConversationListActivity.getDate(activity, date), text(rows[3], R.id.date));

        // The last message of Carla's thread is an MMS; Alice's thread holds a draft.
        assertEquals(activity.getString(R.string.mms_conversation), text(rows[1], R.id.body));
        assertEquals(View.VISIBLE, rows[3].findViewById(R.id.draft).getVisibility());
        assertEquals(View.GONE, rows[2].findViewById(R.id.draft).getVisibility());

        // Bob's thread holds an unread message: bold on the unread card colour.
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(Typeface.BOLD, ((TextView) rows[2].findViewById(R.id.addr)).getTypeface().getStyle());
        assertEquals(ThemeManager.i().getCurrentThemeUnreadCardColor(context), background(rows[2]));
        assertEquals(ThemeManager.i().getCurrentThemeCardColor(context), background(rows[3]));
        assertNotEquals(Typeface.BOLD, ((TextView) rows[3].findViewById(R.id.addr)).getTypeface().getStyle());

        // Alice's photo from the contacts store; the number with no contact gets the default picture.
        assertEquals(Color.rgb(0xE9, 0x1E, 0x63), photo(rows[3]).getPixel(10, 10));
        assertEquals(Color.rgb(0x9E, 0x9E, 0x9E), photo(rows[0]).getPixel(10, 10));
    }

    @Test
    public void aRowReusedBeforeItsContactHasLoadedShowsItsNewConversation() {
        ActivityController<ConversationListActivity> controller =
                Robolectric.buildActivity(ConversationListActivity.class).setup();
        rows(controller.get());
        // An incoming SMS (type 1) from a number with no thread is inserted, and pause and resume
        // reload the list, which then holds five threads with the new one first.
        ContentValues sms = new ContentValues();
        sms.put("address", "+15550177");
        sms.put("body", "New here");
        sms.put("type", 1);
        controller.get().getContentResolver().insert(Uri.parse("content://sms"), sms);
        controller.pause().resume();

        // The new number's row starts loading its contact; the row is reused for Alice's before that ends.
        ListView list = (ListView) controller.get().findViewById(R.id.list);
        // Row 0 starts loading its contact, and the same view is rebound to position 4 before that
        // ends; after settling, the name and photo both belong to the later binding.
        View row = list.getAdapter().getView(0, null, list);
        list.getAdapter().getView(4, row, list);
        Host.settle();
        assertEquals("Alice Rossi", text(row, R.id.addr));
        assertEquals(Color.rgb(0xE9, 0x1E, 0x63), photo(row).getPixel(10, 10));
    }

    private static Bitmap photo(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.photo)).getDrawable()).getBitmap();
    }

    @Test
    public void drawsInTheCurrentThemeAfterItChanges() {
        ActivityController<ConversationListActivity> controller =
                Robolectric.buildActivity(ConversationListActivity.class).setup();
        // The theme is set from hex strings without '#'; after pause and resume, the card takes
        // "263238", the text "ECEFF1" and the separator "4DB6AC", as the asserts below show.
        ThemeManager.i().setTheme(controller.get(), "Night", "263238", "37474F", "102027", "4DB6AC", "ECEFF1");
        controller.pause().resume();
        Host.settle();
        View row = rows(controller.get())[3];

        assertEquals(Color.rgb(0x26, 0x32, 0x38), background(row));
        assertEquals(Color.rgb(0xEC, 0xEF, 0xF1), ((TextView) row.findViewById(R.id.body)).getCurrentTextColor());
        assertEquals(Color.rgb(0x4D, 0xB6, 0xAC),
                ((ColorDrawable) row.findViewById(R.id.separator).getBackground()).getColor());
    }
}
