package zalvitra.android.nowsms.smspopup.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The preferences of the received-message jobs, each named by its key's string resource.
 */
public class ManagePreferences {
    private final Context context;
    private final SharedPreferences prefs;

    /**
     * The app keeps no settings of its own for single contacts, so the contact named here changes no answer.
     */
    public ManagePreferences(Context context, String contactId, String lookupKey) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(int resId, boolean defaultValue) {
        return prefs.getBoolean(context.getString(resId), defaultValue);
    }

    /**
     * A setting that a contact of its own could hold in the given column; as no contact holds settings, the
     * app-wide preference answers.
     */
    public boolean getBoolean(int resId, boolean defaultValue, String contactColumn) {
        return getBoolean(resId, defaultValue);
    }

    public int getInt(int resId, int defaultValue) {
        return prefs.getInt(context.getString(resId), defaultValue);
    }

    /**
     * Nothing stays open: no contact settings were read.
     */
    public void close() {
    }
}
