/*
 * Holds the views of one conversation list row in public fields, so an adapter can look them up
 * once and reuse them. It has no behaviour of its own.
 */
package zalvitra.android.nowsms.ccode.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;

public class ConversationViewHolder {
    public EmojiconTextView tvBody;
    public TextView tvDate;
    public TextView tvDraft;
    public TextView tvPerson;
    public Button undoButton;
    public RelativeLayout rootLayout;
    public TextView tvCount;
    public ImageView ivPhoto;
    public LinearLayout separatorLayout;
}
