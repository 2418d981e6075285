/*
 * Gson model for a goods list response, where the "data" array maps to GoodsItem objects that each
 * carry an id, name, image, link and two coupon amounts.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsListResponse2 {

    @SerializedName(value = "data")
    public List<GoodsItem> data;


    public static class GoodsItem {

        @SerializedName(value = "goods_id")
        public int goodsId;

        @SerializedName(value = "goods_name")
        public String goodsName;

        @SerializedName(value = "original_img")
        public String originalImg;

        /**
         * Primitive fields like this stay at 0 when the key is absent from the JSON.
         */
        @SerializedName(value = "coupon")
        public double coupon;

        @SerializedName(value = "link")
        public String link;

        @SerializedName(value = "goods_coupon")
        public double goodsCoupon;

    }

}
