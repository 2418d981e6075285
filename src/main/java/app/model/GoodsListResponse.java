/*
 * Gson model of a goods list read from the data key. Each item has an int id, a name, market and
 * shop price strings, and an image.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsListResponse {
    @SerializedName("data")
    public List<GoodsItem> goods;

    public static class GoodsItem {
        @SerializedName("goods_id")
        public int goodsId;

        @SerializedName("goods_name")
        public String goodsName;

        @SerializedName("market_price")
        public String marketPrice;

        @SerializedName("shop_price")
        public String shopPrice;

        @SerializedName("original_img")
        public String originalImg;
    }
}
