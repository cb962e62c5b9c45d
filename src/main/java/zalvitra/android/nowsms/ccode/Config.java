/*
 * Holds shared string constants: an ad publisher id, a product SKU and a key.
 */
package zalvitra.android.nowsms.ccode;

public class Config {
    public final static String ADMOB_PUBID = "YOUR_ADMOB_PUBID";
    public final static String PREMIUM_VERSION_SKU = "com.zalvitra.android.nowsms.premiumversion";
    public final static String P_VER = "PVER";
}
