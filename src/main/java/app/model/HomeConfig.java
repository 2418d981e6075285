/*
 * Home screen configuration made of six AdBanner lists, one per JSON key: banners, top buttons,
 * yun_shan_fu entries, bottom icons, centre banners and recommendations. Any key missing from the
 * JSON leaves its list null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home data configuration
 */
public class HomeConfig {
    @SerializedName("jgj_banner")
    public List<AdBanner> banners;

    @SerializedName("jgj_top_but")
    public List<AdBanner> topButtons;

    @SerializedName("jgj_yun_shan_fu")
    public List<AdBanner> yunShanFu;

    @SerializedName("jgj_bottom_icon")
    public List<AdBanner> bottomIcons;

    @SerializedName("jgj_centre_banner")
    public List<AdBanner> centreBanners;

    @SerializedName("jgj_tuijian")
    public List<AdBanner> recommendations;

}
