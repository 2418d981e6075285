/*
 * Lists orders with status FINISH in a RecyclerView with pull-to-refresh. The adapter wraps the
 * orders list held here. loadOrders appends each response body to that list as one entry, clearing
 * it first when the page is 0, then tells the adapter and toggles the empty-record tip. The first
 * load and each refresh request page 0, and load-more requests the next page number.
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
import com.jinguanjia.R;

import java.util.ArrayList;
import java.util.List;

public class FinishOrderFragment extends BaseFragment {

    @BindView(R.id.refresh_all)
    KmRefreshLayout refresh_all;

    @BindView(R.id.recyclerView_all)
    RecyclerView rl_all;

    @BindView(R.id.ll_no_record_tips)
    LinearLayout ll_no_record_tips;

    private OrderAdapter orderAdapter;
    /**
     * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged
     * instead of being replaced.
     */
    private List<OrderListResponse> orders = new ArrayList<>();
    /**
     * Raised before each load-more request, so after a refresh sets it to 1 the first load-more
     * asks for page 2.
     */
    int pageNo = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_order;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        orderAdapter = new OrderAdapter(orders);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        rl_all.setLayoutManager(manager);
        rl_all.setAdapter(orderAdapter);

        initRefreshAndListeners();

        loadInitialOrders();
    }

    private void initRefreshAndListeners() {
        refresh_all.setEnableRefresh(true);
        // Load-more is turned off here, so its listener runs only after it is enabled.
        refresh_all.setEnableLoadMore(false);

        refresh_all.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 0 here clears the list when its result arrives; load-more goes on after it.
                pageNo = 1;
                loadOrders("FINISH", 0);
                // The animation ends after 500 ms whether or not the request has returned.
                refreshlayout.finishRefresh(500);
            }
        });

        refresh_all.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The next page adds its result after the entries already shown.
                loadOrders("FINISH", ++pageNo);
                refreshlayout.finishLoadMore(500);
            }
        });

        orderAdapter.setOnOrderActionListener(new OrderAdapter.OnOrderActionListener() {
            @Override
            public void onCancel(int position) {
                // Both order actions only show a toast.
                showToast("取消订单");
            }

            @Override
            public void onPay(int position) {
                showToast("跳转支付页面");
            }
        });
    }

    private void loadInitialOrders() {
        loadOrders("FINISH", 0);
    }

    /**
     * The page is captured by the callback, so clearing depends on the page of the request that
     * returned, not on pageNo when the result arrives.
     */
    public void loadOrders(String status, int page) {
        ApiClient2.subscribe(this, MallApi.getService().getOrderList(status, page),
                new ListResponseSubscriber<OrderListResponse>() {
                    @Override
                    public void onResult(OrderListResponse body, String msg, boolean ok) {
                        super.onResult(body, msg, ok);
                        // A null body changes neither the list nor the tip.
                        if (body!=null){
                            if (page==0){
                                orders.clear();
                            }
                            orders.add(body);
                            orderAdapter.notifyDataSetChanged();
                            // The empty tip follows the total shown. lists must be non-null.
                            if (orderAdapter.getItemCount()==0){
                                ll_no_record_tips.setVisibility(View.VISIBLE);
                            }else {
                                ll_no_record_tips.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }
}
