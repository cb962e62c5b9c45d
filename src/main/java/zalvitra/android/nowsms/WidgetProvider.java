/*
 * Builds the home-screen widget's RemoteViews: an unread count that is hidden when there is
 * nothing to show, a label that is always visible, and a tap action that opens the conversation
 * list. The two static builders return views for a caller to push to the widget. onUpdate, which
 * the widget framework calls, only attaches the tap action to every widget id it is given. The
 * public builder and onUpdate create the same activity PendingIntent, with request code 0 and
 * FLAG_UPDATE_CURRENT.
 */
package zalvitra.android.nowsms;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import zalvitra.android.nowsms.gui.activity.ConversationListActivity;

public final class WidgetProvider extends AppWidgetProvider {
    final private static String TAG = "wdp";

    /**
     * The caller supplies the tap action, and a null PendingIntent leaves the click handler unset.
     * Only a count of exactly 0 hides the number.
     */
    static RemoteViews getRemoteViews(Context context, int unreadCount, PendingIntent pIntent) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget);

        views.setTextViewText(R.id.text1, String.valueOf(unreadCount));

        if (unreadCount == 0)
            views.setViewVisibility(R.id.text1, View.GONE);
        else
            views.setViewVisibility(R.id.text1, View.VISIBLE);

        views.setViewVisibility(R.id.label, View.VISIBLE);

        if (pIntent != null) {
            views.setOnClickPendingIntent(R.id.widget, pIntent);
            Log.d(TAG, "set pending intent: "+pIntent.toString());
        }

        return views;
    }

    /**
     * Builds its own tap action. Any count of zero or below hides the number, so both 0 and -1
     * give GONE.
     */
    public static RemoteViews getRemoteViews(Context context, int unreadCount) {
        PendingIntent pIntent;
        {
            Intent i = new Intent(context, ConversationListActivity.class);
            // The intent starts an activity from outside an activity context, which is why it
            // needs FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_UPDATE_CURRENT reuses any existing PendingIntent for this intent and request
            // code 0, and replaces its extras.
            pIntent = PendingIntent.getActivity(
                    context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget);

        views.setTextViewText(R.id.text1, String.valueOf(unreadCount));

        if (unreadCount <= 0)
            views.setViewVisibility(R.id.text1, View.GONE);
        else
            views.setViewVisibility(R.id.text1, View.VISIBLE);

        views.setViewVisibility(R.id.label, View.VISIBLE);

        if (pIntent != null) {
            views.setOnClickPendingIntent(R.id.widget, pIntent);
            Log.d(TAG, "set pending intent: "+pIntent.toString());
        }

        return views;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        Log.d(TAG, "onUpdate");

        PendingIntent pIntent;
        {
            Intent i = new Intent(context, ConversationListActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pIntent = PendingIntent.getActivity(
                    context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // These are fresh views that set only the click handler. The count text and its visibility
        // stay as the layout defines them until one of the builders is used.
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget);
        views.setOnClickPendingIntent(R.id.widget, pIntent);

        // One RemoteViews object is applied to every widget instance in the array.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
