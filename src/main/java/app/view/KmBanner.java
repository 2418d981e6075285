package app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.Collections;
import java.util.List;

/**
 * A Banner that keeps the items it was given (getImages) and shows each through its own Glide
 * display, after the optional ImageConverter has turned the item into something Glide loads.
 */
public class KmBanner extends Banner {

    /**
     * Turns a banner item into the image to load, e.g. an ad into its image url.
     */
    public interface ImageConverter {
        Object convert(Object item);
    }

    ImageConverter imageConverter;
    List images;

    public KmBanner(Context context) {
        this(context, null);
    }

    public KmBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                KmBanner.this.displayImage(context, path, imageView);
            }

            @Override
            public ImageView createImageView(Context context) {
                return KmBanner.this.createImageView(context);
            }
        });
    }

    public void setImageConverter(ImageConverter imageConverter) {
        this.imageConverter = imageConverter;
    }

    /**
     * The items last given to update or setImages, unconverted; null before any or after null.
     */
    public List getImages() {
        return images;
    }

    /**
     * Shows the items from the first page; null shows none.
     */
    @Override
    public void update(List<?> images) {
        this.images = images;
        super.update(images == null ? Collections.emptyList() : images);
    }

    @Override
    public Banner setImages(List<?> images) {
        update(images);
        return this;
    }

    public void displayImage(Context context, Object item, ImageView imageView) {
        Object image = imageConverter == null ? item : imageConverter.convert(item);
        Glide.with(context).load(image).into(imageView);
    }

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
