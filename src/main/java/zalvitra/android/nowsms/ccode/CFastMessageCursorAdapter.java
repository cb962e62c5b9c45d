/*
 * Binds a list of Message objects to chat-style rows. Types 1 and 132 use the incoming layout and
 * every other type uses the outgoing one, and getItemViewType reports the same split, so a
 * recycled row always has the layout that matches its item. getView creates a row once and caches
 * its child views in a ViewHolder tag. On every call it then resets each view's text, colours,
 * sizes, visibility and listeners, because a recycled row still carries the previous message's
 * state. Photos open the message's content intent, rows with neither body nor picture get a
 * download button, and bodies holding a vCard get an import button.
 */
package zalvitra.android.nowsms.ccode;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.haarman.listviewanimations.ArrayAdapter;
import com.rockerhieu.emojicon.EmojiconTextView;

import zalvitra.android.nowsms.Converter;
import zalvitra.android.nowsms.Message;
import zalvitra.android.nowsms.MessageProvider;
import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.gui.activity.ConversationListActivity;

import java.util.ArrayList;

public class CFastMessageCursorAdapter extends ArrayAdapter<Message> {
    /**
     * Selection clause that matches rows whose fifth joined-projection column is not 3. The IS
     * NULL branch is needed because in SQL a NULL compared with != 3 is not true, so rows with
     * NULL there would otherwise be dropped.
     */
    public static final String WHERE = "(" + Message.PROJECTION_JOIN[4] + " != 3 OR " + Message.PROJECTION_JOIN[4] + " IS NULL)";
    /**
     * Child views are looked up once per inflated row and kept as the row's tag, so rebinding a
     * recycled row needs no further findViewById calls.
     */
    private static class ViewHolder {
        public Button btnDownload,btnImport;
        public ImageView contactBadge;
        LinearLayout contentLayout;
        ImageView ivDelivery,ivPhoto;
        RelativeLayout rootLayout;
        EmojiconTextView tvBody;
        TextView tvDate, tvDraft;
        Button undoButton;
        public View vPending;
    }
    /**
     * Badge picture for incoming rows; until setContactBitmap is called it is null and the badge
     * shows no bitmap.
     */
    private Bitmap contactBmp;
    private Context context;
    private boolean convertNCR;
    
    public CFastMessageCursorAdapter(Context context, ArrayList<Message> messages) {
        super(messages);
        this.context = context;
        // Read only once here, so a change to this setting reaches only adapters created
        // afterwards.
        this.convertNCR = CUtils.decodeDecimalNCR(context);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), since
        // ListView keeps a separate recycle pool for each type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Types 1 and 132 are the ones getView inflates with the incoming layout, so they share
        // view type 1, and any other type, such as 2 or 6, gets 0. Keeping this split identical to
        // the inflate switch is what makes a passed-in convertView carry the right layout.
        Message message = getItem(position);
		switch (message.getType()) {
	        case 1:
	            return 1;
	        case 132:
	            return 1;
	    }
		
		return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Message m = getItem(position);
        int t = m.getType();
        // Only brand-new rows are inflated. For example, type 132 gets the incoming item and type
        // 6 the outgoing one, matching getItemViewType.
        if (convertView == null) {
            switch (t) {
                case 1:
                    convertView = View.inflate(context, R.layout.messagelist_in_item, null);
                    break;
                case 2:
                    convertView = View.inflate(context, R.layout.messagelist_out_item, null);
                    break;
                case 3:
                    convertView = View.inflate(context, R.layout.messagelist_out_item, null);
                    break;
                case 4:
                    convertView = View.inflate(context, R.layout.messagelist_out_item, null);
                    break;
				case 6:
                    convertView = View.inflate(context, R.layout.messagelist_out_item, null);
                    break;
                case 128:
                    convertView = View.inflate(context, R.layout.messagelist_out_item, null);
                    break;
                case 132:
                    convertView = View.inflate(context, R.layout.messagelist_in_item, null);
                    break;
                default:
                    convertView = View.inflate(context, R.layout.messagelist_out_item, null);
                    break;
            }
            ViewHolder holder = new ViewHolder();
            holder.tvBody = (EmojiconTextView) convertView.findViewById(R.id.body);
            holder.tvDate = (TextView) convertView.findViewById(R.id.date);
            holder.tvDraft = (TextView) convertView.findViewById(R.id.draft);
            holder.ivPhoto = (ImageView) convertView.findViewById(R.id.picture);
            holder.vPending = convertView.findViewById(R.id.pending);
	        holder.contactBadge = (ImageView) convertView.findViewById(R.id.contact_photo);
	        holder.btnDownload = (Button) convertView.findViewById(R.id.btn_download_msg);
            holder.btnImport = (Button) convertView.findViewById(R.id.btn_import_contact);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
            holder.ivDelivery = (ImageView) convertView.findViewById(R.id.iv_delivery);

            // Stored as the tag so that later calls receiving this recycled view reuse the
            // lookups.
            convertView.setTag(holder);
        }
        
        ViewHolder holder = (ViewHolder)convertView.getTag();
        
     // Set Background and Text Color
        holder.tvBody.setTextColor(ThemeManager.i().getCurrentThemeTextColor(context));
        holder.tvDate.setTextColor(ThemeManager.i().getCurrentThemeTextColor(context));
        
        // Type 6 shows the failure icon. Further down, a received delivery report can replace it;
        // otherwise it stays.
        if (m.getType() == 6) {
            holder.ivDelivery.setImageResource(R.drawable.ic_list_alert_sms_failed);
            holder.ivDelivery.setVisibility(View.VISIBLE);
        } else {
            holder.ivDelivery.setVisibility(View.GONE);
        }

        // Set text Sizes
        holder.tvBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizeHelper.getMessageMessageTextSize(context));
        holder.tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizeHelper.getMessageTimeStampTextSize(context));

        // Theme colours and text sizes are read again on every bind, so a theme or size change
        // shows on the next rebind without recreating rows.
        holder.contentLayout.setBackgroundColor(ThemeManager.i().getCurrentBackgroundColor(context));

        String subject = m.getSubject();
        if (subject != null) {
            subject = ": " + subject;
        }
        
        // Stays GONE unless type 4 sets it. It is applied once after the switch, so every row,
        // recycled or not, gets an explicit pending state.
        int pendingVisibility = View.GONE;
        // Only case 3, a draft, shows the draft label.
        holder.tvDraft.setVisibility(View.GONE);
        switch (t) {
            // Type 4 makes the pending view visible and then falls through into the outgoing
            // cases, so it also gets the profile picture and a right-aligned body.
            case 4:
                pendingVisibility = View.VISIBLE;
            case 2:
            case 6:
            case 128:
                holder.contactBadge.setImageBitmap(Profile.i().getProfilePicture());
                holder.tvBody.setGravity(Gravity.RIGHT);
                break;
            case 3:
                holder.tvDraft.setVisibility(View.VISIBLE);
                holder.tvDraft.setTextColor(ThemeManager.i().getCurrentThemeTextColor(context));
                holder.contactBadge.setImageBitmap(Profile.i().getProfilePicture());
                holder.tvBody.setGravity(Gravity.RIGHT);
                break;
            // Any other type, including incoming 1 and 132, gets the contact bitmap and a
            // left-aligned body.
            default:
                holder.vPending.setVisibility(View.GONE);
                holder.contactBadge.setImageBitmap(contactBmp);
                holder.tvBody.setGravity(Gravity.LEFT);
                break;
        }

        holder.vPending.setVisibility(pendingVisibility);
        
        // A read value of 0 marks the message unread: bold body and the unread card colour. Both
        // branches set the typeface and the colour, so a recycled row never keeps the other state.
        if (m.getRead() ==0 ) {
            holder.tvBody.setTypeface(null,  Typeface.BOLD);
            holder.rootLayout.setBackgroundColor(ThemeManager.i().getCurrentThemeUnreadCardColor(context));
        } else {
            holder.tvBody.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            holder.rootLayout.setBackgroundColor(ThemeManager.i().getCurrentThemeCardColor(context));
        }

        long time = m.getDate();
        holder.tvDate.setText(ConversationListActivity.getDate(context, time));

        Bitmap pic = m.getPicture();

        if (pic != null) {
            // Reference comparison with the shared Message.BITMAP_PLAY object. Only that exact
            // instance shows the play-button resource; any other bitmap is shown as it is.
            if (pic == Message.BITMAP_PLAY) {
                holder.ivPhoto.setImageResource(R.drawable.mms_play_btn);
            } else {
            holder.ivPhoto.setImageBitmap(pic);
           }
            holder.ivPhoto.setVisibility(View.VISIBLE);
            // Captured as final for the listener; when it is null, a tap does nothing.
            final Intent i = m.getContentIntent();
           holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
               
               public void onClick(View v) {
                   if (i != null)
                       try {
                           // resolveActivity is checked first, so a missing handler gives a toast
                           // instead of an ActivityNotFoundException. Any other exception from
                           // starting is printed and swallowed.
                           if (i.resolveActivity(context.getPackageManager()) !=  null) {
                               context.startActivity(i);
                           }
                           else {
                               Toast.makeText(context, "Application not available.", Toast.LENGTH_LONG).show();
                           }
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
               }
           });
            holder.ivPhoto.setOnLongClickListener(m.getSaveAttachmentListener(context));
        } else {
            holder.ivPhoto.setVisibility(View.GONE);
            // The click listener is cleared so that a hidden, recycled image cannot launch an
            // earlier message's intent.
            holder.ivPhoto.setOnClickListener(null);
        }
        CharSequence text = m.getBody();
        
        // With neither body nor picture there is nothing to display, so the row offers the
        // download button instead.
        if (text == null && pic == null) {
        	final Button btn = holder.btnDownload;
	        btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent();
                        // Explicitly targets the system MMS TransactionService with the message
                        // URI and type 1. startService returns null when no such service exists,
                        // and that triggers the fallback below.
                        i.setClassName("com.android.mms", "com.android.mms.transaction.TransactionService");
                        i.putExtra("uri", m.getUri().toString());
                        i.putExtra("type", 1);
                        ComponentName cn = context.startService(i);

                        if (cn != null) {
                            // Disabled once the service has started, to block repeated requests.
                            // Because the button is recycled, it is re-enabled on every bind
                            // further down.
                            btn.setEnabled(false);
                            btn.setText(R.string.downloading_);
                        } else {
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://mms-sms/conversations/" + m.getThreadId()));
                            if (viewIntent.resolveActivity(context.getPackageManager()) !=  null) {
                                context.startActivity(Intent.createChooser(viewIntent, context.getString(R.string.view_mms)));
                            }
                            else {
                                Toast.makeText(context, "Application not available.", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (SecurityException e) {
                    	// Raised when the service refuses to be started by this caller.
                    	Toast.makeText(context, R.string.error_start_mms_download, Toast.LENGTH_LONG).show();
                    }
                }
            });
            holder.btnDownload.setVisibility(View.VISIBLE);
            holder.btnDownload.setEnabled(true);
        } else {
            holder.btnDownload.setVisibility(View.GONE);
        }

        if (text == null) {
            // INVISIBLE rather than GONE, so the body still keeps its space in the row. The import
            // button is hidden because there is no text to scan.
            holder.tvBody.setVisibility(View.INVISIBLE);
            holder.btnImport.setVisibility(View.GONE);
        } else {
            // Converts decimal numeric character references in the body, such as "&#233;", into
            // the characters they name.
            if (convertNCR)
                    text = Converter.convertDecNCR2Char(text).toString();
            holder.tvBody.setText(text);
            
            // A delivery report overrides any failure icon set above. Without one, only rows other
            // than type 6 hide the icon, so a failed message keeps its failure icon.
            if (m.hasReceivedDeliveryReport()) {
                holder.ivDelivery.setImageResource(R.drawable.ic_sms_mms_delivered);
                holder.ivDelivery.setVisibility(View.VISIBLE);
            } else if (m.getType() != 6) {
                holder.ivDelivery.setVisibility(View.GONE);
            }
            
            holder.tvBody.setVisibility(View.VISIBLE);
	        String stext = text.toString();
	        // The import button appears only when both markers are present. It opens this message
	        // through MessageProvider as text/x-vcard; for example, id 42 becomes CONTENT_URI with
	        // /42 appended.
	        if (stext.contains("BEGIN:VCARD") && stext.contains("END:VCARD")) {
	        	stext = stext.replaceAll(".*BEGIN:VCARD","BEGIN:VCARD");
		        stext = stext.replaceAll("END:VCARD.*","END:VCARD");
	
	            holder.btnImport.setVisibility(View.VISIBLE);
	            holder.btnImport.setOnClickListener(new View.OnClickListener() {
	                
	                @Override
	                public void onClick(View v) {
	                 Intent i = new Intent(Intent.ACTION_VIEW);
	                 Uri uri = ContentUris.withAppendedId(MessageProvider.CONTENT_URI, m.getId());
	                 i.setDataAndType(uri, "text/x-vcard");
	                 
	                 try {
	                	 // A missing handler gives the "Application not available" toast, while an
	                	 // exception during the start gives a toast naming the vCard type.
	                	 if (i.resolveActivity(context.getPackageManager()) != null) {
	                		 context.startActivity(i);
	                	 }
	                	 else {
	                		 Toast.makeText(context, "Application not available.", Toast.LENGTH_LONG).show();
	                	 }
	                 } catch (Exception e) {
	                 	Toast.makeText(context, "Activity not found: " + "text/x-vcard", Toast.LENGTH_LONG).show();
	                 }
	                }
	            });
	        } else {
	        	// Hidden for bodies without a vCard, so a recycled row does not keep the previous
	        	// message's button.
	        	holder.btnImport.setVisibility(View.GONE);
	        }
        }

        return convertView;
    }

    /**
     * Only stores the bitmap. Rows already on screen show it after their next bind, since nothing
     * here refreshes the list.
     */
    public void setContactBitmap(Bitmap contactDrawable) {
		this.contactBmp = contactDrawable;
	}
}
