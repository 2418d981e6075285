// Stand-in for com.youth.banner.Banner of the banner library 1.4.x (not served by Maven Central):
// a ViewPager (id bannerViewPager) paging the views made by the image loader, indicator dots in
// circleIndicator or a "current/count" text in numIndicator, autoplay, and page clicks reported to
// the OnBannerListener. Its layout is res/layout/banner.xml.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jinguanjia.R;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager here holds exactly one page per image, and autoplay wraps from the last page back to
 * the first with (current + 1) % count, so the banner visibly jumps back across all pages. The
 * library's Banner loops by default: it adds a copy of the last image before the first page and a
 * copy of the first after the last, so scrolling stays continuous. Positions passed to listeners
 * here are therefore always 0 to count - 1.
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    int delayTime = BannerConfig.TIME;
    boolean isAutoPlay = BannerConfig.IS_AUTO_PLAY;
    int count;
    int currentItem;

    List imageUrls = new ArrayList();
    final List<View> imageViews = new ArrayList<>();
    final List<ImageView> indicatorImages = new ArrayList<>();

    final ViewPager viewPager;
    final LinearLayout indicator;
    final TextView numIndicator;

    ImageLoaderInterface imageLoader;
    OnBannerListener listener;
    ViewPager.OnPageChangeListener onPageChangeListener;

    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && isAutoPlay) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                handler.postDelayed(task, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.banner, this, true);
        viewPager = (ViewPager) findViewById(R.id.bannerViewPager);
        indicator = (LinearLayout) findViewById(R.id.circleIndicator);
        numIndicator = (TextView) findViewById(R.id.numIndicator);
        viewPager.addOnPageChangeListener(this);
        applyBannerStyle();
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public Banner setAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        if (isAutoPlay) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        applyBannerStyle();
        return this;
    }

    /**
     * Only keeps the list; start() shows it.
     */
    public Banner setImages(List<?> imageUrls) {
        this.imageUrls = imageUrls;
        this.count = imageUrls.size();
        return this;
    }

    /**
     * Replaces the shown images with the given ones and shows them from the first page.
     */
    public void update(List<?> imageUrls) {
        this.imageUrls = new ArrayList(imageUrls);
        this.count = this.imageUrls.size();
        start();
    }

    public Banner start() {
        stopAutoPlay();
        createImageViews();
        createIndicators();
        applyBannerStyle();
        currentItem = 0;
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setCurrentItem(0);
        showSelected(0);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(task);
        if (isAutoPlay && count > 1) {
            handler.postDelayed(task, delayTime);
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    void createImageViews() {
        imageViews.clear();
        Context context = getContext();
        for (Object url : imageUrls) {
            View view = imageLoader == null ? null : imageLoader.createImageView(context);
            if (view == null) {
                view = new ImageView(context);
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (imageLoader != null) {
                imageLoader.displayImage(context, url, view);
            }
            imageViews.add(view);
        }
    }

    void createIndicators() {
        indicatorImages.clear();
        indicator.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (8 * density);
        int margin = (int) (5 * density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            indicatorImages.add(dot);
            indicator.addView(dot, lp);
        }
    }

    void applyBannerStyle() {
        indicator.setVisibility(bannerStyle == BannerConfig.CIRCLE_INDICATOR && count > 1 ? VISIBLE : GONE);
        numIndicator.setVisibility(bannerStyle == BannerConfig.NUM_INDICATOR && count > 0 ? VISIBLE : GONE);
    }

    void showSelected(int position) {
        for (int i = 0; i < indicatorImages.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xffffffff : 0x88888888);
            indicatorImages.get(i).setImageDrawable(dot);
        }
        numIndicator.setText((position + 1) + "/" + count);
    }

    /**
     * A touch on the banner holds autoplay until the finger is lifted.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentItem = position;
        showSelected(position);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = imageViews.get(position);
            container.addView(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
