/*
 * Checks that FacebookManager maps contact lookup keys to a string. The string is the display name
 * for contacts that have a number and is empty otherwise. A string added through addURLPhoto
 * replaces that entry. Contacts are inserted into the contacts provider with the helper, and their
 * lookup keys are read back by display name.
 */
package zalvitra.android.nowsms.ccode;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class FacebookManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void mapsTheContactsWithANumberByLookupKey() {
        // The sample contact is found without calling init in this test; the inserted contacts
        // below are only checked after init.
        Host.settle();
        assertEquals("Alice Rossi", FacebookManager.i().getURLfromLookup(lookup("Alice Rossi")));

        String elena = insert("Elena Gialli", "+15550105");
        String franco = insert("Franco Blu", null);
        // init runs after both inserts, so the mapping is rebuilt with them in the provider.
        FacebookManager.i().init(context);
        Host.settle();
        assertEquals("Elena Gialli", FacebookManager.i().getURLfromLookup(elena));
        // A contact without a number and an unknown key both give an empty string, not null.
        assertEquals("", FacebookManager.i().getURLfromLookup(franco));
        assertEquals("", FacebookManager.i().getURLfromLookup("unknown"));

        // The added string overwrites the display name stored under that lookup key.
        FacebookManager.i().addURLPhoto(elena, "https://photos.example/elena.jpg");
        assertEquals("https://photos.example/elena.jpg", FacebookManager.i().getURLfromLookup(elena));
    }

    private String insert(String name, String number) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        // A null number is stored as a null column, which is what makes the contact have no
        // number.
        values.put("number", number);
        context.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
        return lookup(name);
    }

    private String lookup(String name) {
        Cursor c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.LOOKUP_KEY}, "display_name = ?", new String[]{name}, null);
        c.moveToFirst();
        String key = c.getString(0);
        c.close();
        return key;
    }
}
