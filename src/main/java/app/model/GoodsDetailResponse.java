/*
 * Gson model of a goods detail reply holding one goods entry: id, name, market and shop prices,
 * original image, app content and weight.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class GoodsDetailResponse {
    @SerializedName("goods")
    public GoodsDetail goods;

    public static class GoodsDetail {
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
        @SerializedName("goods_content_app")
        public String contentApp;

        /**
         * Weight is an int here, unlike the string goods_weight in GoodsExtend.
         */
        @SerializedName("weight")
        public int weight;
    }
}
