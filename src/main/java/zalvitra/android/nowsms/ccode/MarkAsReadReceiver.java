/*
 * Handles a mark-as-read broadcast. It forwards the broadcast's extras to SmsPopupUtilsService as
 * wakeful work, then refreshes the home-screen widget with the views that
 * WidgetProvider.getRemoteViews builds for argument 0. Finally it cancels the notification with id
 * 1337.
 */
package zalvitra.android.nowsms.ccode;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import zalvitra.android.nowsms.WidgetProvider;
import zalvitra.android.nowsms.smspopup.service.SmsPopupUtilsService;

import org.apache.commons.io.WakefulIntentService;

public class MarkAsReadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent markAsReadIntent = new Intent(context, SmsPopupUtilsService.class);
        markAsReadIntent.setAction("zalvitra.android.nowsms.smspopup.smspopup.ACTION_MARK_MESSAGE_READ");
        // Copies every extra so the service sees exactly what the sender attached.
        markAsReadIntent.putExtras(intent.getExtras());
        WakefulIntentService.sendWakefulWork(context, markAsReadIntent);

        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(new ComponentName(context, WidgetProvider.class),
                WidgetProvider.getRemoteViews(context, 0));

        final NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1337);
    }
}
