/*
 * Holds the device owner's contact photo as one shared, rounded bitmap. init loads it on a pool
 * thread, and getProfilePicture returns null until that load finishes. If the owner has no photo,
 * the default contact picture is rounded and used instead.
 */
package zalvitra.android.nowsms.ccode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import zalvitra.android.nowsms.R;

public class Profile {
    /**
     * Volatile, so that UI-thread readers see the bitmap written by the background load.
     */
    private volatile Bitmap ownerPhoto;
    private static Profile instance;

    private Profile() {
    }

    public void init(final Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                getOwnerBitmap(context);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public Bitmap getProfilePicture() {
        return ownerPhoto;
    }

    private Bitmap getOwnerBitmap(Context context) {
        // Loads the photo only once; later calls return the cached bitmap.
        if (ownerPhoto == null) {
            Bitmap photo = CUtils.openPhoto(context, CUtils.getOwnerId(context));
            if (photo == null) {
                photo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_contact_picture);
            }
            ownerPhoto = CUtils.roundCorner(photo, 100.0F);
        }
        return ownerPhoto;
    }

    public static Profile i() {
        if (instance == null) {
            instance = new Profile();
        }
        return instance;
    }
}
