/*
 * Base ad model whose title, image and link each accept several JSON key names. Subclasses
 * override the getters to read other fields instead.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Ad item base class
 */
public class BaseAdItem {
    @SerializedName(value = "name", alternate = "goods_name")
    public String title;

    @SerializedName(value = "image", alternate = {"original_img", "ad_code"})
    public String imageUrl;

    @SerializedName(value = "link", alternate = {"ad_link", "url"})
    public String linkUrl;

    /**
     * Has no serialized name. It stays 0 unless it is set.
     */
    public int order;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return imageUrl;
    }

    public String getLink() {
        return linkUrl;
    }

    public int getOrder() {
        return order;
    }
}
