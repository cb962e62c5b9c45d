/*
 * Checks the message list of one thread, opened the way a user opens it from the conversation
 * list. It also covers MessageProvider serving vCards, MMS pictures, video and download rows, and
 * the decoder for decimal character references. open() leaves the thread's ListView in the list
 * field, which the tests use for item view types and Message items, so it has to run before list
 * is read.
 */
package zalvitra.android.nowsms.gui.activity;

import static host.Host.shown;
import static host.Host.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import host.Host;
import zalvitra.android.nowsms.Converter;
import zalvitra.android.nowsms.Message;
import zalvitra.android.nowsms.MessageProvider;
import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.ccode.CFastMessageCursorAdapter;
import zalvitra.android.nowsms.ccode.Profile;
import zalvitra.android.nowsms.ccode.ThemeManager;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(); null before that.
     */
    private ListView list;

    /**
     * Opens the thread whose row in the conversation list shows the name, by clicking that row.
     */
    private View[] open(String name) {
        // Every thread row is built and settled before its name is compared, so names from
        // contacts are loaded; the intent started by the click on the matching row is then used to
        // build MessageListActivity.
        ConversationListActivity conversations = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        Host.settle();
        ListView threads = (ListView) conversations.findViewById(R.id.list);
        for (int i = 0; i < threads.getAdapter().getCount(); i++) {
            View row = threads.getAdapter().getView(i, null, threads);
            Host.settle();
            if (text(row, R.id.addr).equals(name)) {
                threads.performItemClick(row, i, threads.getAdapter().getItemId(i));
            }
        }
        Intent intent = shadowOf(conversations).getNextStartedActivity();
        list = (ListView) Robolectric.buildActivity(MessageListActivity.class, intent).setup().get().findViewById(R.id.list);
        Host.settle();
        View[] rows = new View[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getAdapter().getView(i, null, list);
        }
        return rows;
    }

    private static Bitmap image(View row, int id) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable()).getBitmap();
    }

    private boolean shows(View row, int id, int drawable) {
        // sameAs compares pixels with the decoded drawable resource, so the check is on the image
        // shown, not on the drawable object.
        return image(row, id).sameAs(BitmapFactory.decodeResource(app.getResources(), drawable));
    }

    @Test
    public void aRowOfTheConversationListOpensItsThreadOldestFirst() throws Exception {
        View[] rows = open("Alice Rossi");

        // The draft is left out; incoming rows on the left with Alice's photo, outgoing with the owner's.
        assertEquals(4, rows.length);
        assertEquals("Hi! Are we still on for lunch?", text(rows[0], R.id.body));
        // Without the decoding setting, the reference stays raw in the body.
        assertEquals("Yes please, at Caf&#233; Marco", text(rows[3], R.id.body));
        // View type 1 marks the received first and last rows, 0 the two sent ones.
        int[] types = {1, 0, 0, 1};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(types[i], list.getAdapter().getItemViewType(i));
        }
        assertEquals(Color.rgb(0xE9, 0x1E, 0x63), image(rows[0], R.id.contact_photo).getPixel(10, 10));
        // assertSame holds: sent rows show the very bitmap of the profile picture.
        assertSame(Profile.i().getProfilePicture(), image(rows[1], R.id.contact_photo));
        long date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-01 09:30").getTime();
        assertEquals(ConversationListActivity.getDate(app, date), text(rows[0], R.id.date));

        // Delivered, then failed; nothing on the received ones, nothing pending.
        assertTrue(shows(rows[1], R.id.iv_delivery, R.drawable.ic_sms_mms_delivered));
        assertTrue(shows(rows[2], R.id.iv_delivery, R.drawable.ic_list_alert_sms_failed));
        // Only rows 1 and 2 show a delivery icon, and no row shows the pending, picture or import
        // views.
        for (View row : rows) {
            assertEquals(row == rows[1] || row == rows[2], shown(row, R.id.iv_delivery));
            assertTrue(!shown(row, R.id.pending) && !shown(row, R.id.picture) && !shown(row, R.id.btn_import_contact));
        }

        // The draft, in an adapter of its own: its row, reused for the sent message, loses the draft label.
        Cursor c = app.getContentResolver().query(Uri.parse("content://mms-sms/conversations/"
                + ((Message) list.getAdapter().getItem(0)).getThreadId()), Message.PROJECTION_JOIN, "type = 3", null, null);
        // The thread is queried with the selection type = 3 to get the draft the list left out;
        // PROJECTION_JOIN gives the columns new Message(app, c) reads, and the cursor must be on
        // its first row first.
        c.moveToFirst();
        CFastMessageCursorAdapter adapter = new CFastMessageCursorAdapter(app,
                new ArrayList<>(Arrays.asList(new Message(app, c), (Message) list.getAdapter().getItem(1))));
        c.close();
        View row = adapter.getView(0, null, list);
        assertTrue(shown(row, R.id.draft));
        // Reusing the draft's row as convertView for the sent message hides the draft label, so
        // rebinding resets it.
        assertTrue(!shown(adapter.getView(1, row, list), R.id.draft));
    }

    @Test
    public void aVCardIsImportedFromTheMessageProvider() throws Exception {
        View[] rows = open("Bob Bianchi");

        assertEquals(3, rows.length);
        // Only the last row is pending, and only the card message in row 1 has the import button.
        assertTrue(shown(rows[2], R.id.pending));
        assertTrue(!shown(rows[0], R.id.btn_import_contact) && shown(rows[1], R.id.btn_import_contact));
        // The vCard message is unread: bold on the unread card colour.
        assertEquals(Typeface.BOLD, ((TextView) rows[1].findViewById(R.id.body)).getTypeface().getStyle());
        assertEquals(ThemeManager.i().getCurrentThemeUnreadCardColor(app),
                ((ColorDrawable) rows[1].findViewById(R.id.root_layout).getBackground()).getColor());

        // A contacts app that takes vCards gets MessageProvider's URI and reads the card there.
        Message card = (Message) list.getAdapter().getItem(1);
        // The URI is MessageProvider.CONTENT_URI with the message id appended; a ResolveInfo is
        // registered for ACTION_VIEW with text/x-vcard so the click finds an activity to start.
        Uri uri = ContentUris.withAppendedId(MessageProvider.CONTENT_URI, card.getId());
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/x-vcard");
        ResolveInfo contacts = new ResolveInfo();
        contacts.activityInfo = new ActivityInfo();
        contacts.activityInfo.packageName = "com.android.contacts";
        contacts.activityInfo.name = "ImportVCardActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, contacts);
        rows[1].findViewById(R.id.btn_import_contact).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(uri, started.getData());
        assertEquals("text/x-vcard", app.getContentResolver().getType(uri));
        // The started intent's data opens to the card text, read as UTF-8.
        try (InputStream in = app.getContentResolver().openInputStream(started.getData())) {
            assertEquals("BEGIN:VCARD\nVERSION:3.0\nFN:Dario Neri\nTEL:+15550104\nEND:VCARD",
                    new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // An SMS without a card has nothing to serve.
        Message plain = (Message) list.getAdapter().getItem(0);
        // A plain SMS has no card, so openInputStream throws FileNotFoundException; fail() runs
        // only if it returns.
        try {
            app.getContentResolver().openInputStream(ContentUris.withAppendedId(MessageProvider.CONTENT_URI, plain.getId()));
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void mmsPicturePlayButtonAndDownload() throws Exception {
        // A received video MMS, added to Carla's thread.
        File video = File.createTempFile("clip", ".3gp");
        // The video part's _data points at a temp file holding three bytes.
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        // The thread id for the number comes from the threadID URI, with '+' URL-encoded as %2B.
        Cursor thread = app.getContentResolver().query(Uri.parse("content://mms-sms/threadID?recipient=%2B15550103"),
                null, null, null, null);
        thread.moveToFirst();
        ContentValues mms = new ContentValues();
        mms.put("thread_id", thread.getLong(0));
        thread.close();
        mms.put("m_type", 132);
        mms.put("msg_box", 1);
        mms.put("date", 1714800000L);
        mms.put("read", 1);
        // The MMS row and its part are inserted before open(), so the list loads them with the
        // thread.
        Uri uri = app.getContentResolver().insert(Uri.parse("content://mms"), mms);
        ContentValues part = new ContentValues();
        part.put("ct", "video/3gpp");
        part.put("_data", video.getPath());
        app.getContentResolver().insert(Uri.withAppendedPath(uri, "part"), part);
        View[] rows = open("Carla Verdi");

        // The MMS not yet downloaded is a received one, with only the download button.
        assertEquals(4, rows.length);
        // Row 1, not yet downloaded, is a received row with only the download button, and its body
        // is INVISIBLE, keeping its space, rather than GONE.
        assertEquals(1, list.getAdapter().getItemViewType(1));
        assertTrue(shown(rows[1], R.id.btn_download_msg) && !shown(rows[1], R.id.picture));
        assertEquals(View.INVISIBLE, rows[1].findViewById(R.id.body).getVisibility());

        // The received MMS: its text part and its picture, which a long click saves.
        assertEquals(1, list.getAdapter().getItemViewType(2));
        assertEquals("The view from the top", text(rows[2], R.id.body));
        assertTrue(!shown(rows[2], R.id.btn_download_msg) && shown(rows[2], R.id.picture));
        // The picture is drawn 160 pixels wide.
        assertEquals(160, image(rows[2], R.id.picture).getWidth());
        Intent content = ((Message) list.getAdapter().getItem(2)).getContentIntent();
        assertEquals("image/png", content.getType());
        assertTrue(content.getData().toString().startsWith("content://mms/part/"));
        rows[2].findViewById(R.id.picture).performLongClick();
        // The long click saves into the app's external Download directory as "mms_" plus the part
        // id plus ".png", shows a toast with that path, and writes the same bytes as
        // stubs/sample/picture.png.
        File saved = new File(app.getExternalFilesDir("Download"), "mms_" + ContentUris.parseId(content.getData()) + ".png");
        assertEquals(app.getString(R.string.attachment_saved, saved.getPath()), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(new File("stubs/sample/picture.png").toPath()),
                Files.readAllBytes(saved.toPath()));

        // The video is the play button.
        assertTrue(shows(rows[3], R.id.picture, R.drawable.mms_play_btn));
        assertEquals("video/3gpp", ((Message) list.getAdapter().getItem(3)).getContentIntent().getType());
    }

    @Test
    public void onlyDecimalCharacterReferencesOfValidCodePointsAreDecoded() {
        // "&#233;" becomes "é", and 128512, above 0xFFFF, becomes a surrogate pair; the hex
        // reference, the reference above the code point range and the bare "&" stay as written.
        assertEquals("Café", Converter.convertDecNCR2Char("Caf&#233;").toString());
        assertEquals("A\uD83D\uDE00 &#x41; &#99999999; & 5", Converter.convertDecNCR2Char("&#65;&#128512; &#x41; &#99999999; & 5").toString());
    }
}
