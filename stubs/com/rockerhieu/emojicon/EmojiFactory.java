/*
 * Stand-in for the emojicon library's EmojiFactory, which no registry serves: it knows which emoji set is active, the
 * one stored in the preference prefs_emoji_set_key ("Default" when none is), and caches it until resetHandler.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.preference.PreferenceManager;

import zalvitra.android.nowsms.R;

public class EmojiFactory {
    private static EmojiFactory instance;

    private String activeSet;

    private EmojiFactory() {
    }

    public static synchronized EmojiFactory getI(Context context) {
        if (instance == null) {
            instance = new EmojiFactory();
        }
        return instance;
    }

    public String getActiveEmojiSet(Context context) {
        if (activeSet == null) {
            activeSet = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(context.getString(R.string.prefs_emoji_set_key), "Default");
        }
        return activeSet;
    }

    /**
     * Drops the cached set, so that the next use reads the stored choice again.
     */
    public void resetHandler() {
        activeSet = null;
    }
}
