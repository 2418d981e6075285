// Stand-in for com.youth.banner.listener.OnBannerListener of the banner library 1.4.x (not served
// by Maven Central): the click callback of Banner.
package com.youth.banner.listener;

public interface OnBannerListener {
    /**
     * @param position 0-based index into the list given to setImages/update
     */
    void OnBannerClick(int position);
}
