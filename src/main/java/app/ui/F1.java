/*
 * Builds the home tab as a single RecyclerView whose fixed rows, called sections, are inner view
 * holders. They are created by reflection and each one redraws from fields on this fragment.
 * onLazyLoad sets up the list and refresh layout, then loadHomeData starts five requests. Each
 * request is a DataCallback that writes its result into a shared field (homeData, news, reminder,
 * ticket or the signed-in user). When the last request finishes or fails, finishRefresh rebinds
 * every section so each one reads the new values. Picking a city or getting a location update
 * changes only the city text in the first row.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import app.adapter.BannerBinder;
import app.adapter.HtmlImageGetter;
import app.adapter.PriceGoodAdapter;
import app.api.ApiClient2;
import app.api.MainApi;
import app.base.ActivityDelegate;
import app.base.BaseFragment;
import app.base.BaseGpsFragment;
import app.model.AdBanner;
import app.model.BaseAdItem;
import app.model.DataResponse;
import app.model.EmptyModel;
import app.model.HomeConfig;
import app.model.PriceText;
import app.model.Reminder;
import app.recycler.ItemViewHolder;
import app.recycler.SimpleRecyclerAdapter;
import app.util.AccountSession;
import app.util.TimedDialog;
import app.view.KmBanner;
import app.view.KmRefreshHeader2;
import app.view.KmRefreshLayout;
import app.view.RefreshLoadListener;
import app.view.RegionPicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.jinguanjia.R;

import location.LocationHelper;

import rx.Observable;
import rx.Subscriber;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class F1 extends BaseGpsFragment {
	@BindView(R.id.f1_refresh) KmRefreshLayout vRefresh;
	@BindView(R.id.f1_refresh_header) KmRefreshHeader2 vHeader;
	@BindView(R.id.f1_list) RecyclerView vList;

	/**
	 * Shared results written by the request callbacks and read by the sections when they rebind;
	 * any of them can be null before a load ends or after it fails.
	 */
	HomeConfig homeData;
	String city;
	EmptyModel ticket;
	List<PriceText> news;
	Reminder reminder;

	/**
	 * Created lazily by ReminderTextMapper to turn reminder HTML into text; its context is set to
	 * null in onDestroy.
	 */
	HtmlImageGetter textFormatter;
	/**
	 * Number of home requests still pending; a value above zero blocks a new load and the drop
	 * back to zero ends the refresh.
	 */
	int loadingCount;

	@Override public BaseGpsFragment setLocation(LocationHelper.DeviceLocation location)
	{
		super.setLocation(location);
		// Position 0 is CityMenuSection, so notifying that row alone redraws the city label; vList
		// is null until the views are bound.
		city= LocationHelper.cityName(location.getCity());

		RecyclerView.Adapter adapter= vList==null ? null : vList.getAdapter();
		if (adapter != null)
			adapter.notifyItemChanged(0);

		return this;
	}

	@Override public void onDestroy()
	{
		super.onDestroy();
		if (textFormatter != null)
			textFormatter.setContext(null);
	}

	@Override public int getLayoutId()
	{
		return R.layout.f1;
	}

	/**
	 * Runs the first time the tab loads lazily: it installs the adapter, the scroll, insets and
	 * refresh listeners, then shows the loading view and starts the first load.
	 */
	@Override public void onLazyLoad()
	{
		vList.setAdapter(new SectionAdapter());
		vList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// One listener instance is added per lazy load, so the guide appears at most once for
			// it.
			boolean guideShown;
			@Override public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				if (guideShown || homeData == null) return;
				RecyclerView.Adapter adapter= recyclerView.getAdapter();
				int count= adapter == null ? 0 : adapter.getItemCount();
				if (count > 0) {
					LinearLayoutManager layoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
					// Fires when the last section is on screen; with six sections, count drops to
					// 5 and is compared with the last visible position. homeData must be loaded
					// first.
					if (layoutManager.findLastVisibleItemPosition() == --count) {
						guideShown= true;
						if (AccountSession.getUser().isBankCheck != 0) {
							TimedDialog.showDialog(F1.this.getActivity(), R.layout.guide_to_plaza, 4000L);
						}
					}
				}
			}
		});
		vList.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override public void onChildViewAdded(View parent, View child)
			{
				// Only the first row, the header, asks for insets again when it is attached, so a
				// recycled header picks up the window insets.
				if (vList.getChildAdapterPosition(child) == 0) {
					child.requestApplyInsets();
				}
			}

			@Override public void onChildViewRemoved(View parent, View child)
			{
			}
		});

		//把insets分发给每个子View
		vList.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
			@Override public WindowInsets onApplyWindowInsets(View v, WindowInsets insets)
			{
				for (int i= 0; i < vList.getChildCount(); i++) {
					vList.getChildAt(i).dispatchApplyWindowInsets(insets);
				}
				// The insets are passed on unconsumed after each child has had them.
				return insets;
			}
		});

		// 把刷新组件初始化放在了这里，由他的回调触发刷新动作
		vRefresh.setEnableRefresh(true);
		// Load-more is off and isLoadMoreEnabled returns false, so the onLoadMore branch below
		// does not run as a list load; when it is called it opens a web page instead.
		vRefresh.setEnableLoadMore(false);

		vRefresh.setOnRefreshLoadMoreListener(new RefreshLoadListener() {
			@Override public void onRefresh(RefreshLayout refreshLayout)
			{
				super.onRefresh(refreshLayout);
				loadHomeData();
			}

			@Override public void onLoadMore(RefreshLayout refreshLayout)
			{
				super.onLoadMore(refreshLayout);
				refreshLayout.finishLoadMore();
				// Fully qualified users get the team page, everyone else the credit-life page.
				String actionId= AccountSession.getUser().isFullyQualified() ? "user/teamParticulars" : "tool/creditLife";
				F1.this.startActivity(ActWeb.newIntent(MainApi.buildUrl(actionId)));
			}

			@Override public boolean isLoadMoreEnabled()
			{
				return false;
			}

		});

		// The loading view shown here is dismissed by finishRefresh once the last request ends.
		getHelper().showLoading(null);
		loadHomeData();
	}

	void loadHomeData()
	{
		// While requests are still pending, a pull-to-refresh starts nothing new; the pending
		// requests end the refresh when the last one completes.
		if (loadingCount > 0)
			return;

		// Each callback constructor calls load, so building the object alone starts its request
		// and raises loadingCount, which reaches 5 after these lines.
		new UserCallback(this, MainApi.getService().getProfile());
		new ReminderCallback(this, MainApi.getService().getMarquee(Reminder.ReminderKind.DEFAULT));
		new NewsCallback(this, MainApi.getService().getIncomeTips());
		new HomeConfigCallback(this, MainApi.getService().getAdConfigs());
		new TicketCallback(this, MainApi.getService().getOwnerUsers());
	}

	/**
	 * Turns homeData.yunShanFu into header items (image and link), or null when there are none,
	 * and passes the list to vHeader only when it differs from the current items.
	 */
	void updateHeaderItems()
	{
		List<KmRefreshHeader2.Item> items=null;
		List<AdBanner> adBanners= homeData==null ? null : homeData.yunShanFu;

		if (adBanners != null && adBanners.size() > 0) {
			items= new ArrayList<>();
			for (AdBanner adBanner : adBanners) {
				items.add(new KmRefreshHeader2.SimpleItem(adBanner.getImage(), adBanner.getLink()));
			}
		}

		if (!Objects.equals(items, vHeader.getItems())) {
			vHeader.setItems(items);
		}
	}

	/**
	 * Called when loadingCount reaches zero: it drops the loading view, ends the pull animation
	 * and rebinds all sections so they read the new shared fields.
	 */
	void finishRefresh()
	{
		getHelper().dismissLoading();
		vRefresh.finishRefresh();

		if (vList.getAdapter() != null)
			vList.getAdapter().notifyDataSetChanged();
	}

	/**
	 * Shared base for the home requests. Every load must end in onCompleted, which is reached for errors
	 * too, or loadingCount never returns to zero.
	 */
	class DataCallback<Data> extends Subscriber<DataResponse<Data>> {
		Observable<DataResponse<Data>> observable;
		public DataCallback(Observable<DataResponse<Data>> observable)
		{
			this.observable= observable;
		}

		/**
		 * Counts the request before subscribing, so onCompleted's decrement matches it.
		 */
		public void load()
		{
			loadingCount++;
			ApiClient2.subscribe(F1.this, observable, this);
		}

		/**
		 * With five requests pending, each completion or error lowers the count (5, 4 … 1, 0), and
		 * only the last one calls finishRefresh.
		 */
		@Override public void onCompleted()
		{
			loadingCount--;
			if (loadingCount <= 0)
				finishRefresh();
		}

		@Override public void onError(Throwable e)
		{
			onCompleted();
		}

		/**
		 * A null response becomes onResult(null, null, false); otherwise data, message and success
		 * flag are passed on, even when the success flag is false.
		 */
		@Override public void onNext(DataResponse<Data> response)
		{
			String msg=null;
			boolean ok= false;
			Data data=null;
			if (response != null) {
				data = response.data;
				msg = response.msg;
				ok = response.isSuccess();
			}
			onResult(data, msg, ok);
		}

		/**
		 * No-op by default; subclasses store the result on the fragment and ignore the success
		 * flag.
		 */
		public void onResult(Data result, String msg, boolean ok)
		{
		}
	}

	/**
	 * The adapter's items are the six section classes themselves, in display order; the list
	 * always has these six rows.
	 */
	class SectionAdapter extends SimpleRecyclerAdapter {
		public SectionAdapter()
		{
			super(0, Arrays.asList(CityMenuSection.class, NewsSection.class, BannerSection.class
					, BestSection.class, PromoBannerSection.class, BottomSection.class));
		}

		@Override public int getItemViewType(int position)
		{
			// Each position is its own view type, so the view type is also the index of the
			// section class to build.
			return position;
		}

		@Override public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType)
		{
			ItemViewHolder viewHolder;
			try {
				// Sections are inner classes, so their no-argument constructors take the outer F1
				// as a hidden parameter; @Keep stops code shrinking from removing them.
				Class<? extends SectionBase> sectionClass = (Class<? extends SectionBase>) getItem(viewType);
				Constructor<? extends SectionBase> ctor= sectionClass.getConstructor(F1.class);
				viewHolder = ctor.newInstance(F1.this);
			} catch (Throwable ex) {
				// If construction fails, an empty Space is shown, so that row stays blank instead
				// of crashing the list.
				viewHolder= new ItemViewHolder(new Space(F1.this.getContext()));
			}
			return viewHolder;
		}

		protected void convertItemAt(ItemViewHolder holder, Object item, int position)
		{
			bindSection(holder, (Class<? extends SectionBase>) item, position);
		}

		protected void bindSection(ItemViewHolder holder, Class<? extends SectionBase> sectionClass, int position)
		{
			// Binding ignores the class item and asks the section to redraw itself from the
			// fragment's fields.
			if (holder instanceof SectionBase) {
				((SectionBase) holder).update();
			}
		}
	}

	/**
	 * Base row holder: it inflates its layout into vList and, when a subclass sets mAdapter, fills
	 * it from getData on each update.
	 */
	@Keep class SectionBase<T> extends ItemViewHolder {
		SimpleRecyclerAdapter<T> mAdapter;
		List<T> dftData;

		public SectionBase(int layoutId)
		{
			super(BaseFragment.inflateView(vList, layoutId));
		}

		void update()
		{
			if (mAdapter != null) {
				mAdapter.setNewData(getData());
			}
		}

		List<T> getData()
		{
			// New data wins; a null or empty list falls back to getDftData(dftData), which returns
			// the default list as given.
			List<T> data= getNewData();
			if (data == null || data.isEmpty()) {
				data= getDftData(dftData);
			}
			return data;
		}

		List<T> getNewData()
		{
			return null;
		}

		List<T> getDftData(List<T> data)
		{
			return data;
		}
	}

	/**
	 * Header row with the menu, search and city controls plus a grid of top buttons from
	 * homeData.topButtons.
	 */
	@Keep class CityMenuSection extends SectionBase<BaseAdItem> {
		public CityMenuSection()
		{
			super(R.layout.item_f1_h1);
			// Binding here attaches the click handlers declared with @OnClick below.
			ButterKnife.bind(this, itemView);
			RecyclerView vFuncs= getView(R.id.f1_h1_fucs);
			vFuncs.setAdapter(mAdapter= new PriceGoodAdapter<BaseAdItem>(R.layout.item_f1_sv_top) {
				@Override protected void convertItem(ItemViewHolder holder, BaseAdItem item)
				{
					super.convertItem(holder, item);
					// The first four buttons use the inverse text colour and the rest the primary
					// colour.
					int colorId= holder.getAdapterPosition() < 4 ?
							R.color.textColorInverse : R.color.textColorPrimary;
					holder.setTextColor(R.id.item_good_name, F1.this.getResources().getColor(colorId));
				}
			});
		}

		void update()
		{
			super.update();
			// A null city keeps whatever text the label already shows.
			if (city != null) {
				setText(R.id.f1_h1_city, city);
			}
		}

		@Override List<BaseAdItem> getNewData()
		{
			return homeData == null ? null : (List) homeData.topButtons;
		}

		@OnClick(R.id.f1_h1_menu) void click_menu()
		{
			FragmentActivity activity= F1.this.getActivity();
			if (activity instanceof ActHome){
				((ActHome) activity).openMenu();
			}
		}

		@OnClick(R.id.f1_h1_search) void click_search()
		{
			F1.this.startActivity(ActWeb.newIntent(MainApi.buildUrl("")));
		}

		@OnClick(R.id.f1_h1_city) void click_city(final TextView vCity)
		{
			getHelper().startActivityForResult(new ActivityDelegate.ActivityResultCallback() {
				@Override public Intent getIntent()
				{
					return ActCityPicker.newIntent(RegionPicker.Level.CITY);
				}

				@Override protected void onResult(boolean ok, Intent data)
				{
					// The short city name is used when available, otherwise the region name; the
					// choice is kept in the fragment's city field so later rebinds show it too.
					ActCityPicker.Result result = ActCityPicker.getResult(data);
					if (result != null) {
						String shortName= LocationHelper.cityName(result.city);
						String cityName= shortName==null ? LocationHelper.regionName(result.region) : shortName;
						city= cityName;
						vCity.setText(cityName);
					}
				}
			});
		}
	}

	/**
	 * News ticker row that cycles through income tips in a TextSwitcher every 3 seconds, or shows
	 * the reminder text when there are no tips.
	 */
	@Keep class NewsSection extends SectionBase implements View.OnClickListener, Runnable {
		ImageView vIcon;
		TextSwitcher vNews;
		List<Object> mData;
		int mIndex;

		public NewsSection()
		{
			super(R.layout.item_f1_h2);
			vIcon=getView(R.id.f1_h2_news_icon);
			vNews=getView(R.id.f1_h2_news_content);

			vNews.setOnClickListener(this); //点击文本
			vIcon.setOnClickListener(new View.OnClickListener() { //点击icon
				@Override public void onClick(View v)
				{
					F1.this.startActivity(ActWeb.newIntent(MainApi.buildUrl("message/total")));
				}
			});
		}

		@Override public void onClick(View v)
		{
			String url=null;
			Object text=null;
			// An index outside the list, including the -1 set by update, counts as no item and
			// opens the message page.
			Object data= mData==null || mIndex<0 || mIndex >= mData.size() ? null : mData.get(mIndex);
			if (data instanceof PriceText) {
				url = ((PriceText) data).link;
				text= ((PriceText) data).text;
			} else {
				url = MainApi.buildUrl("message/total");
			}

			// A PriceText with an empty link shows its text as a toast instead, if that text is
			// not empty.
			if (!TextUtils.isEmpty(url)) {
				F1.this.startActivity(ActWeb.newIntent(url));
			} else {
				if (text == null) text= "";
				String msg= text.toString();
				if (!TextUtils.isEmpty(msg)) {
					F1.this.showToast(msg);
				}
			}
		}

		/**
		 * Shows the next entry and schedules itself again; removing callbacks first stops a second
		 * cycle when update posts it while one is pending.
		 */
		public void run()
		{
			vNews.removeCallbacks(this);

			int count= mData.size();
			Object data=null;
			if (count > 0) {
				// After update, mIndex goes from -1 to 0: with one entry nothing is re-posted and
				// it stays fixed; with three entries it shows 0, 1, 2 and then wraps to 0 every
				// 3000 ms.
				if (++mIndex > 0 || count > 1) {
					vNews.postDelayed(this, 3000);
				}
				if (mIndex >= count) mIndex = 0;
				data = mData.get(mIndex);
				if (data instanceof PriceText) {
					data = ((PriceText) data).getFormattedText();
				}
			}

			// With no entries, null is set and the switcher shows empty text.
			vNews.setText(data instanceof CharSequence ? (CharSequence) data : Objects.toString(data, null));

			TextView textView= (TextView) vNews.getCurrentView();
			boolean singleLine= count==1;
			textView.setSingleLine(singleLine);

			if (singleLine) {
				//用来打开跑马灯
				textView.requestFocus();
			} else {
				textView.setMaxLines(2);
			}
		}

		/**
		 * Rebuilds the entry list from news; the reminder content is added only when there are no
		 * tips, and the reminder image, when present, replaces the icon, with a default image used
		 * as fallback.
		 */
		@Override void update()
		{
			if (mData == null) {
				mData = new ArrayList();
			} else {
				mData.clear();
			}

			if (news != null) {
				mData.addAll(news);
			}

			if (reminder != null) {
				if (mData.isEmpty()) {
					mData.add(reminder.getContent());
				}
				getHelper().loadImage(vIcon, reminder.img, R.mipmap.f1_news_icon);
			}

			// Resetting to -1 makes the next run start at the first entry.
			mIndex= -1;
			vNews.post(this);
		}
	}

	/**
	 * Product row filled from homeData.recommendations.
	 */
	@Keep class BestSection extends SectionBase {
		public BestSection()
		{
			super(R.layout.item_f1_h4);
			setAdapter(R.id.f1_h4_list, mAdapter= new PriceGoodAdapter(R.layout.item_f1_sv_best));
		}

		@Override List getNewData()
		{
			return homeData == null ? null : homeData.recommendations;
		}
	}

	/**
	 * Banner row showing homeData.banners.
	 */
	@Keep class BannerSection extends SectionBase {
		KmBanner vBanner;

		public BannerSection()
		{
			super(R.layout.item_f1_h3);
			vBanner=getView(R.id.f1_h3_banner);
			new BannerBinder(vBanner);

			//自定义边缘的格式
			vBanner.setImageLoader(new com.youth.banner.loader.ImageLoader() {
				@Override public void displayImage(Context context, Object data, ImageView imageView)
				{
					vBanner.displayImage(context, data, imageView);
				}

				@Override public ImageView createImageView(Context context)
				{
					ViewGroup.MarginLayoutParams mlp= (ViewGroup.MarginLayoutParams) vBanner.getLayoutParams();
					ImageView imageView= vBanner.createImageView(context);
					// The banner's top and bottom margins are used as left and right padding of
					// each image.
					imageView.setPadding(mlp.topMargin, 0, mlp.bottomMargin, 0);
					return imageView;
				}
			});
		}

		@Override void update()
		{
			vBanner.update(homeData == null ? null : homeData.banners);
		}
	}

	/**
	 * Second banner row that reuses the same layout and image loader but shows
	 * homeData.centreBanners.
	 */
	@Keep class PromoBannerSection extends BannerSection {
		public PromoBannerSection()
		{
			super();
		}

		@Override void update()
		{
			vBanner.update(homeData == null ? null : homeData.centreBanners);
		}
	}

	/**
	 * Bottom icon grid filled from homeData.bottomIcons.
	 */
	@Keep class BottomSection extends SectionBase {
		public BottomSection()
		{
			super(R.layout.item_f1_h5);
			setAdapter(R.id.f1_h5_list, mAdapter= new PriceGoodAdapter(R.layout.item_f1_sv_bottom));
		}

		@Override List getNewData()
		{
			return homeData == null ? null : homeData.bottomIcons;
		}
	}
}
