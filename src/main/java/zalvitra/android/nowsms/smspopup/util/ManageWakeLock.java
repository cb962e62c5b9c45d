package zalvitra.android.nowsms.smspopup.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Lights the screen for a received message.
 */
public class ManageWakeLock {
    private static final long SCREEN_ON_TIME = 10000;

    /**
     * Turns the screen on, leaving the lock screen as it is, for a few seconds.
     */
    @SuppressWarnings("deprecation")
    public static void accendiSchermoSenzaSbloccarlo(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "NowSMS:screen");
        wakeLock.acquire(SCREEN_ON_TIME);
    }
}
