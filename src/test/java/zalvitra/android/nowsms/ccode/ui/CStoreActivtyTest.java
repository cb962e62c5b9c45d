/*
 * Checks the in-app store screen: its three product rows and their price buttons, how a recorded
 * purchase turns a button into the disabled installed state, and which activity results bring up
 * the thanks dialog. Ownership comes from IabHelper.recordPurchase followed by CHelper.i().init,
 * and the test that records purchases refunds them in finally.
 */
package zalvitra.android.nowsms.ccode.ui;

import static host.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.ccode.CHelper;
import zalvitra.android.nowsms.ccode.ResultOk;
import zalvitra.android.nowsms.ccode.ui.fragment.ThanksDialog;
import zalvitra.android.nowsms.ccode.util.IabHelper;

@RunWith(RobolectricTestRunner.class)
public class CStoreActivtyTest {

    /**
     * Each call builds a fresh row with no convertView, so it shows the ownership state at the
     * moment of the call, which the refund checks rely on.
     */
    private static View row(CStoreActivty store, int position) {
        ListView list = (ListView) store.findViewById(R.id.listview);
        return list.getAdapter().getView(position, null, list);
    }

    private static Button button(View row) {
        // The price_tv view is a Button: its text is the price or the installed label, and its
        // enabled state tells whether it can still be bought.
        return (Button) row.findViewById(R.id.price_tv);
    }

    @Test
    public void listsTheThreeProductsWithTheirPrices() {
        CStoreActivty store = Robolectric.buildActivity(CStoreActivty.class).setup().get();

        assertEquals(3, ((ListView) store.findViewById(R.id.listview)).getAdapter().getCount());
        View premium = row(store, 0);
        // Titles are compared with their trailing space.
        assertEquals("Premium ", text(premium, R.id.title_tv));
        assertEquals("Create your own colour theme", text(premium, R.id.desc_tv));
        assertEquals("$1.99", button(premium).getText().toString());
        assertTrue(button(premium).isEnabled());
        assertEquals("Blue emoji ", text(row(store, 1), R.id.title_tv));
        assertEquals("Classic emoji ", text(row(store, 2), R.id.title_tv));
        // The picture is checked by the resource it was created from.
        assertEquals(R.drawable.emoji_blue,
                shadowOf(((ImageView) row(store, 1).findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void buyingEndsUnpaidAndLeavesTheProductUnowned() {
        CStoreActivty store = Robolectric.buildActivity(CStoreActivty.class).setup().get();
        // The buy click does not end paid, so the blue set stays unowned and its button keeps the
        // price and stays enabled.
        button(row(store, 1)).performClick();

        assertFalse(CHelper.i().ownProduct(CHelper.SKU_EMOJI_BLUE_SET) instanceof ResultOk);
        assertEquals("$0.99", button(row(store, 1)).getText().toString());
        assertTrue(button(row(store, 1)).isEnabled());
    }

    @Test
    public void purchasesOnRecordShowInstalledAfterAStartAndARefundEndsOnlyItsOwn() {
        try {
            IabHelper.recordPurchase(CHelper.SKU_PREMIUM);
            IabHelper.recordPurchase(CHelper.SKU_EMOJI_BLUE_SET);
            CHelper.i().init(RuntimeEnvironment.getApplication());
            CStoreActivty store = Robolectric.buildActivity(CStoreActivty.class).setup().get();
            // Rows 0 and 1, the two recorded products, show the installed label and are disabled;
            // row 2 stays enabled.
            for (int i = 0; i < 2; i++) {
                assertEquals(store.getString(R.string.btn_cstore_installed), button(row(store, i)).getText().toString());
                assertFalse(button(row(store, i)).isEnabled());
            }
            assertTrue(button(row(store, 2)).isEnabled());

            // Refunding premium re-enables row 0 with its price while row 1 stays installed, so a
            // refund ends only its own product.
            CHelper.i().refund(CHelper.SKU_PREMIUM);
            assertEquals("$1.99", button(row(store, 0)).getText().toString());
            assertTrue(button(row(store, 0)).isEnabled());
            assertFalse(button(row(store, 1)).isEnabled());

            // Gone from the record too: the next start does not bring it back.
            CHelper.i().init(RuntimeEnvironment.getApplication());
            assertFalse(CHelper.i().ownProduct(CHelper.SKU_PREMIUM) instanceof ResultOk);
            assertTrue(CHelper.i().ownProduct(CHelper.SKU_EMOJI_BLUE_SET) instanceof ResultOk);
        } finally {
            // Both refunds run in finally; premium is refunded again here as part of cleanup.
            CHelper.i().refund(CHelper.SKU_PREMIUM);
            CHelper.i().refund(CHelper.SKU_EMOJI_BLUE_SET);
        }
    }

    private static ThanksDialog thanksAfter(Intent result) {
        CStoreActivty store = Robolectric.buildActivity(CStoreActivty.class).setup().get();
        // The result arrives with request code 101101 and RESULT_OK, and the looper is idled so
        // the dialog's fragment is added before it is looked up by the empty tag.
        shadowOf(store).callOnActivityResult(101101, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when no thanks dialog was added.
        return (ThanksDialog) store.getFragmentManager().findFragmentByTag("");
    }

    @Test
    public void aResultWithResponseCodeZeroShowsTheThanks() {
        ThanksDialog thanks = thanksAfter(new Intent().putExtra("RESPONSE_CODE", 0));

        assertTrue(thanks.getDialog().isShowing());
    }

    @Test
    public void onlyAResponseCodeThatReadsZeroThanks() {
        // A long 0 and a result with purchase data but no response code both bring the thanks; an
        // int 1, the string "0", an empty intent and a null intent do not.
        assertTrue(thanksAfter(new Intent().putExtra("RESPONSE_CODE", 0L)).getDialog().isShowing());
        assertTrue(thanksAfter(new Intent().putExtra("INAPP_PURCHASE_DATA", "{}")).getDialog().isShowing());
        assertNull(thanksAfter(new Intent().putExtra("RESPONSE_CODE", 1)));
        assertNull(thanksAfter(new Intent().putExtra("RESPONSE_CODE", "0")));
        assertNull(thanksAfter(new Intent()));
        assertNull(thanksAfter(null));
    }
}
