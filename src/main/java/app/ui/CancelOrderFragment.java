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
                // Pull-down empties the list before requesting again, so only the new responses
                // are shown.
                orders.clear();
                for (int i = 0; i < 9; i++) {
                    loadOrders("CANCEL", 1);
                }
                refreshLayout.finishRefresh(500);
            }
        });
        refresh_all.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                for (int i = 0; i < 9; i++) {
                    loadOrders("CANCEL", 1);
                }
                refreshLayout.finishLoadMore(500);
            }
        });
    }

    private void loadInitialData() {
        for (int i = 0; i < 9; i++) {//加载初始数据
            loadOrders("CANCEL", 1);
        }
    }

    public void loadOrders(final String states, final int pageNo) {
        ApiClient2.subscribe(this, MallApi.getService().getOrderList(states, pageNo), new ListResponseSubscriber<OrderListResponse>() {
            @Override
            public void onResult(OrderListResponse result, String msg, boolean error) {
                super.onResult(result, msg, error);
                // A null result leaves both the list and the empty-record tip unchanged.
                if (result != null) {
                    // The tip follows only this response; it shows when this response has no
                    // items, even if orders already holds entries.
                    if (result.lists.size() == 0) {
                        ll_no_record_tips.setVisibility(View.VISIBLE);
                    } else {
                        ll_no_record_tips.setVisibility(View.GONE);
                    }
                    // Only a pageNo of 0 clears the list here; every caller in this class passes
                    // 1.
                    if (pageNo == 0) {
                        orders.clear();
                    }
                    // The whole response is added as one entry only while its item count exceeds
                    // the entries already held. With 2 entries held, a 3-item response is added
                    // and a 2-item one is not.
                    if (result.lists.size() > orders.size()) {
                        orders.add(result);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
