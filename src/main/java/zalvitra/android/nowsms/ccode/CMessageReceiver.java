package zalvitra.android.nowsms.ccode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.apache.commons.io.WakefulIntentService;

public class CMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The copy keeps the received action and extras while redirecting it to
		// CWakeFulWorkReceiverService.
		final Intent workIntent = new Intent(intent);
		workIntent.setClass(context, CWakeFulWorkReceiverService.class);
		// The broadcast's result code (a sent confirmation's outcome) goes along as an extra.
		workIntent.putExtra(CWakeFulWorkReceiverService.EXTRA_RESULT_CODE, getResultCode());
		
		//Start the new Wakeful Service 
		WakefulIntentService.sendWakefulWork(context, workIntent);
	}

}
