package zalvitra.android.nowsms.smspopup.util;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Whether the lock screen is up, from the KeyguardManager.
 */
public class ManageKeyguard {
    private static KeyguardManager keyguardManager;

    public static synchronized void initialize(Context context) {
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * False until initialize has run.
     */
    public static synchronized boolean inKeyguardRestrictedInputMode() {
        return keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
    }
}
