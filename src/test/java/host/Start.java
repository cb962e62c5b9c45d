package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.gui.activity.ConversationListActivity;

/**
 * Starts the app under Robolectric on a data file: java host.Start [data file] [screenshot.png]. It prints each row
 * of the conversation list and writes a picture of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static final String SCREENSHOT = "target/conversationlist.png";

    public static void main(String[] args) {
        System.setProperty("nowsms.data", args.length > 0 ? args[0] : HostApplication.SAMPLE);
        System.setProperty("nowsms.screenshot", args.length > 1 ? args[1] : SCREENSHOT);
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws IOException {
        ConversationListActivity activity = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        Host.settle();
        ListView list = (ListView) activity.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        Host.settle();
        for (View row : rows) {
            System.out.println(text(row, R.id.addr) + " | " + text(row, R.id.count) + " | " + text(row, R.id.date)
                    + " | " + text(row, R.id.body).replace('\n', ' ')
                    + (row.findViewById(R.id.draft).getVisibility() == View.VISIBLE ? " | draft" : ""));
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        String path = System.getProperty("nowsms.screenshot", SCREENSHOT);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + path);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
