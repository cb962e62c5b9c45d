/*
 * Serves an SMS's embedded contact card as a readable file. openFile finds the SMS by the id at
 * the end of the URI, cuts its body from the first BEGIN:VCARD to the end of the last END:VCARD,
 * and writes that span to the cache. It then hands back a read-only descriptor on that file. No
 * other provider operation does anything.
 */
package zalvitra.android.nowsms;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Serves CONTENT_URI/&lt;id&gt;: the vCard (BEGIN:VCARD .. END:VCARD) that SMS &lt;id&gt; holds, as text/x-vcard, to
 * the app that imports it.
 */
public class MessageProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://zalvitra.android.nowsms.message");
    private static final String BEGIN = "BEGIN:VCARD";
    private static final String END = "END:VCARD";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "text/x-vcard";
    }

    /**
     * The vCard of the SMS, written to a file of the cache that is then opened for reading.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // A last path segment that is not a number makes parseId throw NumberFormatException, not
        // FileNotFoundException.
        long id = ContentUris.parseId(uri);
        String body = null;
        Cursor c = getContext().getContentResolver().query(ContentUris.withAppendedId(Uri.parse("content://sms"), id),
                new String[]{"body"}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                body = c.getString(0);
            }
            c.close();
        }
        // A missing row or a null body gives -1 for both, so the check below throws.
        int begin = body == null ? -1 : body.indexOf(BEGIN);
        int end = body == null ? -1 : body.lastIndexOf(END);
        // For "hi BEGIN:VCARD..END:VCARD bye", begin is 3 and the cut runs through end + 9, the
        // length of END:VCARD. An END:VCARD only before the first BEGIN:VCARD fails here.
        if (begin < 0 || end < begin) {
            throw new FileNotFoundException(uri.toString());
        }
        // One file per SMS id, so cards of different messages never share a file; asking again for
        // the same id overwrites it.
        File file = new File(getContext().getCacheDir(), "vcard" + id + ".vcf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(body.substring(begin, end + END.length()).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
        // The file is always opened read-only, whatever mode the caller asked for.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /**
     * Query, insert, update and delete are no-ops: null or 0.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
