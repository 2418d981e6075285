/*
 * Gson model of an order list, where each OrderItem carries order identifiers, price, status text
 * and nested OrderGoods rows describing individual products.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListResponse {

    /**
     * Gson reads this list from "lists", or from "result" when the response uses that key instead;
     * if both appear, the one read last wins.
     */
    @SerializedName(value = "lists", alternate = "result")
    public List<OrderItem> lists;


    public static class OrderItem {

        @SerializedName("order_id")
        public int orderId;

        @SerializedName("order_sn")
        public String orderSn;

        /**
         * Prices here and in OrderGoods are kept as the strings sent, so any arithmetic needs
         * parsing first.
         */
        @SerializedName("goods_price")
        public String goodsPrice;

        @SerializedName("add_time")
        public int addTime;

        @SerializedName("order_status_desc")
        public String orderStatusDesc;


        @SerializedName("count_goods_num")
        public int countGoodsNum;


        @SerializedName("goods_list")
        public List<OrderGoods> goodsList;


        public static class OrderGoods {

            @SerializedName("goods_id")
            public int goodsId;

            @SerializedName("goods_name")
            public String goodsName;

            @SerializedName("goods_num")
            public int goodsNum;


            @SerializedName("final_price")
            public String finalPrice;

            @SerializedName("goods_price")
            public String goodsPrice;

            @SerializedName("original_img")
            public String originalImg;

        }

    }

}
