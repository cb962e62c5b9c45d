/*
 * Lists the products that CHelper offers. Each row shows an icon, a title, a description and a
 * button that either starts a purchase or, when the product is owned, shows as installed. Purchase
 * results arrive in onActivityResult and go to CHelper first. A thanks dialog appears when the
 * response code is 0, and the list is then refreshed so ownership states are redrawn. The adapter
 * keeps no list of its own; it reads the count and the items from the CHelper singleton each time.
 */
package zalvitra.android.nowsms.ccode.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.ccode.CHelper;
import zalvitra.android.nowsms.ccode.Product;
import zalvitra.android.nowsms.ccode.ResultOk;
import zalvitra.android.nowsms.ccode.ui.fragment.ThanksDialog;

public class CStoreActivty extends FragmentActivity {

    private ListView listView;
    private CStoreAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cstore);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new CStoreAdapter(this);
        listView.setAdapter(adapter);
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Overridden without calling super, so nothing is written to the bundle, not even the view
     * state the base class would save.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if(!CHelper.i().onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // The dialog depends only on the response code in the intent. A null intent gives -1, so a
        // result without data skips it.
        if(getResponseCodeFromIntent(data) == 0) {
            ThanksDialog thanksDialog = new ThanksDialog();
            thanksDialog.show(getFragmentManager(), "");
        }
        // Refreshing makes getView call ownProduct again, so a product just bought shows as
        // installed.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * A null intent or no extras gives -1, and extras without RESPONSE_CODE give 0. An Integer 7
     * gives 7, a Long 7L gives 7 after narrowing, and a String value gives -1. So a missing code
     * counts the same as 0.
     */
    private int getResponseCodeFromIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return -1;
        }
        Object code = intent.getExtras().get("RESPONSE_CODE");
        int intCode;
        if (code == null) {
            intCode = 0;
        } else if (code instanceof Integer) {
            intCode = ((Integer) code).intValue();
        } else if (code instanceof Long) {
            intCode = (int) ((Long) code).longValue();
        } else {
            intCode = -1;
        }
        return intCode;
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Builds the product rows straight from CHelper, with no cached data.
     */
    private class CStoreAdapter extends BaseAdapter {
        private Context context;

        public CStoreAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Both the count and the items are read from CHelper on each call, so
            // notifyDataSetChanged reflects its current product list.
            return CHelper.i().getProductsSize();
        }

        @Override
        public Product getItem(int position) {
            return CHelper.i().getProductAtIndex(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the row ID, so IDs follow list order rather than the product.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and convertView is ignored, so nothing carries
            // over from a recycled row.
            final View view = View.inflate(this.context, R.layout.cstore_item, null);
            final Product product = getItem(position);
            ImageView ivIcon = (ImageView) view.findViewById(R.id.imageView);
            ivIcon.setImageResource(product.getIconResource());
            TextView titleTextView = (TextView) view.findViewById(R.id.title_tv);
            // Strips a fixed suffix from the product title before showing it.
            titleTextView.setText(product.getTitle().replace("(Now SMS)", ""));
            TextView descTextView = (TextView) view.findViewById(R.id.desc_tv);
            descTextView.setText(product.getDescription());
            final Button priceTextView = (Button) view.findViewById(R.id.price_tv);
            priceTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the purchase for this row's SKU with this activity, whose
                    // onActivityResult then receives the outcome.
                    CHelper.i().purchase(CStoreActivty.this, product.getSku());
                }
            });
            // An owned product gets a disabled button labelled installed, so it cannot be bought
            // again. Otherwise the button shows the price.
            if (CHelper.i().ownProduct(product.getSku()) instanceof ResultOk) {
                priceTextView.setEnabled(false);
                priceTextView.setText(CStoreActivty.this.getString(R.string.btn_cstore_installed));
            } else {
                priceTextView.setEnabled(true);
                priceTextView.setText(product.getPrice());
            }
            return view;
        }
    }
}
