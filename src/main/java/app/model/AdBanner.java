/*
 * Ad item whose image comes from the source field rather than the inherited image field.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class AdBanner extends BaseAdItem {
    @SerializedName("source")
    public String source;

    @SerializedName("alertImg")
    public String alertImg;

    @Override
    public String getImage() {
        return source;
    }
}
