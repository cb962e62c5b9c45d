/*
 * Keeps a string map keyed by contact lookup key in one shared instance. init fills it on a
 * background task with the display name of every contact that has a phone number. addURLPhoto
 * stores or overwrites the value for a key, and getURLfromLookup reads it back, returning an empty
 * string for an unknown key. Every access to the map happens under the instance lock.
 */
package zalvitra.android.nowsms.ccode;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import java.util.HashMap;

public class FacebookManager {

    private HashMap<String, String> lookupKeyForURLPhoto;


    private static FacebookManager instance;

    private FacebookManager() {
        lookupKeyForURLPhoto = new HashMap<>();
    }

    public void init(final Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                ContentResolver contentResolver = context.getContentResolver();
                Cursor c = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                        new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.LOOKUP_KEY},
                        ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1", null, null);

                if (c != null) {
                    while (c.moveToNext()) {
                        // Each put takes the lock separately, so readers are not blocked for the
                        // whole cursor scan.
                        synchronized (FacebookManager.this) {
                            lookupKeyForURLPhoto.put(c.getString(c.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)),
                                    c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                        }
                    }
                    c.close();
                }
                return null;
            }
        }.execute();
    }

    public synchronized void addURLPhoto(String lookupKey, String URL) {
        lookupKeyForURLPhoto.put(lookupKey, URL);
    }

    public synchronized String getURLfromLookup(String lookup) {
        // The parameter is reused to hold the looked-up value, and null is turned into an empty
        // string.
        lookup = lookupKeyForURLPhoto.get(lookup);
        if (lookup == null)
            return "";
        return lookup;
    }

    public static FacebookManager i() {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }
}
