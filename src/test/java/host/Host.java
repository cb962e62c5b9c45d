package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Waits on the Robolectric host for what the app hands to other threads.
 */
public class Host {

    /**
     * Runs the main looper until the app's background tasks have ended and their results have been delivered.
     */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            while (pool.getTaskCount() != pool.getCompletedTaskCount()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (pool.getTaskCount() != pool.getCompletedTaskCount() || !shadowOf(Looper.getMainLooper()).isIdle());
    }
}
