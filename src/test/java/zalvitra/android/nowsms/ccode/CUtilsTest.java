/*
 * Checks CUtils colour helpers, contact photo loading and TextSizeHelper against Robolectric. The
 * colour test round-trips a translucent colour through its eight-digit string. The photo test
 * reads the owner's photo and two sample contacts, looking each contact id up by display name. The
 * text size test reads the default and then a value written to preferences.
 */
package zalvitra.android.nowsms.ccode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zalvitra.android.nowsms.R;

@RunWith(RobolectricTestRunner.class)
public class CUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void themeColourStringsReadBackAsWritten() {
        // A six-digit string is read as fully opaque, because Color.rgb sets alpha to FF.
        assertEquals(Color.rgb(0xF7, 0xF7, 0xF7), CUtils.convertToColorInt("F7F7F7"));
        int translucent = Color.argb(0x80, 0x12, 0x34, 0x56);
        // The string has eight hex digits with alpha first, so alpha 0x80 survives the round trip.
        assertEquals("80123456", CUtils.convertToARGB(translucent));
        assertEquals(translucent, CUtils.convertToColorInt(CUtils.convertToARGB(translucent)));
    }

    @Test
    public void photosComeFromTheContactsStore() {
        long owner = CUtils.getOwnerId(context);
        // The owner's photo is expected to be decoded, and its top-left pixel is checked against a
        // fixed colour.
        assertEquals(Color.rgb(0x3F, 0x51, 0xB5), CUtils.openPhoto(context, owner).getPixel(0, 0));
        assertNotNull(CUtils.openPhoto(context, contactId("Alice Rossi")));
        // A contact without a photo gives null rather than a placeholder bitmap.
        assertNull(CUtils.openPhoto(context, contactId("Bob Bianchi")));
    }

    private long contactId(String name) {
        Cursor c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{"_id"},
                "display_name = ?", new String[]{name}, null);
        // The name must exist; otherwise moveToFirst is false and getLong throws.
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }

    @Test
    public void textSizesFollowTheirPreferences() {
        // With nothing stored the size is 14; the preference holds a string that is read back as
        // an int.
        assertEquals(14, TextSizeHelper.getConversationMessageTextSize(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.pref_text_size_conversation_message_key), "20").commit();
        assertEquals(20, TextSizeHelper.getConversationMessageTextSize(context));
    }
}
