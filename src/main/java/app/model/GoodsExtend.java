/*
 * Nested extend data of a goods item: id, market price, sale price and weight, all as strings.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class GoodsExtend {
    @SerializedName("id")
    public String id;

    @SerializedName("market_price")
    public String marketPrice;

    @SerializedName("sale_price")
    public String salePrice;

    @SerializedName("goods_weight")
    public String goodsWeight;
}
