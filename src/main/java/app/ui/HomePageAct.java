/*
 * Runs a home screen that shows the signed-in user's profile, first saved address and city, a
 * two-column grid of paged goods and a grid of zero-price goods, and opens other screens from
 * taps. onCreate calls initViews, which fills the header, wires the refresh and search listeners
 * and fires the four network loads. onCreate then builds the three grids and their click handlers.
 * The load callbacks write into moreList and zeroList and notify adapters that onCreate assigns
 * only after initViews returns, so they rely on results arriving after that. The static launched
 * flag, set by start and cleared by finish, keeps start from opening a second copy.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.MoreProductAdapter;
import app.adapter.ShopAdapter;
import app.adapter.ZeroProductAdapter;
import app.api.ApiClient2;
import app.api.ListResponseSubscriber;
import app.api.MainApi;
import app.api.MallApi;
import app.base.App;
import app.base.BaseActivity;
import app.model.AddressListResponse;
import app.model.CityInfo;
import app.model.GoodsListResponse;
import app.model.GoodsListResponse2;
import app.model.SearchResult;
import app.util.ProfileSession;
import app.view.KmRefreshLayout;
import app.view.RoundImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jinguanjia.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HomePageAct extends BaseActivity {

    private ZeroProductAdapter zeroAdapter;
    private List<SearchResult> productList = new ArrayList<>();
    /**
     * Pages of the more-goods grid, one GoodsListResponse2 per loaded page, shared by reference
     * with moreAdapter and emptied on pull-to-refresh.
     */
    private List<GoodsListResponse2> moreList = new ArrayList<>();
    /**
     * Zero-price responses, one entry per non-empty response, shared by reference with
     * zeroAdapter.
     */
    private List<GoodsListResponse> zeroList = new ArrayList<>();
    /**
     * Points at the most recently created instance, set in onCreate.
     */
    public static HomePageAct instance = null;

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.civ_icon)
    RoundImageView user_icon;
    @BindView(R.id.tv_mobile)
    TextView phone_num;
    @BindView(R.id.tv_address)
    TextView user_address;
    @BindView(R.id.tv_userName)
    TextView user_name;
    @BindView(R.id.tv_price_old1)
    TextView tv_price_old1;
    @BindView(R.id.tv_price_old2)
    TextView tv_price_old2;
    @BindView(R.id.tv_location)
    TextView tv_location;

    @BindView(R.id.rl_homeLive)
    RelativeLayout rl_homeLive;
    @BindView(R.id.rl_beauty)
    RelativeLayout rl_beauty;
    @BindView(R.id.rl_dailyUse)
    RelativeLayout rl_dailyUse;
    @BindView(R.id.iv_zero_gif)
    ImageView iv_zero_gif;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.recyclerview_mores)
    RecyclerView recyclerview_mores;
    @BindView(R.id.recyclerview_zero)
    RecyclerView recyclerview_zero;
    @BindView(R.id.refresh_home)
    KmRefreshLayout refresh_home;

    private ShopAdapter productAdapter;
    private MoreProductAdapter moreAdapter;

    /**
     * True from a successful start call until finish runs.
     */
    static boolean launched;

    /**
     * Launches only while launched is false and sets it at once, so repeated calls before finish
     * open one copy.
     */
    public static void start(Context context) {
        if (!launched) {
            launched = true;
            context.startActivity(new Intent(context, HomePageAct.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_activity);
        instance = this;
        initViews();
        //爆款商品
        productAdapter = new ShopAdapter(getActivity().getLayoutInflater(), productList);
        GridLayoutManager productLayout = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(productLayout);
        mRecyclerView.setAdapter(productAdapter);
        //更多商品
        moreAdapter = new MoreProductAdapter(getActivity().getLayoutInflater(), moreList);
        GridLayoutManager moreLayout = new GridLayoutManager(getContext(), 2);
        recyclerview_mores.setLayoutManager(moreLayout);
        recyclerview_mores.setAdapter(moreAdapter);
        //零元元元商品
        zeroAdapter = new ZeroProductAdapter(getActivity().getLayoutInflater(), zeroList);
        GridLayoutManager zeroLayout = new GridLayoutManager(getContext(), 2);
        recyclerview_zero.setLayoutManager(zeroLayout);
        recyclerview_zero.setAdapter(zeroAdapter);
        //爆款商品点击
        productAdapter.setOnItemClickListener(new ShopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A hot-goods tap only shows a toast carrying the tapped position; it opens no
                // screen.
                Toast.makeText(App.getTopActivity(), "商品" + position, Toast.LENGTH_SHORT).show();
            }
        });

        //更多商品跳转
        moreAdapter.setOnItemClickListener(new MoreProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is the grid row, which the adapter maps to a goods of one page.
                int id = moreAdapter.getGoods(position).goodsId;
                // newIntent takes the goods id as text, so the int is turned into a string by
                // concatenation, with an empty second argument.
                Intent intent = ActMallGoodKe.newIntent(id + "", "");
                startActivity(intent);
            }
        });

        //零元元元跳转
        zeroAdapter.setItemClickListener(new ZeroProductAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // As above, the adapter maps the grid row to its goods.
                int id = zeroAdapter.getGoods(position).goodsId;
                Intent intent = ActMallGoodKe.newIntent(id + "", "");
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        // Glide loads the bundled image resource into the zero-price banner.
        Glide.with(this).load(R.mipmap.zero_top_bg).into(iv_zero_gif);

        // getUser is read for each of the three header values when initViews runs; nothing shown
        // here refreshes them later.
        Glide.with(this).load(ProfileSession.getUser().headPic).into(user_icon);
        user_name.setText(ProfileSession.getUser().nickname);
        phone_num.setText(ProfileSession.getUser().mobile);
        //给TextView加删除线
        tv_price_old1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_price_old2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Pull-to-refresh is on and load-more is off, so the load-more listener below is
        // registered but not triggered while this setting stands.
        refresh_home.setEnableRefresh(true);
        refresh_home.setEnableLoadMore(false);
        //下拉刷新
        refresh_home.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets paging so page + 1 is 1 again: the grid is emptied and page 1 is
                // requested. finishRefresh(500) closes the header after 500 ms whether or not the
                // response has arrived.
                page = 0;
                moreList.clear();
                moreAdapter.notifyDataSetChanged();
                loadProducts(page + 1);
                refresh_home.finishRefresh(500);
            }
        });
        //上拉加载
        refresh_home.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page advances before the request, even if the response later turns out empty.
                // Example: after the first load page is 0; here it becomes 1 and page 2 is
                // requested.
                page++;
                loadProducts(page + 1);
                refreshLayout.finishLoadMore(500);
            }
        });

        //搜索跳转
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hardware Enter usually arrives as IME_ACTION_UNSPECIFIED with a KeyEvent, the
                // soft keyboard's search key as IME_ACTION_SEARCH with none; either opens the
                // search. Returning false leaves the default handling in place.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The raw text, possibly empty, goes to SearchProductAct under the key search
                    // with no trimming or empty check.
                    String search = et_search.getText().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("search", search);
                    Intent intent = new Intent(HomePageAct.this, SearchProductAct.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                return false;
            }

        });

        // The four loads are independent; none waits on another and each updates only its own view
        // or list.
        loadAddress();
        loadLocation();
        //更多商品
        loadProducts(1);
        //零元元元商品
        loadZeroProducts();
    }

    private void loadLocation() {
        // The response is read as a CityInfo; only its city is shown, and a null result leaves the
        // label's previous text in place.
        ApiClient2.subscribe(this, MallApi.getService().getMyAddress(), new ListResponseSubscriber<CityInfo>() {
            @Override
            public void onResult(CityInfo cityInfo, String msg, boolean succ) {
                super.onResult(cityInfo, msg, succ);
                if (cityInfo != null) {
                    String cityName = cityInfo.city;
                    tv_location.setText(cityName);
                }

            }
        });
    }

    private void loadAddress() {
        ApiClient2.subscribe(this, MallApi.getService().getAddressList(), new ListResponseSubscriber<AddressListResponse>() {
            @Override
            public void onResult(AddressListResponse list, String msg, boolean succ) {
                super.onResult(list, msg, succ);
                if (list != null && list.addresses.size() > 0) {
                    // Uses only the first address, joining province, city, district and detail
                    // with no separator. With no address the label stays empty.
                    String location = list.addresses.get(0).provinceName + list.addresses.get(0).cityName + list.addresses.get(0).districtName + list.addresses.get(0).detail;
                    user_address.setText(location);
                }
            }
        });
    }

    /**
     * page + 1 is the number of the more-goods page most recently requested; refresh sets page
     * back to 0 and load-more increments it.
     */
    int page = 0;

    /**
     * pageNo is the page number passed to getGoodsPage. Each response with goods is stored as a
     * single entry (one page) in moreList.
     */
    private void loadProducts(int pageNo) {
        // The callback captures pageNo, so checks inside it see the page this response was asked
        // for, not the current value of page.
        ApiClient2.subscribe(this, MallApi.getService().getGoodsPage(pageNo), new ListResponseSubscriber<GoodsListResponse2>() {
            @Override
            public void onResult(GoodsListResponse2 list, String msg, boolean succ) {
                super.onResult(list, msg, succ);
                if (list != null) {
                    if (pageNo == 0) {
                        //加载第零页时清空moreList
                        moreList.clear();
                    }
                    // A page with goods is appended after the pages already held; an empty one
                    // (past the last page) adds nothing.
                    if(list.data.size()!=0){
                        moreList.add(list);
                        // notifyDataSetChanged makes the grid rebind from the whole of moreList.
                        moreAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    private void loadZeroProducts() {
        // Called only from initViews; refresh does not reload this grid, so zeroList gains at most
        // one entry per call.
        ApiClient2.subscribe(this, MallApi.getService().getZeroGoods(), new ListResponseSubscriber<GoodsListResponse>() {
            @Override
            public void onResult(GoodsListResponse list, String msg, boolean succ) {
                super.onResult(list, msg, succ);
                if (list != null) {
                    // A response with goods is appended; the adapter shows each of its goods.
                    if (list.goods.size() > 0) {
                        zeroList.add(list);
                        zeroAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    @OnClick({R.id.et_search, R.id.civ_icon, R.id.rl_01, R.id.rl_02, R.id.rl_03, R.id.rl_04, R.id.rl_homeLive, R.id.rl_beauty, R.id.rl_dailyUse})
    public void viewClick(View v) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, OrderListAct.class);
        intent.putExtras(bundle);
        // et_search is bound to this method but has no case, so a tap on the search box starts
        // nothing here.
        switch (v.getId()) {
            case R.id.civ_icon:
                startActivity(new Intent(this, ActUserInfoKe.class));
                break;
            case R.id.rl_01:
                bundle.putInt("order", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_02:
                bundle.putInt("order", 2);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_03:
                bundle.putInt("order", 3);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_04:
                bundle.putInt("order", 4);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_homeLive:
                startActivity(new Intent(this, HomeLifeAct.class));
                break;
            case R.id.rl_beauty:
                startActivity(new Intent(this, BeautyAct.class));
                break;
            case R.id.rl_dailyUse:
                startActivity(new Intent(this, DailyUsesAct.class));
                break;
        }
    }

    @Override
    public void finish() {
        // Clears launched before finishing so a later start call can open the screen again.
        launched = false;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the shared static MainApi.token to null each time this activity is destroyed, which
        // every other reader of that field then sees.
        MainApi.token = null;
    }
}
