// Stand-in for com.youth.banner.loader.ImageLoader of the banner library 1.4.x (not served by
// Maven Central): an ImageLoaderInterface whose pages are plain ImageViews.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
