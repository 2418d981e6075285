/*
 * WeChat share payload read from JSON, with fields for a link share and for a mini program target.
 */
package app.tencent.wxapi;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

/**
 * 微信分享数据
 */
public class WxShareData {

    @SerializedName(value = "title")
    public String title;

    @SerializedName(value = "desc")
    public String desc;

    @SerializedName(value = "url")
    public String url;

    @SerializedName(value = "share_img")
    public String shareImg;

    /**
     * thumbnail and miniProgram carry no SerializedName, so Gson matches them by their field
     * names.
     */
    public Bitmap thumbnail;

    public boolean miniProgram;

    @SerializedName(value = "userName")
    public String userName;

    @SerializedName(value = "path")
    public String path;

}
