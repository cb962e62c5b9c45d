/*
 * Reads each list text size from its own string preference and parses it to an int in sp. A
 * preference that was never set gives the getter's default: 18 for a conversation title, 14 for a
 * conversation's last message, 16 for a message's text, and 12 for counts and time stamps.
 */
package zalvitra.android.nowsms.ccode;

import android.content.Context;
import android.preference.PreferenceManager;

import zalvitra.android.nowsms.R;

/**
 * Text sizes in sp for the lists, from the text size preferences (stored as strings, as a list preference keeps
 * them), each with its own default.
 */
public class TextSizeHelper {

    public static int getConversationMessageTextSize(Context context) {
        return getSize(context, R.string.pref_text_size_conversation_message_key, 14);
    }

    public static int getConversationCountTextSize(Context context) {
        return getSize(context, R.string.pref_text_size_conversation_count_key, 12);
    }

    public static int getConversationTimeStampTextSize(Context context) {
        return getSize(context, R.string.pref_text_size_conversation_time_stamp_key, 12);
    }

    public static int getConversationTitleTextSize(Context context) {
        return getSize(context, R.string.pref_text_size_conversation_title_key, 18);
    }

    public static int getMessageMessageTextSize(Context context) {
        return getSize(context, R.string.pref_text_size_message_message_key, 16);
    }

    public static int getMessageTimeStampTextSize(Context context) {
        return getSize(context, R.string.pref_text_size_message_time_stamp_key, 12);
    }

    /**
     * A stored "20" gives 20 and a missing key gives defaultSize. A stored value that is not a
     * whole number makes parseInt throw NumberFormatException.
     */
    private static int getSize(Context context, int keyId, int defaultSize) {
        String size = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(keyId), null);
        return size == null ? defaultSize : Integer.parseInt(size);
    }
}
