/*
 * Keeps an in-memory map of named themes and reads and writes the currently applied theme as
 * strings in the default shared preferences. Each colour getter reads a stored string, falls back
 * to a built-in default when nothing is saved, and turns it into a colour int through
 * CUtils.convertToColorInt. setTheme writes the name and all five colours in one edit. init starts
 * a ThemeLoaderTask on AsyncTask's thread pool, so that work runs off the calling thread. One
 * instance is created lazily by i() and shared by all callers.
 */
package zalvitra.android.nowsms.ccode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import zalvitra.android.nowsms.ccode.models.CTheme;

import java.util.HashMap;

public class ThemeManager {

    /**
     * Created on the first call to i() and reused afterwards.
     */
    private static ThemeManager instance;

    /**
     * The getters and setTheme use these same key strings; changing one leaves any value already
     * stored under the old key unread.
     */
    public static String CURRENT_THEME_NAME_KEY = "CURRENT_THEME_NAME_KEY";
    public static String CURRENT_THEME_CARD_COLOR_KEY = "CURRENT_THEME_CARD_COLOR_KEY";
    public static String CURRENT_THEME_UNREADCARD_COLOR_KEY = "CURRENT_THEME_UNREADCARD_COLOR_KEY";
    public static String CURRENT_THEME_BACKGROUND_COLOR_KEY = "CURRENT_THEME_BACKGROUND_COLOR_KEY";
    public static String CURRENT_THEME_DIVIDER_COLOR_KEY = "CURRENT_THEME_DIVIDER_COLOR_KEY";
    public static String CURRENT_THEME_TEXT_COLOR_KEY = "CURRENT_THEME_TEXT_COLOR_KEY";
    public static String THEME_PREFS_NAME;

    private ThemeManager() {
    }

    public static ThemeManager i() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    /**
     * Keyed by theme name, so adding a theme whose name is already present replaces the earlier
     * entry.
     */
    private HashMap<String, CTheme> themeMap = new HashMap<String, CTheme>();

    /**
     * THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of queuing on the
     * serial default executor.
     */
    public void init(Context context) {
        new ThemeLoaderTask(context).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void addTheme(CTheme theme) {
        themeMap.put(theme.getName(), theme);
    }

    /**
     * Returns the live map, not a copy, so callers see later additions and can change the
     * manager's state through it.
     */
    public HashMap<String, CTheme> getThemeMap() {
        return themeMap;
    }

    public String getCurrentThemeName(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The default name applies until setTheme has stored one.
        return sharedPref.getString(CURRENT_THEME_NAME_KEY, "Now SMS");
    }

    public int getCurrentThemeCardColor(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing saved, the string F7F7F7 is what gets converted; how malformed strings are
        // handled depends on CUtils.convertToColorInt.
        return CUtils.convertToColorInt(sharedPref.getString(CURRENT_THEME_CARD_COLOR_KEY, "F7F7F7"));
    }

    public int getCurrentThemeUnreadCardColor(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return CUtils.convertToColorInt(sharedPref.getString(CURRENT_THEME_UNREADCARD_COLOR_KEY, "FFFFFF"));
    }

    public int getCurrentBackgroundColor(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return CUtils.convertToColorInt(sharedPref.getString(CURRENT_THEME_BACKGROUND_COLOR_KEY, "E2E2E2"));
    }

    public int getCurrentThemeDividerColor(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return CUtils.convertToColorInt(sharedPref.getString(CURRENT_THEME_DIVIDER_COLOR_KEY, "A9CC8F"));
    }

    public int getCurrentThemeTextColor(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return CUtils.convertToColorInt(sharedPref.getString(CURRENT_THEME_TEXT_COLOR_KEY, "000000"));
    }

    public void setTheme(Context context, String name, String cardColor, String unreadCardColor,
                         String backgroundColor, String dividerColor, String textColor) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // All six keys go into one editor, and commit() writes synchronously, so getters called
        // after setTheme returns see the whole new theme. The colour strings must be in a form
        // CUtils.convertToColorInt can read.
        sharedPref
                .edit()
                .putString(CURRENT_THEME_NAME_KEY, name)
                .putString(CURRENT_THEME_CARD_COLOR_KEY, cardColor)
                .putString(CURRENT_THEME_UNREADCARD_COLOR_KEY, unreadCardColor)
                .putString(CURRENT_THEME_BACKGROUND_COLOR_KEY, backgroundColor)
                .putString(CURRENT_THEME_DIVIDER_COLOR_KEY, dividerColor)
                .putString(CURRENT_THEME_TEXT_COLOR_KEY, textColor).commit();
    }
}
