/*
 * Callback that receives a chosen color together with the related view.
 */
package zalvitra.android.nowsms.ccode;

import android.view.View;

public interface ColorSelectedHandler {
    public abstract void onColorSelected(View v, int color);
}
