/*
 * Ad item with float shop and market prices. The shop price can also be read from the key price,
 * and the item has a subtitle.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Product item
 */
public class ProductItem extends BaseAdItem {

    @SerializedName(value = "shop_price", alternate = "price")
    public float price;

    @SerializedName("market_price")
    public float marketPrice;

    // Extra data
    public String subtitle;
}
