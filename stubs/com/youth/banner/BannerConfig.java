// Stand-in for com.youth.banner.BannerConfig of the banner library 1.4.x (not served by Maven
// Central): the banner styles and defaults Banner uses.
package com.youth.banner;

public class BannerConfig {
    /** banner styles: no indicator, dots, "current/count" number */
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;

    /** autoplay default and page interval in ms */
    public static final boolean IS_AUTO_PLAY = true;
    public static final int TIME = 2000;
}
