/*
 * Goods model whose id and prices come from a nested extend object when present, with fallbacks
 * when it is absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 产品信息
 */
public class ExtendedGoods extends GoodsBase {
    @SerializedName("thumb1")
    public String thumb1;

    @SerializedName("thumb2")
    public String thumb2;

    @SerializedName("thumb3")
    public String thumb3;

    @SerializedName("thumb4")
    public String thumb4;

    @SerializedName("thumb5")
    public String thumb5;

    @SerializedName("price")
    public String price;

    @SerializedName("introduce")
    public String introduce;

    @SerializedName("extend")
    public GoodsExtend extendInfo;

    /**
     * Returns null without an extend object and ignores the inherited id.
     */
    @Override
    public String getId() {
        return extendInfo == null ? null : extendInfo.id;
    }

    @Override
    public String getPrice() {
        // Falls back to the top-level price only when extend is missing. With extend present, its
        // salePrice is used even if it is null.
        return extendInfo == null ? price : extendInfo.salePrice;
    }

    /**
     * Without extend, the market price reads as 0.00 and the weight below reads as 0.
     */
    public String getMarketPrice() {
        return extendInfo == null ? "0.00" : extendInfo.marketPrice;
    }

    public String getWeight() {
        return extendInfo == null ? "0" : extendInfo.goodsWeight;
    }

}
