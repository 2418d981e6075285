/*
 * Search reply whose goods list is read from goods or result. Each entry holds only a goods name.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResult {
    @SerializedName(value = "goods", alternate = {"result"})
    public List<SearchGoods> goods;

    public static class SearchGoods {
        @SerializedName(value = "goods_name")
        public String goodsName;
    }
}
