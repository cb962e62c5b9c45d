/*
 * Stand-in for the in-app billing helper's Purchase (Google Play's in-app billing sample code): one bought product.
 */
package zalvitra.android.nowsms.ccode.util;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
