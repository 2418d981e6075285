package app.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import app.adapter.OrderAdapter;
import app.api.ApiClient2;
import app.api.MallApi;
import app.api.ListResponseSubscriber;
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
 * Lists orders in state "CANCEL". It reuses the fragment_all_order layout, so its view ids match
 * AllOrderFragment's.
 */
public class CancelOrderFragment extends BaseFragment {
    @BindView(R.id.refresh_all)
    KmRefreshLayout refresh_all;
    @BindView(R.id.ll_no_record_tips)
    LinearLayout ll_no_record_tips;
    @BindView(R.id.recyclerView_all)
    RecyclerView rl_all;
    private OrderAdapter adapter;
    private List<OrderListResponse> orders = new ArrayList<>();
    int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_order;
    }

    @Override
    public void onViewCreated(View fraView, Bundle savedInstanceState) {
        super.onViewCreated(fraView, savedInstanceState);
        adapter = new OrderAdapter(orders);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_all.setLayoutManager(layoutManager);
        rl_all.setAdapter(adapter);
        // Loading must follow the adapter assignment, because each response callback calls
        // adapter.notifyDataSetChanged().
        initRefresh();
        loadInitialData();
    }

    private void initRefresh() {
        refresh_all.setEnableRefresh(true);
        refresh_all.setEnableLoadMore(false);
        refresh_all.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down empties the list (and tells the adapter) before requesting page 1
                // again, so only the new response is shown.
                orders.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadOrders("CANCEL", 1);
                refreshLayout.finishRefresh(500);
            }
        });
        refresh_all.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadOrders("CANCEL", ++page);
                refreshLayout.finishLoadMore(500);
            }
        });
    }

    private void loadInitialData() {
        loadOrders("CANCEL", 1);//加载初始数据
    }

    public void loadOrders(final String states, final int pageNo) {
        ApiClient2.subscribe(this, MallApi.getService().getOrderList(states, pageNo), new ListResponseSubscriber<OrderListResponse>() {
            @Override
            public void onResult(OrderListResponse result, String msg, boolean success) {
                super.onResult(result, msg, success);
                // A null result leaves both the list and the empty-record tip unchanged.
                if (result != null) {
                    // The tip shows when this response has no items and orders holds none from
                    // earlier pages.
                    if (result.lists.size() == 0 && orders.isEmpty()) {
                        ll_no_record_tips.setVisibility(View.VISIBLE);
                    } else {
                        ll_no_record_tips.setVisibility(View.GONE);
                    }
                    // Only a pageNo of 0 clears the list here; every caller in this class passes
                    // 1 or more.
                    if (pageNo == 0) {
                        orders.clear();
                    }
                    // A response with items is added as one entry after those already held.
                    if (result.lists.size() > 0) {
                        orders.add(result);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
