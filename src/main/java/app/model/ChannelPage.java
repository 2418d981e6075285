/*
 * Gson model of a channel page. It holds a list of channel items, each with a name, image URL and
 * channel code, and a tip with a title and an agreement URL. A missing key leaves its field null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelPage {
    @SerializedName("list")
    public List<ChannelItem> list;

    @SerializedName("tip")
    public ChannelTip tip;


    public static class ChannelTip {
        @SerializedName("title")
        public String title;

        @SerializedName("agreement_url")
        public String agreementUrl;
    }

    public static class ChannelItem {
        @SerializedName("name")
        public String name;

        @SerializedName("img_url")
        public String imageUrl;

        @SerializedName("channe_code")
        public String channelCode;
    }

}
