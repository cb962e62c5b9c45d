package zalvitra.android.nowsms.ccode;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;

/**
 * Small helpers shared by the screens: a preference, contact photos, bitmap shaping and the theme's colour strings.
 */
public class CUtils {
    public static final String DECODE_DECIMAL_NCR_KEY = "pref_decode_decimal_ncr_key";

    /**
     * Whether message bodies get their decimal numeric character references decoded; off until the user turns it on.
     */
    public static boolean decodeDecimalNCR(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(DECODE_DECIMAL_NCR_KEY, false);
    }

    /**
     * The photo of a contact, or null when it has none.
     */
    public static Bitmap openPhoto(Context context, long contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[]{ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(0);
                if (data != null) {
                    return BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * The contact id of the owner's own card, or -1 when there is none.
     */
    public static long getOwnerId(Context context) {
        Cursor cursor = context.getContentResolver().query(ContactsContract.Profile.CONTENT_URI,
                new String[]{ContactsContract.Profile._ID}, null, null, null);
        long id = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
            cursor.close();
        }
        return id;
    }

    /**
     * A copy of the bitmap with its corners rounded to the given radius.
     */
    public static Bitmap roundCorner(Bitmap src, float round) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        canvas.drawRoundRect(new RectF(rect), round, round, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);
        return result;
    }

    /**
     * A colour written as hex digits without '#', RRGGBB or AARRGGBB.
     */
    public static int convertToColorInt(String argb) {
        return Color.parseColor("#" + argb);
    }

    /**
     * A colour as the AARRGGBB hex digits that convertToColorInt reads back.
     */
    public static String convertToARGB(int color) {
        return String.format("%08X", color);
    }
}
