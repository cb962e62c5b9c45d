/*
 * Fills the conversation and message caches with distinct ids and one shared object per cache. It
 * reads id 1 back and then adds one more entry to each cache, so it can check which entry is
 * evicted. The assertions hold only if the conversation cache keeps 200 entries and the message
 * cache keeps 100, and eviction picks the entry read longest ago rather than the one inserted
 * first. Removing an entry by id is checked last.
 */
package zalvitra.android.nowsms.ccode;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zalvitra.android.nowsms.Conversation;
import zalvitra.android.nowsms.Message;

@RunWith(RobolectricTestRunner.class)
public class CCacheManagerTest {

    @Test
    public void theLeastRecentlyUsedIsDroppedPastTheLimits() {
        Context context = RuntimeEnvironment.getApplication();
        // A MatrixCursor starts before its first row, so moveToFirst is needed before the
        // constructor reads the row's columns, which are given in PROJECTION order.
        MatrixCursor threads = new MatrixCursor(Conversation.PROJECTION);
        threads.addRow(new Object[]{1, "+15550101", "Hi", 0L});
        threads.moveToFirst();
        Conversation conversation = new Conversation(context, threads);
        MatrixCursor messages = new MatrixCursor(Message.PROJECTION_JOIN);
        messages.addRow(new Object[]{1, 1, "+15550101", "Hi", 1, 0L, 1, -1, null, null});
        messages.moveToFirst();
        Message message = new Message(context, messages);
        // Both caches are emptied first, so only the puts below count toward the limits.
        CCacheManager cache = CCacheManager.i();
        cache.clearConversationCache();
        cache.clearMessageCache();

        // The same object goes in under every key, so only the number of distinct ids decides when
        // a cache overflows.
        for (long id = 1; id <= 200; id++) {
            cache.putInConversationCache(id, conversation);
            if (id <= 100) {
                cache.putInMessageCache(id, message);
            }
        }
        // The first entries are used again, so the second ones are the least recently used.
        assertNotNull(cache.getCachedConversation(1));
        assertNotNull(cache.getCachedMessage(1));
        cache.putInConversationCache(201, conversation);
        cache.putInMessageCache(101, message);

        // Id 2 is gone while id 3 stays, so each overflowing put evicts exactly one entry.
        assertNull(cache.getCachedConversation(2));
        assertNull(cache.getCachedMessage(2));
        for (long id : new long[]{1, 3, 200, 201}) {
            assertNotNull(cache.getCachedConversation(id));
        }
        for (long id : new long[]{1, 3, 100, 101}) {
            assertNotNull(cache.getCachedMessage(id));
        }
        // Removal by id works apart from eviction, on an entry that is still inside the limit.
        cache.removeCachedConversation(1);
        assertNull(cache.getCachedConversation(1));
    }
}
