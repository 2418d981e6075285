/*
 * Serializable QQ share payload carried as an intent extra to ShareActivity, whose fields doShare
 * copies into the SDK share bundle.
 */
package app.tencent.share;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * qq分享数据
 */
public class QqShareData implements Serializable {

    @SerializedName(value = "title")
    public String title;

    @SerializedName(value = "desc")
    public String desc;

    @SerializedName(value = "url")
    public String url;

    @SerializedName(value = "share_img")
    public String shareImg;

    @SerializedName(value = "name")
    public String name;


    /**
     * When true, doShare also sets cflag to 1.
     */
    public boolean hidden;

}
