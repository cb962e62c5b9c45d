/*
 * Stand-in for the Android system's SMS/MMS (telephony) and contacts providers, which the Robolectric host has not:
 * one SQLite-backed ContentProvider that serves, with Android's own column names, the URIs the app uses.
 *   content://sms[/inbox|sent|draft|outbox|failed][/<id>]     the sms table; a box sets the type
 *   content://mms[/inbox|sent|drafts|outbox][/<id>]           the pdu table (dates in seconds, as Android keeps them)
 *   content://mms/part[/<id>], content://mms/<id>/part         the part table; a part's content is read from its _data file
 *   content://mms-sms/conversations                            the latest message of each thread
 *   content://mms-sms/conversations/<thread id>                every message of a thread (an MMS has NULL in "type")
 *   content://mms-sms/threadID?recipient=<address>             the thread of an address, made if new
 *   content://com.android.contacts/contacts[/<id>[/photo]], /phone_lookup/<number>, /profile[/<id>[/photo]]
 * Like Android's, an insert without thread_id, date or read gets the thread of its address, now and 0.
 * Runs and tests register it under the authorities sms, mms, mms-sms and com.android.contacts, and seed it with seed().
 */
package host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Maps each URI to a route code through the static UriMatcher, then table() picks the table or
 * view for that code and rowFilter() adds a clause for the id, box, message or contact kind the
 * path names. where() and args() join that clause to the caller's selection, with the caller's
 * values placed before the filter's, so one query, update and delete path serves most routes.
 * Thread lookups, conversations, phone lookups and photos are answered separately in query().
 * Inserts create or find the thread first through threadOf(), and each insert, update and delete
 * notifies observers of the URI it was given.
 */
public class SystemStoreProvider extends ContentProvider {
    public static final String[] AUTHORITIES = {"sms", "mms", "mms-sms", "com.android.contacts"};

    private static final int SMS = 1, SMS_ID = 2, MMS = 3, MMS_ID = 4, PART = 5, PART_ID = 6, MMS_PARTS = 7,
            CONVERSATIONS = 8, CONVERSATION = 9, THREAD_ID = 10, CONTACTS = 11, CONTACT_ID = 12, CONTACT_PHOTO = 13,
            PHONE_LOOKUP = 14, PROFILE = 15, PROFILE_ID = 16, PROFILE_PHOTO = 17;
    private static final String[] SMS_BOXES = {"inbox", "sent", "draft", "outbox", "failed"};
    private static final String[] MMS_BOXES = {"inbox", "sent", "drafts", "outbox"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("sms", null, SMS);
        MATCHER.addURI("sms", "#", SMS_ID);
        MATCHER.addURI("mms", null, MMS);
        MATCHER.addURI("mms", "#", MMS_ID);
        for (String box : SMS_BOXES) {
            MATCHER.addURI("sms", box, SMS);
            MATCHER.addURI("sms", box + "/#", SMS_ID);
        }
        for (String box : MMS_BOXES) {
            MATCHER.addURI("mms", box, MMS);
            MATCHER.addURI("mms", box + "/#", MMS_ID);
        }
        MATCHER.addURI("mms", "part", PART);
        MATCHER.addURI("mms", "part/#", PART_ID);
        MATCHER.addURI("mms", "#/part", MMS_PARTS);
        MATCHER.addURI("mms-sms", "conversations", CONVERSATIONS);
        MATCHER.addURI("mms-sms", "conversations/#", CONVERSATION);
        MATCHER.addURI("mms-sms", "threadID", THREAD_ID);
        MATCHER.addURI("com.android.contacts", "contacts", CONTACTS);
        MATCHER.addURI("com.android.contacts", "contacts/#", CONTACT_ID);
        MATCHER.addURI("com.android.contacts", "contacts/#/photo", CONTACT_PHOTO);
        MATCHER.addURI("com.android.contacts", "phone_lookup/*", PHONE_LOOKUP);
        MATCHER.addURI("com.android.contacts", "profile", PROFILE);
        MATCHER.addURI("com.android.contacts", "profile/#", PROFILE_ID);
        MATCHER.addURI("com.android.contacts", "profile/#/photo", PROFILE_PHOTO);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // With a null name, SQLiteOpenHelper keeps the database in memory, so each provider
        // instance starts empty and loses its rows when the process ends, unlike Android's
        // telephony store, which lives in a file on the device.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
                db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                        + " person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER,"
                        + " read INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER, reply_path_present INTEGER,"
                        + " subject TEXT, body TEXT, service_center TEXT, locked INTEGER DEFAULT 0,"
                        + " sub_id INTEGER DEFAULT -1, error_code INTEGER DEFAULT 0, creator TEXT, seen INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, date INTEGER,"
                        + " date_sent INTEGER DEFAULT 0, msg_box INTEGER, read INTEGER DEFAULT 0, m_id TEXT, sub TEXT,"
                        + " sub_cs INTEGER, ct_t TEXT, ct_l TEXT, exp INTEGER, m_cls TEXT, m_type INTEGER, v INTEGER,"
                        + " m_size INTEGER, pri INTEGER, rr INTEGER, rpt_a INTEGER, resp_st INTEGER, st INTEGER,"
                        + " tr_id TEXT, retr_st INTEGER, retr_txt TEXT, retr_txt_cs INTEGER, read_status INTEGER,"
                        + " ct_cls INTEGER, resp_txt TEXT, d_tm INTEGER, d_rpt INTEGER, locked INTEGER DEFAULT 0,"
                        + " sub_id INTEGER DEFAULT -1, seen INTEGER DEFAULT 0, creator TEXT, text_only INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, seq INTEGER DEFAULT 0,"
                        + " ct TEXT, name TEXT, chset INTEGER, cd TEXT, fn TEXT, cid TEXT, cl TEXT, ctt_s INTEGER,"
                        + " ctt_t TEXT, _data TEXT, text TEXT)");
                // One number a contact; the owner's own card is the one row with is_user_profile = 1.
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                        + " lookup TEXT, number TEXT, has_phone_number INTEGER DEFAULT 0, photo_id INTEGER,"
                        + " data15 BLOB, is_user_profile INTEGER DEFAULT 0)");
                // Both kinds of message in one view, as the mms-sms URIs give them: MMS dates in milliseconds.
                db.execSQL("CREATE VIEW messages AS"
                        + " SELECT _id, thread_id, address, body, date, date_sent, read, type, status, subject AS sub,"
                        + " NULL AS m_type, NULL AS msg_box, NULL AS ct_t, locked, error_code, seen,"
                        + " 'sms' AS transport_type FROM sms"
                        + " UNION ALL SELECT _id, thread_id, (SELECT address FROM threads WHERE threads._id = pdu.thread_id),"
                        + " NULL, date * 1000, date_sent * 1000, read, NULL, st, sub, m_type, msg_box, ct_t, locked, 0,"
                        + " seen, 'mms' FROM pdu");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        int match = MATCHER.match(uri);
        switch (match) {
            // Only the first recipient parameter is read, and an address must match a stored one
            // exactly; Android's provider accepts several recipients for a group thread and
            // matches phone numbers loosely.
            case THREAD_ID: {
                MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
                cursor.addRow(new Object[]{threadOf(uri.getQueryParameter("recipient"))});
                return cursor;
            }
            case CONVERSATIONS:
                return db.query("messages m", projection, where(selection,
                                "date = (SELECT MAX(date) FROM messages WHERE thread_id = m.thread_id)"),
                        selectionArgs, "thread_id", null, sortOrder == null ? "date DESC" : sortOrder);
            case PHONE_LOOKUP: {
                List<String> ids = new ArrayList<>();
                List<String> marks = new ArrayList<>();
                Cursor all = db.query("contacts", new String[]{"_id", "number"}, "is_user_profile = 0", null, null, null, null);
                while (all.moveToNext()) {
                    if (all.getString(1) != null && PhoneNumberUtils.compare(all.getString(1), uri.getLastPathSegment())) {
                        ids.add(all.getString(0));
                        marks.add("?");
                    }
                }
                all.close();
                return db.query("contacts", projection, "_id IN (" + TextUtils.join(",", marks) + ")",
                        ids.toArray(new String[0]), null, null, null);
            }
            case CONTACT_PHOTO:
            case PROFILE_PHOTO:
                return db.query("contacts", projection, "_id = ? AND data15 IS NOT NULL",
                        new String[]{uri.getPathSegments().get(1)}, null, null, null);
            default:
                String[] filter = rowFilter(uri, match);
                return db.query(table(match), projection, where(selection, filter[0]), args(selectionArgs, filter),
                        null, null, sortOrder == null && match == CONVERSATION ? "date ASC" : sortOrder);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initial) {
        int match = MATCHER.match(uri);
        ContentValues values = new ContentValues(initial);
        String box = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if (match == SMS) {
            if (!values.containsKey("type")) {
                values.put("type", indexOf(SMS_BOXES, box) + 1);
            }
            defaults(values, System.currentTimeMillis(), values.getAsString("address"));
        } else if (match == MMS) {
            if (!values.containsKey("msg_box")) {
                values.put("msg_box", indexOf(MMS_BOXES, box) + 1);
            }
            defaults(values, System.currentTimeMillis() / 1000, null);
        } else if (match == MMS_PARTS) {
            values.put("mid", uri.getPathSegments().get(0));
        } else if (match == CONTACTS || match == PROFILE) {
            values.put("is_user_profile", match == PROFILE ? 1 : 0);
            values.put("has_phone_number", values.get("number") == null ? 0 : 1);
        }
        long id = helper.getWritableDatabase().insert(table(match), null, values);
        if (match == CONTACTS || match == PROFILE) {
            ContentValues keys = new ContentValues();
            keys.put("lookup", "lookup" + id);
            keys.put("photo_id", values.get("data15") == null ? null : id);
            helper.getWritableDatabase().update("contacts", keys, "_id = ?", new String[]{String.valueOf(id)});
        }
        Uri result = Uri.parse("content://" + uri.getAuthority() + "/" + (match == MMS_PARTS ? "part/" : "") + id);
        changed(uri);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        String[] filter = rowFilter(uri, match);
        int count = helper.getWritableDatabase().update(table(match), values, where(selection, filter[0]),
                args(selectionArgs, filter));
        changed(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        String[] filter = rowFilter(uri, match);
        int count = helper.getWritableDatabase().delete(table(match), where(selection, filter[0]),
                args(selectionArgs, filter));
        changed(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, whereas Android's SMS, MMS and contacts providers return a
        // MIME type for the URIs they serve.
        return null;
    }

    /**
     * An MMS part's content, from the file its _data names.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor c = query(uri, new String[]{"_data"}, null, null, null);
        String path = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // The mode argument is ignored and the file always opens read-only, whereas Android's MMS
        // provider opens a part's file in the mode that was asked for.
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    private void defaults(ContentValues values, long now, String address) {
        if (!values.containsKey("thread_id")) {
            values.put("thread_id", threadOf(address));
        }
        if (!values.containsKey("date")) {
            values.put("date", now);
        }
        if (!values.containsKey("read")) {
            values.put("read", 0);
        }
    }

    private long threadOf(String address) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.query("threads", new String[]{"_id"}, "address = ?", new String[]{address}, null, null, null);
        long id = c.moveToFirst() ? c.getLong(0) : -1;
        c.close();
        if (id < 0) {
            ContentValues values = new ContentValues();
            values.put("address", address);
            id = db.insert("threads", null, values);
        }
        return id;
    }

    private static String table(int match) {
        switch (match) {
            case SMS:
            case SMS_ID:
                return "sms";
            case MMS:
            case MMS_ID:
                return "pdu";
            case PART:
            case PART_ID:
            case MMS_PARTS:
                return "part";
            case CONTACTS:
            case CONTACT_ID:
            case PROFILE:
            case PROFILE_ID:
                return "contacts";
            case CONVERSATION:
                return "messages";
            default:
                throw new IllegalArgumentException("Unknown URI");
        }
    }

    /**
     * The rows a URI names, as a clause and its value: one id, one box, a message's parts, the contacts or the
     * owner's card.
     */
    private static String[] rowFilter(Uri uri, int match) {
        List<String> segments = uri.getPathSegments();
        String box = segments.isEmpty() ? "" : segments.get(0);
        switch (match) {
            case SMS:
                return box.isEmpty() ? new String[]{null} : new String[]{"type = ?", "" + (indexOf(SMS_BOXES, box) + 1)};
            case MMS:
                return box.isEmpty() ? new String[]{null} : new String[]{"msg_box = ?", "" + (indexOf(MMS_BOXES, box) + 1)};
            case MMS_PARTS:
                return new String[]{"mid = ?", box};
            case CONVERSATION:
                return new String[]{"thread_id = ?", uri.getLastPathSegment()};
            case CONTACTS:
                return new String[]{"is_user_profile = 0"};
            case PROFILE:
                return new String[]{"is_user_profile = 1"};
            case PART:
                return new String[]{null};
            default:
                return new String[]{"_id = ?", uri.getLastPathSegment()};
        }
    }

    /**
     * The selection's values, then the filter's.
     */
    private static String[] args(String[] selectionArgs, String[] filter) {
        List<String> all = new ArrayList<>();
        if (selectionArgs != null) {
            all.addAll(Arrays.asList(selectionArgs));
        }
        all.addAll(Arrays.asList(filter).subList(1, filter.length));
        return all.toArray(new String[0]);
    }

    private static String where(String selection, String filter) {
        if (filter == null) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? filter : "(" + selection + ") AND " + filter;
    }

    private static int indexOf(String[] boxes, String box) {
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i].equals(box)) {
                return i;
            }
        }
        return -1;
    }

    private void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /**
     * Fills the store from a data file, one record a line, fields split by '|', '#' starting a comment line,
     * "\n" in a text standing for a line break, dates as yyyy-MM-dd HH:mm, files relative to the data file:
     *   profile|name|number[|photo file]            the owner's own card
     *   contact|name|number[|photo file]
     *   sms|address|type|date|read (0/1)|status|body     status: -1 none, 0 delivered, 64 failed
     *   mms|address|m_type|date|read (0/1)[|content type|text, or @file for its content]...
     * A new address starts a new thread.
     */
    public static void seed(ContentResolver resolver, File data) throws IOException, ParseException {
        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            ContentValues values = new ContentValues();
            switch (f[0]) {
                case "profile":
                case "contact":
                    values.put("display_name", f[1]);
                    values.put("number", f[2]);
                    if (f.length > 3) {
                        values.put("data15", Files.readAllBytes(new File(data.getParentFile(), f[3]).toPath()));
                    }
                    resolver.insert(Uri.parse(f[0].equals("profile") ? "content://com.android.contacts/profile"
                            : "content://com.android.contacts/contacts"), values);
                    break;
                case "sms":
                    values.put("address", f[1]);
                    values.put("type", Integer.parseInt(f[2]));
                    values.put("date", dates.parse(f[3]).getTime());
                    values.put("read", Integer.parseInt(f[4]));
                    values.put("status", Integer.parseInt(f[5]));
                    values.put("body", f[6].replace("\\n", "\n"));
                    resolver.insert(Uri.parse("content://sms"), values);
                    break;
                case "mms":
                    int type = Integer.parseInt(f[2]);
                    values.put("thread_id", threadId(resolver, f[1]));
                    values.put("m_type", type);
                    values.put("msg_box", type == 128 ? 2 : 1);
                    values.put("date", dates.parse(f[3]).getTime() / 1000);
                    values.put("read", Integer.parseInt(f[4]));
                    values.put("ct_t", "application/vnd.wap.multipart.related");
                    Uri mms = resolver.insert(Uri.parse("content://mms"), values);
                    for (int i = 5; i + 1 < f.length; i += 2) {
                        ContentValues part = new ContentValues();
                        part.put("ct", f[i]);
                        part.put("seq", (i - 5) / 2);
                        if (f[i + 1].startsWith("@")) {
                            part.put("_data", new File(data.getParentFile(), f[i + 1].substring(1)).getAbsolutePath());
                        } else {
                            part.put("text", f[i + 1].replace("\\n", "\n"));
                        }
                        resolver.insert(Uri.withAppendedPath(mms, "part"), part);
                    }
                    break;
                default:
                    throw new IOException("Unknown record: " + line);
            }
        }
    }

    private static long threadId(ContentResolver resolver, String address) {
        Cursor c = resolver.query(Uri.parse("content://mms-sms/threadID?recipient=" + Uri.encode(address)),
                null, null, null, null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }
}
