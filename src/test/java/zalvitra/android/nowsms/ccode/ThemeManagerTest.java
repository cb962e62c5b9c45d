/*
 * Checks what ThemeLoaderTask and ThemeManager give after start-up. The shipped themes must be in
 * the map by name, and the current theme must default to "Now SMS". Each current colour getter
 * must return that theme's colour string converted with CUtils.convertToColorInt. A package that
 * declares the theme meta-data but has no cardColor resource must be passed over.
 */
package zalvitra.android.nowsms.ccode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;
import zalvitra.android.nowsms.ccode.models.CTheme;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    @Test
    public void theStartLoadsTheShippedThemesAndNowSmsIsTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        Host.settle();
        // The theme map is keyed by the theme's name.
        CTheme nowSms = ThemeManager.i().getThemeMap().get("Now SMS");
        assertEquals("Night", ThemeManager.i().getThemeMap().get("Night").getName());
        assertEquals("Now SMS", ThemeManager.i().getCurrentThemeName(context));
        // The getters return int colours, so the expected values are converted from the theme's
        // hex strings.
        assertEquals(CUtils.convertToColorInt(nowSms.getCardColor()), ThemeManager.i().getCurrentThemeCardColor(context));
        assertEquals(CUtils.convertToColorInt(nowSms.getUnreadCardColor()),
                ThemeManager.i().getCurrentThemeUnreadCardColor(context));
        assertEquals(CUtils.convertToColorInt(nowSms.getBackgroundColor()), ThemeManager.i().getCurrentBackgroundColor(context));
        assertEquals(CUtils.convertToColorInt(nowSms.getDividerColor()), ThemeManager.i().getCurrentThemeDividerColor(context));
        assertEquals(CUtils.convertToColorInt(nowSms.getTextColor()), ThemeManager.i().getCurrentThemeTextColor(context));

        // An installed app that declares the theme meta-data but holds no cardColor resource is passed over.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.theme";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.metaData = new Bundle();
        // The boolean meta-data flag is what marks a package as holding a theme.
        app.applicationInfo.metaData.putBoolean("nowsms_theme", true);
        shadowOf(context.getPackageManager()).installPackage(app);
        // doInBackground is called directly on the test thread, so its result is read at once.
        // With this package passed over the result is null.
        assertNull(new ThemeLoaderTask(context).doInBackground());
    }
}
