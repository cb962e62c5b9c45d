/*
 * Posts popup notifications, and when the screen turns off, re-posts without vibration or sound
 * the ones posted while it was on, provided their message is still unread. init must run first,
 * because it stores the context that notify uses and registers a receiver for screen-on and
 * screen-off broadcasts. The pending list is shared between notify and that receiver, and both
 * touch it only while holding this instance's lock.
 */
package zalvitra.android.nowsms.ccode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import zalvitra.android.nowsms.smspopup.provider.SmsMmsMessage;
import zalvitra.android.nowsms.smspopup.util.ManageNotification;
import zalvitra.android.nowsms.smspopup.util.SmsPopupUtils;

import java.util.ArrayList;

public class CNotificationManager {

	private Context context;
	private ArrayList<ManageNotification.PopupNotification> pendingNotifications = new ArrayList<ManageNotification.PopupNotification>();

	private static CNotificationManager instance = null;
	
	public static CNotificationManager i()
	{
		if(instance == null )
			instance = new CNotificationManager();
		
		return instance;
	}


	public void init(final Context context) {
		this.context = context;

		BroadcastReceiver screenOnOffReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				synchronized(CNotificationManager.this) {
					// Screen-on broadcasts are registered as well but do nothing here.
					if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

						ArrayList<SmsMmsMessage> unreadMessages = SmsPopupUtils.getUnreadMessages(context);

						if (unreadMessages != null) {
							for (ManageNotification.PopupNotification p : pendingNotifications) {
								boolean notify = false;

								for (SmsMmsMessage m : unreadMessages) {
									// A pending notification is re-posted only if its message id
									// appears among the current unread messages.
									if (m.getMessageId() == p.getSmsMmsMessage().getMessageId()) {
										notify = true;
									}
								}

								if (notify) {
									p.disableVibrationAndSound();
									p.notify(context, 1337);
								}
							}
						}

						// Cleared on every screen-off, even when the unread query returned null,
						// so each stored notification is re-posted at most once.
						pendingNotifications.clear();
					}
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(screenOnOffReceiver, intentFilter);
	}

	public void notify(ManageNotification.PopupNotification notification) {

		synchronized (this) {
			notification.notify(context, 1337);

			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

			// Notifications posted while the screen is off are not kept.
			if (powerManager.isScreenOn()) {
				pendingNotifications.add(notification);
			} 
		}
	}
}
