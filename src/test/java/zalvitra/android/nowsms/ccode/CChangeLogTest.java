/*
 * Loads the shipped changelog.xml through CChangeLog and checks how its changes are listed. It
 * checks the whole log oldest release first, a tail from one release on with a version prefix,
 * release metadata looked up by release number, and ranges between two releases that come out
 * newest first. A second test covers invalid ranges and a changelog file name that does not exist.
 */
package zalvitra.android.nowsms.ccode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CChangeLogTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readsTheShippedChangelogForwardsFromAReleaseAndBetweenTwo() {
        CChangeLog changelog = new CChangeLog(context, "changelog.xml");

        // With the flag false the changes carry no prefix, and they run oldest release first in
        // file order.
        assertEquals(Arrays.asList("Conversations list with contact photos", "Drafts kept for each conversation",
                "Colour themes and a custom theme of your own", "Text sizes can be changed",
                "Popup and notification for received messages", "Delivery reports"), changelog.getAllChanges(false));
        // Starting at release 3 keeps only its two changes, and the true flag prefixes each with
        // its version name in brackets.
        assertEquals(Arrays.asList("[1.2] Popup and notification for received messages", "[1.2] Delivery reports"),
                changelog.getAllChangesFrom(3, true));
        assertEquals("Cielo", changelog.getChangeLogInfo(3).getVersionCodeName());
        // Release metadata is looked up by the same release number that the ranges use.
        assertEquals("2014-04-22", changelog.getChangeLogInfo(2).getRelaseDate());
        // Between two releases the newest comes first, each release's changes reversed too.
        assertEquals(Arrays.asList("Text sizes can be changed", "Colour themes and a custom theme of your own",
                "Drafts kept for each conversation", "Conversations list with contact photos"),
                changelog.getAllChangesFromTo(1, 2, false));
    }

    @Test
    public void wrongBoundsGiveNullAndAMissingFileNoChanges() {
        CChangeLog changelog = new CChangeLog(context, "changelog.xml");
        // A range whose start is past its end gives null, and so does a range at release 0. These
        // are null results, not empty lists.
        assertNull(changelog.getAllChangesFromTo(3, 2, false));
        assertNull(changelog.getAllChangesFromTo(0, 0, false));
        // A range of a single release is valid and still comes back reversed.
        assertEquals(Arrays.asList("Delivery reports", "Popup and notification for received messages"),
                changelog.getAllChangesFromTo(3, 3, false));
        // An unknown file name gives an empty list rather than null.
        assertTrue(new CChangeLog(context, "missing.xml").getAllChanges(true).isEmpty());
    }
}
