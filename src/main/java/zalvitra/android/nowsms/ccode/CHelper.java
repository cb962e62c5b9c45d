/*
 * Keeps app-wide in-app billing state for three fixed SKUs through a single, lazily created
 * instance. init builds the IabHelper and starts its asynchronous setup, and only a successful
 * setup clears the product list and runs getPurchases. That query fills products with the store
 * details that came back and marks purchased SKUs as ResultOk in ownedItems. purchase and refund
 * change ownedItems from their own asynchronous callbacks, so ownProduct reports ResultNo until a
 * matching callback has run. The activity hosting a purchase must pass its results to
 * onActivityResult, and onDestroy releases the helper.
 */
package zalvitra.android.nowsms.ccode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.ccode.util.IabHelper;
import zalvitra.android.nowsms.ccode.util.IabResult;
import zalvitra.android.nowsms.ccode.util.Inventory;
import zalvitra.android.nowsms.ccode.util.Purchase;
import zalvitra.android.nowsms.ccode.util.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;

public class CHelper {
    public static final String SKU_PREMIUM = "com.zalvitra.android.nowsms.premiumversion";
    public static final String SKU_EMOJI_BLUE_SET = "com.zalvitra.android.nowsms.setemojiblue";
    public static final String SKU_EMOJI_CLASSIC_SET = "com.zalvitra.android.nowsms.setemojiclassic";
    
    
    private IabHelper inAppHelper;
    private ArrayList<Product> products;
    private ArrayList<String> skuList;
    private HashMap<String, Result> ownedItems;
    
    private static CHelper instance = null;
    
	/**
	 * Synchronized so that concurrent first calls still create exactly one instance.
	 */
	public static synchronized CHelper i()
	{
		if(instance == null )
			instance = new CHelper();
		
		return instance;
	}
	
	private CHelper() {
		products = new ArrayList<Product>();
		skuList = new ArrayList<String>();
		skuList.add(SKU_PREMIUM);
		skuList.add(SKU_EMOJI_BLUE_SET);
		skuList.add(SKU_EMOJI_CLASSIC_SET);
		
		ownedItems = new HashMap<String, Result>();
		// Every known SKU starts as ResultNo, so ownProduct returns non-null for these three. For
		// any other SKU it returns null.
		ownedItems.put(SKU_PREMIUM, new ResultNo());
		ownedItems.put(SKU_EMOJI_BLUE_SET, new ResultNo());
		ownedItems.put(SKU_EMOJI_CLASSIC_SET, new ResultNo());
	}
	
	public void init(final Context context) {
	    //init in app billing helper
        String base64EncodedPublicKey = "YOUR_BASE64_PUBLIC_KEY_PART1";
        String base64EncodedPublicKey2 = "YOUR_BASE64_PUBLIC_KEY_PART2";
        String base64EncodedPublicKey3 = "YOUR_BASE64_PUBLIC_KEY_PART3";
        String base64EncodedPublicKey4 = "YOUR_BASE64_PUBLIC_KEY_PART4";
        String base64EncodedPublicKey5 = "YOUR_BASE64_PUBLIC_KEY_PART5";
		
        inAppHelper = new IabHelper(context, base64EncodedPublicKey+base64EncodedPublicKey2+
        		base64EncodedPublicKey3+base64EncodedPublicKey4+base64EncodedPublicKey5);

        // Setup finishes asynchronously. A failed setup leaves products and ownership untouched
        // and queries nothing.
        inAppHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                	products.clear();
                	
                	//verify existing purchases
                	getPurchases(context);
                }
            }
        });
	}
	
	/**
	 * Launches the store purchase flow with request code 101101. The result returns to the given
	 * Activity, which must hand it to onActivityResult here for this listener to run. A failure
	 * leaves ownership unchanged, and only the three known SKUs are ever recorded.
	 */
	public void purchase(Activity a, String value) {
		inAppHelper.launchPurchaseFlow(a, value, 101101, 
	       new IabHelper.OnIabPurchaseFinishedListener() {

	           public void onIabPurchaseFinished(IabResult result, 
   	              Purchase info) {

	               if (result.isFailure()) {
	                   return;
	               }
	               if (info.getSku().equals(SKU_PREMIUM))
	            	   ownedItems.put(SKU_PREMIUM, new ResultOk());
	               
	               if (info.getSku().equals(SKU_EMOJI_BLUE_SET))
	            	   ownedItems.put(SKU_EMOJI_BLUE_SET, new ResultOk());
	               
	               if (info.getSku().equals(SKU_EMOJI_CLASSIC_SET))
	            	   ownedItems.put(SKU_EMOJI_CLASSIC_SET, new ResultOk());
       }});
	}
	
	public void getPurchases(final Context context) {
		// The true argument asks for SKU details as well as purchases, and the Product entries
		// below are built from those details.
		inAppHelper.queryInventoryAsync(true, skuList, new IabHelper.QueryInventoryFinishedListener() {
		     public void onQueryInventoryFinished(IabResult result, Inventory inv) {
		    	 if (result.isSuccess()) {
		    		 // A null inventory despite a successful result is reported with a toast. Any
		    		 // exception from showing that toast is printed and ignored.
		    		 if (inv == null) {
		    			 try {
		    				 Toast.makeText(context, 
		    		    			"Unable to retrieve purchase. Please check your internet connection",
		    		    			Toast.LENGTH_LONG).show();
		    			} catch (Exception e) {
		    				e.printStackTrace();
		    			}
		    		 } else {
			    		 // Each SKU is handled the same way. A Product is added only when its
			    		 // details came back, so products holds at most three entries, in the
			    		 // order premium, blue, classic, each with its own icon. Ownership is set
			    		 // separately, from hasPurchase.
			    		 SkuDetails skuD_premium = inv.getSkuDetails(SKU_PREMIUM);
				    	 if (skuD_premium != null) {
				    		 Product product_premium = new Product(skuD_premium.getTitle(), 
				    				skuD_premium.getDescription(), skuD_premium.getSku(), skuD_premium.getPrice(), R.drawable.ic_launcher);
				    		 products.add(product_premium);
				    	 }
				    	 if (inv.hasPurchase(SKU_PREMIUM))
				    		 ownedItems.put(SKU_PREMIUM, new ResultOk());
				    	 
				    	 SkuDetails skuD_emoji_blue = inv.getSkuDetails(SKU_EMOJI_BLUE_SET);
				    	 if (skuD_emoji_blue != null) {
				    		 Product product_emoji_blue = new Product(skuD_emoji_blue.getTitle(), 
				    				skuD_emoji_blue.getDescription(), skuD_emoji_blue.getSku(), skuD_emoji_blue.getPrice(), R.drawable.emoji_blue);
				    		 products.add(product_emoji_blue);
				    	 }
				    	 if (inv.hasPurchase(SKU_EMOJI_BLUE_SET))
				    		 ownedItems.put(SKU_EMOJI_BLUE_SET, new ResultOk());
				    	 
				    	 SkuDetails skuD_emoji_classic = inv.getSkuDetails(SKU_EMOJI_CLASSIC_SET);
				    	 if (skuD_emoji_classic != null) {
				    		 Product product_emoji_classic = new Product(skuD_emoji_classic.getTitle(), 
				    				skuD_emoji_classic.getDescription(), skuD_emoji_classic.getSku(), skuD_emoji_classic.getPrice(), R.drawable.emoji_classic);
				    		 products.add(product_emoji_classic);
				    	 }
				    	 if (inv.hasPurchase(SKU_EMOJI_CLASSIC_SET))
				    		 ownedItems.put(SKU_EMOJI_CLASSIC_SET, new ResultOk());
		    		 }
		         }
		     }
		});
	}
	
	public int getProductsSize() {
		return products.size();
	}
	
	/**
	 * Indexes follow the order in which products were added; an index outside 0 to
	 * getProductsSize()-1 throws IndexOutOfBoundsException.
	 */
	public Product getProductAtIndex(int index) {
		return products.get(index);
	}
	
	public void refund(final String value)
	{
		inAppHelper.queryInventoryAsync(
   		    new IabHelper.QueryInventoryFinishedListener() {
		           public void onQueryInventoryFinished(IabResult result,
		             Inventory inv) {

		              if (result.isFailure()) {
		                 return;
		              }

		              // Consumes the purchase so the SKU can be bought again. On success, this SKU
		              // is no longer owned.
		              if (inv.hasPurchase(value))  {
		                 inAppHelper.consumeAsync(inv.getPurchase(value), 
		                         new IabHelper.OnConsumeFinishedListener() {

		                         @Override
		                         public void onConsumeFinished(Purchase purchase,
		                                 IabResult result) {
		                             if (result.isFailure()) {
		                            	 return;
		                             }
		                             ownedItems.put(value, new ResultNo());
		                         }
		                     });
		              }
		           }
		     });
	}
	
	/**
	 * Returns true when IabHelper recognised and handled the result, and false when the caller
	 * should process it itself.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return inAppHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Afterwards inAppHelper is null, so purchase, getPurchases, refund and onActivityResult need
	 * init to run again first.
	 */
	public void onDestroy() {
		if (inAppHelper != null) inAppHelper.dispose();
        inAppHelper = null;
	}
	
	/**
	 * Before any inventory or purchase callback has run, each of the three known SKUs reports
	 * ResultNo.
	 */
	public Result ownProduct(final String sku) {
		return ownedItems.get(sku);
	}
}
