package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Waits on the Robolectric host for what the app hands to other threads.
 */
public class Host {
    private static final AtomicInteger pending = new AtomicInteger();

    /**
     * Runs every AsyncTask of the app on AsyncTask's own pool, counting those that have not ended.
     */
    static void countTasks() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            pending.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
    }

    /**
     * Runs the main looper until the app's background tasks have ended and their results have been delivered.
     */
    public static void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
            while (pending.get() > 0) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (pending.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle());
    }
}
