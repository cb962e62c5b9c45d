/*
 * Binds Conversation items into conversation-list rows, reusing recycled views and keeping their
 * child lookups in a ConversationViewHolder stored as the row's tag. Every bind reapplies text
 * sizes, typefaces, theme colors and the draft marker, because a recycled row still carries the
 * previous item's state. The contact's name and avatar are set at once when the contact is
 * current. Otherwise CConversationFillerTask sets them later, guarded by the name view's tag. Item
 * ids are thread ids.
 */
package zalvitra.android.nowsms.ccode;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haarman.listviewanimations.ArrayAdapter;
import com.rockerhieu.emojicon.EmojiconTextView;

import zalvitra.android.nowsms.Conversation;
import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.ccode.ui.ConversationViewHolder;
import zalvitra.android.nowsms.gui.activity.ConversationListActivity;
import zalvitra.android.nowsms.lib.apis.Contact;

import java.util.ArrayList;

public class CFastConversationCursorAdapter extends ArrayAdapter<Conversation> {
    
    private Context context = null;

    public CFastConversationCursorAdapter(Context context,ArrayList<Conversation> items) {
        super(items);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View convertView = view;
        // A new row is inflated without a parent only when the list offers no view to recycle.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.conversationlist_item, null);
        }
        // The holder is built once for each inflated row, and later binds reuse its cached
        // findViewById results.
        ConversationViewHolder holder = (ConversationViewHolder) convertView.getTag();
        if(holder == null){
            holder = new ConversationViewHolder();
            holder.tvPerson = (TextView) convertView.findViewById(R.id.addr);
            holder.tvCount = (TextView) convertView.findViewById(R.id.count);
            holder.tvBody = (EmojiconTextView) convertView.findViewById(R.id.body);
            holder.tvDraft = (TextView) convertView.findViewById(R.id.draft);
            holder.tvDate = (TextView) convertView.findViewById(R.id.date);
            holder.ivPhoto = (ImageView) convertView.findViewById(R.id.photo);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.front);
            holder.separatorLayout = (LinearLayout) convertView.findViewById(R.id.separator);
            convertView.setTag(holder);
        }//if
        // Sizes are read from TextSizeHelper on every bind, so a changed text-size setting shows
        // up as rows rebind.
        holder.tvBody.setTextSize(TypedValue.COMPLEX_UNIT_SP,TextSizeHelper.getConversationMessageTextSize(this.context));
        holder.tvCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizeHelper.getConversationCountTextSize(this.context));
        holder.tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizeHelper.getConversationTimeStampTextSize(this.context));
        holder.tvPerson.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizeHelper.getConversationTitleTextSize(this.context));

        Conversation conversation = getItem(position);
        Contact contact = conversation.getContact();

        // Contacts that need an update are loaded on the thread pool, so several rows can load in
        // parallel. The task fills in the name and avatar when it finishes, if the row still shows
        // that contact (the name view's tag).
        holder.tvPerson.setTag(contact);
        if (contact.needUpdate()){
            new CConversationFillerTask(context,contact,holder.ivPhoto,holder.tvPerson).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // When the contact needs no update, the avatar and name are set at once. In the async
            // branch the row keeps its previous content until the task finishes.
            holder.ivPhoto.setImageBitmap(contact.getAvatar(context));
            holder.tvPerson.setText(contact.getDisplayName());
        }//if

        int count = conversation.getCount();
        // A negative count shows an empty text, while 0 shows "0".
        if (count < 0) {
            holder.tvCount.setText("");
        } else {
            holder.tvCount.setText("" + count);
        }

        // A read value of 0 marks the conversation as unread. Both branches set the typefaces and
        // background, so a recycled row never keeps the other style.
        if (conversation.getRead() == 0) {
            holder.tvPerson.setTypeface(null, Typeface.BOLD);
            holder.tvBody.setTypeface(null, Typeface.BOLD);
            holder.rootLayout.setBackgroundColor(ThemeManager.i().getCurrentThemeUnreadCardColor(context));
        } else {
            holder.tvPerson.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            holder.tvBody.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            holder.rootLayout.setBackgroundColor(ThemeManager.i().getCurrentThemeCardColor(context));
        }

        // Colors are fetched from ThemeManager on every bind, so a theme change applies to
        // recycled rows.
        holder.tvDraft.setTextColor(ThemeManager.i().getCurrentThemeTextColor(context));
        holder.tvBody.setTextColor(ThemeManager.i().getCurrentThemeTextColor(context));
        holder.tvCount.setTextColor(ThemeManager.i().getCurrentThemeTextColor(context));
        holder.tvDate.setTextColor(ThemeManager.i().getCurrentThemeTextColor(context));
        holder.tvPerson.setTextColor(ThemeManager.i().getCurrentThemeTextColor(context));
        holder.separatorLayout.setBackgroundColor(ThemeManager.i().getCurrentThemeDividerColor(context));

        String text = conversation.getBody();
        // A null body is shown as the MMS placeholder string.
        if (text == null) {
            text = context.getString(R.string.mms_conversation);
            holder.tvBody.setText(text);
        } else {
            holder.tvBody.setText(text);
        }

        long time = conversation.getDate();

        holder.tvDate.setText(ConversationListActivity.getDate(context, time));

        // The draft marker is set visible or gone explicitly in both cases, because recycled rows
        // may still show it.
        if(DraftCacheManager.i().hasDraft(context, conversation.getThreadId())){
            holder.tvDraft.setVisibility(View.VISIBLE);
        }else{
            holder.tvDraft.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the conversation's thread id, not its position in the list.
        return getItem(position).getThreadId();
    }
}
