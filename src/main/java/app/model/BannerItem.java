/*
 * Ad item whose image and link come from img_link and redirect_url, overriding the inherited
 * getters.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 广告
 */
public class BannerItem extends BaseAdItem {
    @SerializedName("img_link")
    public String imgLink;

    @SerializedName("redirect_url")
    public String redirectUrl;

    @Override
    public String getImage() {
        return imgLink;
    }

    @Override
    public String getLink() {
        return redirectUrl;
    }
}
