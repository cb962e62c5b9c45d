/*
 * Caches whether an SMS draft exists for each conversation thread id, filling the cache lazily on
 * first lookup. init can also warm the cache in the background by checking every thread. hasDraft
 * queries the provider only on a cache miss and stores the answer, and setHasDraft lets callers
 * override a stored value. It also holds one pending MMS recipient and text, which read back as
 * empty strings when none is set.
 */
package zalvitra.android.nowsms.ccode;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.HashMap;

public class DraftCacheManager {

    /**
     * Maps thread id to draft flag, where an absent key means the thread has not been checked yet.
     * It is read and written under the instance lock by the synchronized methods.
     */
    private HashMap<Integer, Boolean> conversationHasDraft;
    private NewMMSDetails mmsDetails;

    private static DraftCacheManager instance;

    private DraftCacheManager() {
        conversationHasDraft = new HashMap<>();
    }

    /**
     * Returns at once while the cache fills on a pool thread, so hasDraft calls made in the
     * meantime may still query the provider themselves.
     */
    public void init(final Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                loadDrafts(context);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadDrafts(Context context) {
        try {
            final ContentResolver cr = context.getContentResolver();

            Cursor conv = cr.query(Uri.parse("content://mms-sms/conversations/"),
                    new String[]{"thread_id"}, null, null, null);

            if (conv != null) {

                if (conv.moveToFirst()) {
                    do {
                        int threadID = conv.getInt(0);
                        // Each thread id goes through hasDraft, which caches its result. If
                        // anything throws, the exception is only printed and the entries cached so
                        // far remain.
                        hasDraft(context, threadID);
                    } while (conv.moveToNext());
                }
                conv.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the single shared instance on the first call and returns it on every later call.
     */
    public static DraftCacheManager i() {
        if (instance == null) {
            instance = new DraftCacheManager();
        }
        return instance;
    }

    public synchronized void setHasDraft(int threadID, boolean value) {
        conversationHasDraft.put(threadID, value);
    }

    public synchronized boolean hasDraft(Context context, int threadID) {
        // On a miss, sms/draft is queried for this thread only. For example, thread 42 with one
        // draft row caches true, and with no rows caches false; either way later calls skip the
        // query.
        if (conversationHasDraft.get(threadID) == null) {
            Boolean draftFound = false;

            // Searching for sms draft
            Uri uriSms = Uri.parse("content://sms/draft");

            Cursor c = context.getContentResolver().query(uriSms, new String[]{"_id", "thread_id"}, "thread_id = " + threadID, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        long draftThreadId = c.getLong(1);
                        if (draftThreadId == threadID) {
                            draftFound = true;
                        }
                    } while (c.moveToNext());
                }
                c.close();
            }

            // Stores false as well as true, so a thread without a draft is not queried again until
            // setHasDraft changes the entry.
            setHasDraft(threadID, draftFound);

            return draftFound;
        } else {
            return conversationHasDraft.get(threadID);
        }
    }

    /**
     * Replaces any earlier pending details; eraseMMSDetails clears them again.
     */
    public void setNewMMSDetails(String to, String text) {
        mmsDetails = new NewMMSDetails(to, text);
    }

    public String getMMSDetailsTo() {
        return mmsDetails != null ? mmsDetails.getTo():"";
    }

    public String getMMSDetailsText() {
        return mmsDetails != null ? mmsDetails.getText():"";
    }

    public void eraseMMSDetails(){
        mmsDetails = null;
    }

    private class NewMMSDetails {
        private String to;
        private String text;

        public NewMMSDetails(String to, String text) {
            this.to = to;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getTo() {
            return to;
        }
    }

}
