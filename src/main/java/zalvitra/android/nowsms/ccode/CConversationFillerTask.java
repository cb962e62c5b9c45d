/*
 * Refreshes one contact on a background thread, then shows its name and avatar in a list row's
 * views on the UI thread. The adapter starts one task for each row bind whose contact needs an
 * update. It tags the name view with that contact, so a late result can tell whether the row still
 * belongs to it.
 */
package zalvitra.android.nowsms.ccode;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import zalvitra.android.nowsms.lib.apis.Contact;

/**
 * The Object parameters are not used. The Bitmap result is the contact's avatar, which is passed
 * to onPostExecute.
 */
public class CConversationFillerTask extends AsyncTask<Object,Void,Bitmap> {

    private Contact contact = null;
    private Context context = null;
    private ImageView ivContact = null;
    private TextView tvContactName = null;

    public CConversationFillerTask(Context context,Contact contact,ImageView ivContact,TextView tvContactName){
        super();
        this.context = context;
        this.contact = contact;
        this.ivContact = ivContact;
        this.tvContactName = tvContactName;

    }

    @Override
    protected Bitmap doInBackground(Object... objects) {
        // This runs off the UI thread, so the contact update and avatar load do not block list
        // scrolling.
        contact.update(context, true, true);
        return contact.getAvatar(context);
    }

    @Override
    protected void onPostExecute(Bitmap aVoid) {
        super.onPostExecute(aVoid);
        // If either view is null, or the row has since been bound to another contact, the contact
        // is still updated but nothing is displayed.
        if(tvContactName != null && ivContact != null && tvContactName.getTag() == contact) {
            tvContactName.setText(contact.getDisplayName());
            ivContact.setImageBitmap(aVoid);
        }//if
    }
}
