package zalvitra.android.nowsms.ccode;

import static org.junit.Assert.assertEquals;

import android.content.Context;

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
        CTheme nowSms = ThemeManager.i().getThemeMap().get("Now SMS");
        assertEquals("Night", ThemeManager.i().getThemeMap().get("Night").getName());
        assertEquals("Now SMS", ThemeManager.i().getCurrentThemeName(context));
        assertEquals(CUtils.convertToColorInt(nowSms.getCardColor()), ThemeManager.i().getCurrentThemeCardColor(context));
        assertEquals(CUtils.convertToColorInt(nowSms.getUnreadCardColor()),
                ThemeManager.i().getCurrentThemeUnreadCardColor(context));
        assertEquals(CUtils.convertToColorInt(nowSms.getBackgroundColor()), ThemeManager.i().getCurrentBackgroundColor(context));
        assertEquals(CUtils.convertToColorInt(nowSms.getDividerColor()), ThemeManager.i().getCurrentThemeDividerColor(context));
        assertEquals(CUtils.convertToColorInt(nowSms.getTextColor()), ThemeManager.i().getCurrentThemeTextColor(context));
    }
}
