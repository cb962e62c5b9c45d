package zalvitra.android.nowsms.smspopup.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.smspopup.provider.SmsMmsMessage;

/**
 * The popup of a received message: its sender and body over whatever is on screen, and a button that closes it.
 */
public class SmsPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup);
        SmsMmsMessage message = new SmsMmsMessage(this, getIntent().getExtras());
        ((TextView) findViewById(R.id.fromTextView)).setText(message.getSender());
        ((TextView) findViewById(R.id.messageTextView)).setText(message.getMessageBody());
        findViewById(R.id.btn__close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
