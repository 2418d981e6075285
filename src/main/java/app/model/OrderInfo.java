/*
 * Gson model holding one order serial string.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class OrderInfo {
    @SerializedName("order_sn")
    public String orderSn;
}
