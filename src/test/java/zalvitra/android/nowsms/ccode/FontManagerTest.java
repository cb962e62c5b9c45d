/*
 * Checks that FontManager returns a typeface for a shipped font file and the very same object on a
 * second request. It also checks that a name with no such file gives null.
 */
package zalvitra.android.nowsms.ccode;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class FontManagerTest {

    @Test
    public void theStartLoadsTheShippedFontsOnly() {
        Context context = RuntimeEnvironment.getApplication();
        Host.settle();
        Typeface font = FontManager.i().getTypeface("DejaVuSans.ttf", context);
        assertNotNull(font);
        assertSame(font, FontManager.i().getTypeface("DejaVuSans.ttf", context));
        assertNull(FontManager.i().getTypeface("Missing.ttf", context));
    }
}
