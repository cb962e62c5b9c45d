/*
 * Immutable holder for a purchasable item's title, description, SKU, price text and icon resource
 * id, all set once in the constructor.
 */
package zalvitra.android.nowsms.ccode;

public class Product {
    private String title;
    private String description;
    private String sku;
    /**
     * The price is kept as display text rather than as a number.
     */
    private String price;
    private int iconResource;

    public Product(String title, String description, String sku,
                   String price, int iconResource) {
        this.title = title;
        this.description = description;
        this.sku = sku;
        this.price = price;
        this.iconResource = iconResource;
    }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getSku() { return sku; }
    public String getPrice() { return price; }
    public int getIconResource() { return iconResource; }
}
