package host;

import android.content.pm.ProviderInfo;
import android.text.TextUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

import zalvitra.android.nowsms.NowSmsApplication;

/**
 * The app's own start on the Robolectric host, which first brings up the system's stores as a device would have
 * them: the stand-in store, seeded from the data file that the property nowsms.data names (the sample by default).
 */
public class HostApplication extends NowSmsApplication {
    public static final String SAMPLE = "stubs/sample/store.txt";

    @Override
    public void onCreate() {
        Host.countTasks();
        ProviderInfo info = new ProviderInfo();
        // All its authorities, so that the provider takes the files of each (an MMS part's content) as its own.
        info.authority = TextUtils.join(";", SystemStoreProvider.AUTHORITIES);
        SystemStoreProvider store = Robolectric.buildContentProvider(SystemStoreProvider.class).create(info).get();
        for (String authority : SystemStoreProvider.AUTHORITIES) {
            ShadowContentResolver.registerProviderInternal(authority, store);
        }
        try {
            SystemStoreProvider.seed(getContentResolver(), new File(System.getProperty("nowsms.data", SAMPLE)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
