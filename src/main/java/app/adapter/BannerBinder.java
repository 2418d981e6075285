/*
 * Turns banner entries that are BaseAdItem into image sources for display, and on a tap looks the
 * entry up in the banner's own image list by position and opens the goods dialog for it.
 */
package app.adapter;

import app.model.BaseAdItem;
import app.view.KmBanner;

import java.util.List;

/**
 * Binds itself as both the banner's image converter and its OnBannerClick callback.
 */
public class BannerBinder implements KmBanner.ImageConverter,com.youth.banner.listener.OnBannerListener{
    KmBanner banner;
    public BannerBinder(KmBanner banner){
        this.banner=banner;
        banner.setImageConverter(this);
        banner.setOnBannerListener(this);
    }
    public List getImages(){return banner.getImages();}

    @Override
    public Object convert(Object item) {
        // Non-ad items pass through unchanged, and an ad with no image URL falls back to its order
        // field instead.
        if(item instanceof BaseAdItem){
            BaseAdItem adItem=(BaseAdItem) item;
            String image=adItem.getImage();
            if(image!=null)
                item=image;
            else
                item=adItem.order;
        }
        return item;
    }

    @Override
    public void OnBannerClick(int pos) {
        List images=getImages();
        // A null image list yields no item, so the tap is ignored.
        Object item=images==null?null:images.get(pos);
        if(item instanceof BaseAdItem){
            PriceGoodAdapter.showGoodDialog(banner.getContext(),(BaseAdItem)item);
        }

    }
}
