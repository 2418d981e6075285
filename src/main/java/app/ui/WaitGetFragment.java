/*
 * Shows the orders awaiting receipt in a vertical RecyclerView. onViewCreated builds the adapter
 * over the orders list, sets the refresh and adapter listeners, and then loads page 0. Each reply
 * is one OrderListResponse added to orders; the adapter is then told to redraw, and the empty tip
 * is shown or hidden. A pull-down reloads page 0, which replaces the entries. The cancel and pay
 * actions only show a toast.
 */
package app.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import app.adapter.OrderAdapter;
import app.api.ApiClient2;
import app.api.ListResponseSubscriber;
import app.api.MallApi;
import app.base.BaseFragment;
import app.model.OrderListResponse;
import app.view.KmRefreshLayout;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jinguanjia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 待收货订单
 */

public class WaitGetFragment extends BaseFragment {
    @BindView(R.id.refresh_all)
    KmRefreshLayout refresh_all;
    @BindView(R.id.ll_no_record_tips)
    LinearLayout ll_no_record_tips;
    @BindView(R.id.recyclerView_all)
    RecyclerView rl_all;
    private OrderAdapter adapter;
    /**
     * Passed to the adapter. loadOrders changes it in place and then calls notifyDataSetChanged.
     */
    private List<OrderListResponse> orders = new ArrayList<>();
    /**
     * Starts at 1 and is pre-incremented, so the first load-more asks for page 2 and the next for
     * page 3.
     */
    int pageNo = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_order;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new OrderAdapter(orders);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_all.setLayoutManager(manager);
        rl_all.setAdapter(adapter);

        initListeners();

        loadFirstPage();
    }


    private void initListeners() {
        refresh_all.setEnableRefresh(true);//是否启用下拉刷新功能
        // Load-more is off here, so the load-more listener runs only if something else enables it.
        refresh_all.setEnableLoadMore(false);
        refresh_all.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 0 makes the response handler clear orders before adding, so a pull-down
                // replaces the list. Load-more's next page (2 or more) appends instead.
                pageNo = 1;
                loadOrders("WAITRECEIVE",0);
                // The refresh animation ends after 500 ms whether or not the reply has arrived.
                refreshlayout.finishRefresh(500);
            }
        });

        refresh_all.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadOrders("WAITRECEIVE",++pageNo);
                refreshlayout.finishLoadMore(500);
            }
        });


        adapter.setOnOrderActionListener(new OrderAdapter.OnOrderActionListener() {
            @Override
            public void onCancel(int position) {
                showToast("取消订单");
            }

            @Override
            public void onPay(int position) {
                showToast("跳转支付页面");

            }
        });
    }

    private void loadFirstPage() {
        // Page 0, so the first reply replaces whatever orders holds.
        loadOrders("WAITRECEIVE",0);
    }

    /**
     * status is the order state sent to the server. page 0 replaces the current entries and any
     * other value appends. A null response leaves both the list and the tips untouched.
     */
    public void loadOrders(String status,int page){
        ApiClient2.subscribe(this, MallApi.getService().getOrderList(status,page), new ListResponseSubscriber<OrderListResponse>() {
            @Override
            public void onResult(OrderListResponse responseModels, String message, boolean success) {
                super.onResult(responseModels, message, success);
                if (responseModels != null) {
                    if(page == 0){
                        orders.clear();
                    }
                    // The whole response goes in as one entry, even when it carries no orders.
                    orders.add(responseModels);
                    adapter.notifyDataSetChanged();
                    // The empty-list tip reflects all the orders shown, earlier pages included.
                    if(adapter.getItemCount() == 0){
                        ll_no_record_tips.setVisibility(View.VISIBLE);
                    }else{
                        ll_no_record_tips.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

}
