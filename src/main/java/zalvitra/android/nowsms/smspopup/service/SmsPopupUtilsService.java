/*
 * Runs handed-over message work on a worker thread under WakefulIntentService; the only action
 * handled marks one SMS both read and seen in the system store by its id.
 */
package zalvitra.android.nowsms.smspopup.service;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import zalvitra.android.nowsms.smspopup.provider.SmsMmsMessage;

import org.apache.commons.io.WakefulIntentService;

/**
 * Work on received messages handed over by receivers: marks the message that the extras name read in the store.
 */
public class SmsPopupUtilsService extends WakefulIntentService {
    public static final String ACTION_MARK_MESSAGE_READ =
            "zalvitra.android.nowsms.smspopup.smspopup.ACTION_MARK_MESSAGE_READ";

    public SmsPopupUtilsService() {
        super("SmsPopupUtilsService");
    }

    @Override
    protected void doWakefulWork(Intent intent) {
        if (ACTION_MARK_MESSAGE_READ.equals(intent.getAction())) {
            long id = intent.getLongExtra(SmsMmsMessage.EXTRAS_MESSAGE_ID, 0);
            ContentValues values = new ContentValues(2);
            values.put("read", 1);
            values.put("seen", 1);
            // No selection is given: the id in the URI alone picks the row.
            getContentResolver().update(ContentUris.withAppendedId(Uri.parse("content://sms"), id), values, null, null);
        }
    }
}
