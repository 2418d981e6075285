/*
 * Gson model pairing a URL with an int status.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class UrlStatus {
    @SerializedName("url")
    public String url;

    @SerializedName("status")
    public int status;
}
