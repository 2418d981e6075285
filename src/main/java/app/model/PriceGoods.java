/*
 * Goods model with sale and market prices as strings, plus float values that are parsed lazily and
 * cached.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class PriceGoods extends GoodsBase {


    /**
     * Reads sale_price, or price when that key is used instead.
     */
    @SerializedName(value = "sale_price", alternate = {"price"})
    public String salePrice;

    @SerializedName("market_price")
    public String marketPrice;

    @SerializedName("introduce")
    public String introduce;

    /**
     * Null means not yet parsed. Once set, later changes to the string fields are not picked up.
     */
    Float salePriceValue;
    Float marketPriceValue;

    @Override
    public String getPrice() {
        return salePrice;
    }

    /**
     * Parses on the first call only. A null or malformed string yields 0, so "12.5" gives 12.5 and
     * "abc" gives 0.
     */
    public float getSalePriceValue() {
        if (salePriceValue == null) {
            try {
                salePriceValue = Float.valueOf(salePrice);
            } catch (Throwable ignored) {
                salePriceValue = 0F;
            }
        }
        return salePriceValue;
    }

    public float getMarketPriceValue() {
        if (marketPriceValue == null) {
            try {
                marketPriceValue = Float.valueOf(marketPrice);
            } catch (Throwable ignored) {
                marketPriceValue = 0F;
            }
        }
        return marketPriceValue;
    }
}
