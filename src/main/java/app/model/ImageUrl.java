/*
 * Gson model holding one image URL.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ImageUrl {
    @SerializedName("url")
    public String url;
}
