/*
 * Receives a broadcast and only logs it, adding the extras bundle when one is present.
 */
package zalvitra.android.nowsms.ccode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class RefundBroadcasterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("nowsms", "[RefundBroadcasterReceiver.java:13]- Ricevuto Refund");
        Bundle b = intent.getExtras();
        // getExtras returns null when the intent carries no extras.
        if (b!=null) {
            Log.i("nowsms", "[RefundBroadcasterReceiver.java:19]- Bundle: " + b.toString());
        }
    }
}
