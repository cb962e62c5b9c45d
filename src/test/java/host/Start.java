/*
 * Drives the app headlessly under Robolectric and reports what its screens show. main turns its
 * arguments into system properties, which HostApplication and the test read, then runs the single
 * test through JUnit and exits 0 or 1. The test opens the conversation list and waits for
 * background work with Host.settle. It then prints and captures the rows. When a thread is named,
 * it clicks the matching row and hands the started intent to openThread, which does the same for
 * the message list.
 */
package host;

import static host.Host.shown;
import static host.Host.text;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.gui.activity.ConversationListActivity;
import zalvitra.android.nowsms.gui.activity.MessageListActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric on a data file: java host.Start [data file] [screenshot.png] [name or number
 * [thread screenshot.png]]. It prints each row of the conversation list and writes a picture of the screen; given a
 * name or number, it then clicks the row that shows it, prints each message of the thread and writes a picture of
 * that screen too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static final String SCREENSHOT = "target/conversationlist.png";
    private static final String THREAD_SCREENSHOT = "target/messagelist.png";

    /**
     * Properties must be set before runClasses, since the app's start under Robolectric reads
     * nowsms.data when it seeds the store.
     */
    public static void main(String[] args) {
        System.setProperty("nowsms.data", args.length > 0 ? args[0] : HostApplication.SAMPLE);
        System.setProperty("nowsms.screenshot", args.length > 1 ? args[1] : SCREENSHOT);
        // The thread screenshot path is set only together with a thread name, and openThread reads
        // it without a default.
        if (args.length > 2) {
            System.setProperty("nowsms.thread", args[2]);
            System.setProperty("nowsms.thread.screenshot", args.length > 3 ? args[3] : THREAD_SCREENSHOT);
        }
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws IOException {
        // setup() runs the activity through create, start and resume; the settle after it lets its
        // loads finish before the adapter is read.
        ConversationListActivity activity = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        Host.settle();
        ListView list = (ListView) activity.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        // A null convertView makes a fresh view per row, so each stays valid for printing and
        // clicking later.
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        // Settled again because building the rows may start more background work that changes what
        // they show.
        Host.settle();
        for (View row : rows) {
            System.out.println(text(row, R.id.addr) + " | " + text(row, R.id.count) + " | " + text(row, R.id.date)
                    + " | " + text(row, R.id.body).replace('\n', ' ')
                    + (row.findViewById(R.id.draft).getVisibility() == View.VISIBLE ? " | draft" : ""));
        }
        screenshot(activity.getWindow().getDecorView(), System.getProperty("nowsms.screenshot", SCREENSHOT));
        String thread = System.getProperty("nowsms.thread");
        if (thread != null) {
            for (int i = 0; i < rows.size(); i++) {
                // Matching is on the exact text the address view shows, and the first matching row
                // wins.
                if (text(rows.get(i), R.id.addr).equals(thread)) {
                    list.performItemClick(rows.get(i), i, adapter.getItemId(i));
                    // performItemClick calls the list's click listener; any activity it starts is
                    // only recorded by Robolectric, and the first recorded intent is passed on.
                    openThread(shadowOf(activity).getNextStartedActivity());
                    return;
                }
            }
            // Throwing fails the test, so main exits with 1.
            throw new IllegalArgumentException("No conversation with " + thread);
        }
    }

    /**
     * Prints each message of the thread that the intent opens, as its row shows it, and writes a picture of it.
     */
    private static void openThread(Intent intent) throws IOException {
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        Host.settle();
        System.out.println();
        System.out.println(activity.getTitle());
        ListView list = (ListView) activity.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // View type 1 marks an incoming message; any other type is printed as outgoing.
            StringBuilder line = new StringBuilder(adapter.getItemViewType(i) == 1 ? "in " : "out");
            line.append(" | ").append(text(row, R.id.date)).append(" | ");
            line.append(shown(row, R.id.body) ? text(row, R.id.body).replace('\n', ' ') : "");
            ImageView delivery = (ImageView) row.findViewById(R.id.iv_delivery);
            if (shown(row, R.id.iv_delivery)) {
                // A shown delivery icon that is not the failure picture is reported as delivered.
                line.append(is(delivery.getDrawable(), R.drawable.ic_list_alert_sms_failed) ? " | failed" : " | delivered");
            }
            line.append(shown(row, R.id.pending) ? " | pending" : "");
            ImageView picture = (ImageView) row.findViewById(R.id.picture);
            if (shown(row, R.id.picture)) {
                // Unless it is the play-button picture, a shown image is reported by its intrinsic
                // size, e.g. [picture 320x240].
                line.append(is(picture.getDrawable(), R.drawable.mms_play_btn) ? " | [play]" : " | [picture "
                        + picture.getDrawable().getIntrinsicWidth() + "x" + picture.getDrawable().getIntrinsicHeight() + "]");
            }
            line.append(shown(row, R.id.btn_download_msg) ? " | [" + text(row, R.id.btn_download_msg) + "]" : "");
            line.append(shown(row, R.id.btn_import_contact) ? " | [" + text(row, R.id.btn_import_contact) + "]" : "");
            System.out.println(line);
        }
        screenshot(activity.getWindow().getDecorView(), System.getProperty("nowsms.thread.screenshot"));
    }

    private static void screenshot(View screen, String path) throws IOException {
        // Needs a laid-out screen, because createBitmap refuses a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + path);
    }

    /**
     * Whether a drawable shows the picture of the given resource.
     */
    private static boolean is(Drawable drawable, int id) {
        Bitmap resource = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
        // sameAs compares size, config and pixels; any drawable that is not a BitmapDrawable
        // counts as no match.
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().sameAs(resource);
    }
}
