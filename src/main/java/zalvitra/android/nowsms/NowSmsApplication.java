/*
 * Sets up the app's singleton managers and default settings once per process, before any activity
 * or receiver gets its onCreate.
 */
package zalvitra.android.nowsms;

import android.app.Application;
import android.preference.PreferenceManager;

import zalvitra.android.nowsms.ccode.CHelper;
import zalvitra.android.nowsms.ccode.CNotificationManager;
import zalvitra.android.nowsms.ccode.DraftCacheManager;
import zalvitra.android.nowsms.ccode.FacebookManager;
import zalvitra.android.nowsms.ccode.FontManager;
import zalvitra.android.nowsms.ccode.Profile;
import zalvitra.android.nowsms.ccode.ThemeManager;

/**
 * The app's start: brings up the shared managers before any screen or receiver runs.
 */
public class NowSmsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ThemeManager.i().init(this);
        DraftCacheManager.i().init(this);
        Profile.i().init(this);
        // With readAgain false the appearance defaults are written only on the first start; later
        // starts keep the values the user chose.
        PreferenceManager.setDefaultValues(this, R.xml.pref_appearance, false);
        CNotificationManager.i().init(this);
        FontManager.i().init(this);
        FacebookManager.i().init(this);
        CHelper.i().init(this);
    }
}
