/*
 * Gson model of a login reply: token, mobile number, nickname and head picture.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class LoginInfo {
    @SerializedName("token")
    public String token;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("head_pic")
    public String headPic;
}
