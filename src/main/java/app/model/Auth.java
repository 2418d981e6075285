/*
 * Gson model of identity data: real name, ID card number, office, and start and end dates, all
 * kept as strings.
 */
package app.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Auth {
    @SerializedName("realname")
    public String realname;

    @SerializedName("idcard")
    public String idcard;

    @SerializedName("office")
    public String office;

    @SerializedName("start_date")
    public String startDate;

    @SerializedName("end_date")
    public String endDate;
}
