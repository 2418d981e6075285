/*
 * Gson model of a home screen payload with banner and channel lists, plus a nested goods group
 * that holds new and hot item lists.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeData {

    @SerializedName("banner")
    public List<PriceGoods> banner;

    @SerializedName("channel")
    public List<PriceGoods> channel;

    @SerializedName("goods")
    public GoodsGroup goods;


    public static class GoodsGroup {

        @SerializedName("new_goods")
        public List<PriceGoods> newGoods;

        @SerializedName("hot_goods")
        public List<PriceGoods> hotGoods;

    }


    /**
     * Returns null instead of throwing when the "goods" object was missing from the JSON, and
     * getHotGoods follows the same rule.
     */
    public List<PriceGoods> getNewGoods() {
        return goods == null ? null : goods.newGoods;
    }

    public List<PriceGoods> getHotGoods() {
        return goods == null ? null : goods.hotGoods;
    }

}
