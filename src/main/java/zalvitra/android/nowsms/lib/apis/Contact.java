package zalvitra.android.nowsms.lib.apis;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.ccode.CUtils;

import java.util.HashMap;

/**
 * The contact of a phone number, from the contacts store. One instance a number is shared by every screen; it needs
 * an update until update has read the store.
 */
public class Contact {
    private static final HashMap<String, Contact> contacts = new HashMap<>();

    private final String number;
    private volatile boolean needUpdate = true;
    private volatile long id = -1;
    private volatile String name;
    private volatile Bitmap photo;

    private Contact(String number) {
        this.number = number == null ? "" : number;
    }

    public static synchronized Contact get(String number) {
        Contact contact = contacts.get(number);
        if (contact == null) {
            contact = new Contact(number);
            contacts.put(number, contact);
        }
        return contact;
    }

    public boolean needUpdate() {
        return needUpdate;
    }

    /**
     * Looks the number up in the contacts store, then reads the name and the photo as asked.
     */
    public void update(Context context, boolean loadName, boolean loadPhoto) {
        Cursor c = context.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                id = c.getLong(0);
                if (loadName) {
                    name = c.getString(1);
                }
            }
            c.close();
        }
        if (loadPhoto && id >= 0) {
            photo = CUtils.openPhoto(context, id);
        }
        needUpdate = false;
    }

    /**
     * The contact's photo, or the default contact picture.
     */
    public Bitmap getAvatar(Context context) {
        Bitmap avatar = photo;
        return avatar != null ? avatar : BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_contact_picture);
    }

    /**
     * The contact's name, or the number where it has none.
     */
    public String getDisplayName() {
        String displayName = name;
        return displayName != null ? displayName : number;
    }
}
