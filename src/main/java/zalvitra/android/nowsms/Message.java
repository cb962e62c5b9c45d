package zalvitra.android.nowsms;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One SMS or MMS of a thread, as the message list shows it. An SMS's type is its box (1 in, 2 sent, 3 draft,
 * 4 outbox, 6 failed); an MMS's is its m_type (128 sent, 132 received). An MMS's text part is its body, its image
 * part its picture, and a video or audio part gives BITMAP_PLAY.
 */
public class Message {
    /**
     * The columns of a row of content://mms-sms/conversations/&lt;thread id&gt;; "type" (index 4) is NULL for an MMS.
     */
    public static final String[] PROJECTION_JOIN = {"_id", "thread_id", "address", "body", "type", "date", "read",
            "status", "sub", "m_type"};
    /**
     * The picture of a message whose attachment is a video or a sound: the list shows a play button instead.
     */
    public static final Bitmap BITMAP_PLAY = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private static final Uri PART_URI = Uri.parse("content://mms/part");

    private final long id;
    private final long threadId;
    private final boolean mms;
    private final int type;
    private final long date;
    private final int read;
    private final int status;
    private final String subject;
    private String body;
    private Bitmap picture;
    private Uri partUri;
    private String partType;
    private String partName;

    /**
     * Reads the message at the cursor's row (columns as PROJECTION_JOIN), and an MMS's parts. An MMS not yet
     * downloaded (m_type 130, a notification in the inbox) is a received one whose content is still to come: it
     * reports 132, so it is listed as incoming, with neither body nor picture.
     */
    public Message(Context context, Cursor cursor) {
        id = cursor.getLong(0);
        threadId = cursor.getLong(1);
        mms = cursor.isNull(4);
        date = cursor.getLong(5);
        read = cursor.getInt(6);
        status = cursor.isNull(7) ? -1 : cursor.getInt(7);
        subject = cursor.getString(8);
        if (!mms) {
            type = cursor.getInt(4);
            body = cursor.getString(3);
            return;
        }
        int mType = cursor.getInt(9);
        type = mType == 130 ? 132 : mType;
        Cursor parts = context.getContentResolver().query(Uri.parse("content://mms/" + id + "/part"),
                new String[]{"_id", "ct", "text", "cl"}, null, null, "seq");
        if (parts == null) {
            return;
        }
        while (parts.moveToNext()) {
            String ct = parts.getString(1);
            if (ct == null) {
                continue;
            }
            Uri uri = ContentUris.withAppendedId(PART_URI, parts.getLong(0));
            if (ct.equals("text/plain")) {
                body = parts.getString(2);
            } else if (ct.startsWith("image/") || ct.startsWith("video/") || ct.startsWith("audio/")) {
                picture = ct.startsWith("image/") ? decode(context, uri) : BITMAP_PLAY;
                partUri = uri;
                partType = ct;
                partName = parts.getString(3) != null ? parts.getString(3)
                        : "mms_" + parts.getLong(0) + "." + ct.substring(ct.indexOf('/') + 1);
            }
        }
        parts.close();
    }

    private static Bitmap decode(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public long getId() {
        return id;
    }

    public long getThreadId() {
        return threadId;
    }

    public int getType() {
        return type;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * 0 when unread, else 1.
     */
    public int getRead() {
        return read;
    }

    public long getDate() {
        return date;
    }

    /**
     * The SMS text or the MMS text part; null for an MMS without one.
     */
    public String getBody() {
        return body;
    }

    /**
     * The MMS image, BITMAP_PLAY for a video or a sound, else null.
     */
    public Bitmap getPicture() {
        return picture;
    }

    /**
     * The message in the store: content://sms/&lt;id&gt; or content://mms/&lt;id&gt;.
     */
    public Uri getUri() {
        return ContentUris.withAppendedId(Uri.parse(mms ? "content://mms" : "content://sms"), id);
    }

    /**
     * A sent SMS whose delivery report came back (status 0, complete).
     */
    public boolean hasReceivedDeliveryReport() {
        return !mms && status == 0;
    }

    /**
     * Views the MMS attachment in the app that handles its type; null when there is none.
     */
    public Intent getContentIntent() {
        if (partUri == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(partUri, partType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Saves the MMS attachment under its name into the app's Downloads folder on the external storage, and says
     * where, or that it could not.
     */
    public View.OnLongClickListener getSaveAttachmentListener(final Context context) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (dir == null) {
                    Toast.makeText(context, R.string.attachment_not_saved, Toast.LENGTH_LONG).show();
                    return true;
                }
                File file = new File(dir, partName);
                try (InputStream in = context.getContentResolver().openInputStream(partUri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    Toast.makeText(context, context.getString(R.string.attachment_saved, file.getPath()),
                            Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(context, R.string.attachment_not_saved, Toast.LENGTH_LONG).show();
                }
                return true;
            }
        };
    }
}
