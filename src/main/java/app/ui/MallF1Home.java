/*
 * Shows a mall home page as a vertical list whose rows are whole sections, each a holder class
 * created by reflection and filled from the shared homeData field. onLazyLoad installs the adapter
 * and refresh listener, shows a loading indicator and calls loadHome. Each loadHome result stores
 * the HomeData when present and notifies the adapter, which rebinds every row and so calls update
 * on each section. Sections read homeData through getNewData, and SectionBase hands the result to
 * the section's own inner adapter.
 */
package app.ui;

import android.support.annotation.Keep;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.MallGoodListAdapter;
import app.adapter.PageScaleTransformer;
import app.adapter.PriceGoodAdapter;
import app.api.ApiClient;
import app.api.ApiClient2;
import app.api.ResponseSubscriber;
import app.base.BaseFragment;
import app.base.BaseMallFragment;
import app.model.HomeData;
import app.model.PriceGoods;
import app.recycler.ItemViewHolder;
import app.recycler.SimpleRecyclerAdapter;
import app.view.KmBanner;
import app.view.KmRecyclerView;
import app.view.KmRefreshLayout;
import app.view.PriceView;
import app.view.RefreshLoadListener;

import butterknife.BindView;

import com.jinguanjia.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Mall home fragment. Its list has four fixed sections, BannerSection to NewGoodsSection, and
 * each one redraws from homeData after every loadHome result.
 */
public class MallF1Home extends BaseMallFragment {
    @BindView(R.id.mall_home_refresh)
    KmRefreshLayout vRefresh;
    @BindView(R.id.mall_home_list)
    RecyclerView vList;

    /**
     * Latest non-null response; null until one arrives, and a later null result keeps the previous
     * value.
     */
    HomeData homeData;

    // Each item type is a section holder class, instantiated reflectively by position
    class HomeAdapter extends SimpleRecyclerAdapter {
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        protected void convert(ItemViewHolder holder, Object item) {
            updateSection(holder, (Class) item);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, Object item) {
            updateSection((ItemViewHolder) holder, (Class) item);
        }

        @Override
        public ItemViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public HomeAdapter() {
            // The items are the section classes themselves, in display order, and each is passed
            // as item to convert.
            super(0, Arrays.asList(new Class[]{
                    BannerSection.class,
                    ChannelSection.class,
                    HotGoodsSection.class,
                    NewGoodsSection.class
            }));
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so viewType equals the row index,
            // createItemViewHolder can find the class with getItem(viewType), and no holder is
            // reused across rows.
            return position;
        }

        @Override
        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            ItemViewHolder holder;
            try {
                // The sections are inner classes, so their public constructor takes the enclosing
                // MallF1Home as its only parameter; that is why getConstructor asks for
                // MallF1Home.class and newInstance passes this fragment.
                holder = (ItemViewHolder) ((Class) getItem(viewType)).getConstructor(MallF1Home.class).newInstance(MallF1Home.this);
            } catch (Exception e) {
                // Any failure, including an exception thrown inside a section constructor, yields
                // an empty Space row instead of a crash.
                holder = new ItemViewHolder(new Space(MallF1Home.this.getContext()));
            }
            return holder;
        }

        protected void updateSection(ItemViewHolder holder, Class<? extends SectionBase> item) {
            // Only SectionBase holders refresh. The Space fallback is skipped.
            if (holder instanceof SectionBase) {
                ((SectionBase) holder).update();
            }
        }
    }

    @Keep
    class SectionBase<T> extends ItemViewHolder {
        /**
         * Subclasses set this in their constructors; BannerSection leaves it null and overrides
         * update instead.
         */
        SimpleRecyclerAdapter<T> mAdapter;
        List<T> dftData;

        public SectionBase(int layoutId) {
            // The row view is inflated against vList, so vList must already be bound when a
            // section is constructed.
            super(BaseFragment.inflateView(vList, layoutId));
        }

        void update() {
            if (mAdapter != null) {
                mAdapter.setNewData(getData());
            }
        }

        List<T> getData() {
            List<T> it = getNewData();
            // Null and empty both count as no new data. Example: before any response
            // ChannelSection gets null from getNewData, so getDftData(dftData) supplies the list.
            return (it == null || it.isEmpty()) ? getDftData(dftData) : it;
        }

        List<T> getNewData() {
            return null;
        }

        List<T> getDftData(List<T> dft) {
            return dft;
        }
    }

    @Keep
    class BannerSection extends SectionBase {
        KmBanner vBanner;
        ViewGroup vIndicators;

        public BannerSection() {
            super(R.layout.mall_item_f1_h1);
            vIndicators = getView(R.id.mall_f1_h1_indicators);
            vBanner = getView(R.id.mall_f1_h1_banner);
            vBanner.setImageConverter(new KmBanner.ImageConverter() {
                @Override
                public Object convert(Object item) {
                    // Banner entries may be PriceGoods, shown by their iconUrl, or any other
                    // object, handed to the banner unchanged.
                    return item instanceof PriceGoods ? ((PriceGoods) item).iconUrl : item;
                }
            });
            vBanner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The tapped entry is found by position in the banner's current images; goods
                    // open their detail screen and any other entry is opened as a link from its
                    // string form.
                    Object item = vBanner.getImages().get(position);
                    if (item != null) {
                        if (item instanceof PriceGoods) {
                            MallGoodListAdapter.openMallGood(MallF1Home.this.getContext(), (PriceGoods) item);
                        } else {
                            PriceGoodAdapter.openLink(MallF1Home.this.getContext(), null, item.toString());
                        }
                    }
                }
            });
            vBanner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    Object item = vBanner.getImages().get(position);
                    if (item instanceof PriceGoods) {
                        item = ((PriceGoods) item).name;
                    }
                    // The title shows the goods name or, for other entries, their string; a null
                    // entry sets it to null.
                    setText(R.id.mall_f1_h1_title1, Objects.toString(item,null));
                }
            });
            ViewPager vp = (ViewPager) vBanner.findViewById(R.id.bannerViewPager);
            PageScaleTransformer st = new PageScaleTransformer();
            // The two pager spacing values are given in dp and converted to pixels for this
            // device.
            st.setupPager(vp, getHelper().dpToPx(14.0F), getHelper().dpToPx(6.0F));
        }

        @Override
        void update() {
            // With no response yet, the banner receives null.
            vBanner.update(homeData == null ? null : homeData.banner);
            vIndicators.removeAllViews();
            // Move the banner's own indicator dots into the external indicator container
            ViewGroup circleIndicator = (ViewGroup) vBanner.findViewById(R.id.circleIndicator);
            // Walks the dots from last to first and inserts each at index 0, which keeps their
            // order: dots A, B, C arrive as C, then B before C, then A before B. Each dot is
            // removed first because a view can have only one parent; removeAllViews above clears
            // the dots of the previous update.
            for (int i = circleIndicator.getChildCount() - 1; i >= 0; i--) {
                View dot = circleIndicator.getChildAt(i);
                circleIndicator.removeViewAt(i);
                vIndicators.addView(dot, 0);
            }
        }
    }

    @Keep
    class ChannelSection extends SectionBase {

        public ChannelSection() {
            super(R.layout.mall_item_f1_h2);
            KmRecyclerView vList = getView(R.id.mall_f1_h2_list);
            vList.setAdapter(mAdapter = new MallGoodListAdapter(R.layout.mall_item_good));
        }

        @Override
        List getNewData() {
            return homeData == null ? null : homeData.channel;
        }
    }

    @Keep
    class HotGoodsSection extends SectionBase {

        public HotGoodsSection() {
            super(R.layout.mall_item_f1_h3);
            KmRecyclerView vList = getView(R.id.mall_f1_h3_list);
            vList.setAdapter(mAdapter = new MallGoodListAdapter<PriceGoods>(R.layout.mall_item_good_x) {
                @Override
                protected void convert(ItemViewHolder helper, PriceGoods item) {
                    super.convert(helper, item);
                    helper.setText(R.id.mall_item_good_desc,item.introduce);
                    PriceView vPrice = (PriceView) helper.getView(R.id.mall_item_good_price);
                    // Both prices are set before updateViews redraws the price view.
                    vPrice.getNowParams().price = item.getSalePriceValue();
                    vPrice.getOldParams().price = item.getMarketPriceValue();
                    vPrice.updateViews();
                }
            });
        }

        @Override
        List getNewData() {
            return homeData == null ? null : homeData.getHotGoods();
        }
    }

    @Keep
    class NewGoodsSection extends SectionBase {

        public NewGoodsSection() {
            super(R.layout.mall_item_f1_h4);
            KmRecyclerView vList = getView(R.id.mall_f1_h4_list);
            vList.setAdapter(mAdapter = new MallGoodListAdapter(R.layout.mall_item_good_xx));
        }

        @Override
        List getNewData() {
            return homeData == null ? null : homeData.getNewGoods();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mall_f1_home;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // The adapter and its reflective sections are built only on lazy load, not when the layout
        // is first inflated.
        vList.setAdapter(new HomeAdapter());
        vRefresh.setOnRefreshLoadMoreListener(new RefreshLoadListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadHome();
            }
        });
        // The loading indicator is shown only for this call; pull-to-refresh relies on the refresh
        // header instead.
        getHelper().showLoading(null);
        loadHome();
    }

    void loadHome() {
        ApiClient2.subscribe(this, ApiClient.getService().getIndex(), new ResponseSubscriber<HomeData>() {
            @Override
            public void onResult(HomeData data, String msg, boolean succ) {
                // The indicator and refresh header are closed on every result, success or not.
                getHelper().dismissLoading();
                vRefresh.finishRefresh();
                if (data != null){
                    homeData = data;
                }
                // Notifying even when data is null rebinds every section against the previous
                // homeData.
                vList.getAdapter().notifyDataSetChanged();
            }
        });
    }
}
