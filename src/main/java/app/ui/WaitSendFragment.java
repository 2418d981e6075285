/*
 * Shows one order status, WAITSEND, as a pull-to-refresh list. onViewCreated wires the list to an
 * adapter over the shared orders list, sets up the refresh and action callbacks, then loads page
 * 0. Each loadOrders response is added to orders as one item; page 0 first clears the list.
 * Afterwards the empty-record tip is toggled from the adapter's count. pageNo tracks the last page
 * asked for by load-more.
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

public class WaitSendFragment extends BaseFragment {
    @BindView(R.id.refresh_all)
    KmRefreshLayout refresh_all;
    @BindView(R.id.ll_no_record_tips)
    LinearLayout ll_no_record_tips;
    @BindView(R.id.recyclerView_all)
    RecyclerView rl_all;
    /**
     * Owned here and handed to the adapter, so changes made in loadOrders appear after
     * notifyDataSetChanged.
     */
    private List<OrderListResponse> orders = new ArrayList<OrderListResponse>();
    private OrderAdapter adapter;
    /**
     * Reset to 1 on refresh. Load-more increments it before use, so the first load-more asks for
     * page 2.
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
        initRefreshAndListeners();
        loadInitialData();
    }

    private void initRefreshAndListeners() {
        refresh_all.setEnableRefresh(true);
        // Pull-up loading starts disabled, so onLoadMore runs only if it is switched on later.
        refresh_all.setEnableLoadMore(false);
        refresh_all.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 0 clears orders before the result is added, so the shown list is replaced.
                pageNo = 1;
                loadOrders("WAITSEND",0);
                // The header closes after a 500 ms delay counted from this call, not from when the
                // request returns.
                refreshLayout.finishRefresh(500);
            }
        });
        refresh_all.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page (2 or more) keeps what is shown and adds the new result after it.
                loadOrders("WAITSEND",++pageNo);
                refreshLayout.finishLoadMore(500);
            }
        });

        adapter.setOnOrderActionListener(new OrderAdapter.OnOrderActionListener() {
            @Override
            public void onPay(int pos) {
                showToast("跳转支付页面");
            }

            @Override
            public void onCancel(int pos) {
                showToast("取消订单");
            }
        });


    }


    private void loadInitialData() {
        loadOrders("WAITSEND",0);

    }

    /**
     * status is passed to the service unchanged; page decides whether the response replaces or
     * extends orders.
     */
    public void loadOrders(String status,final int page) {

        // Subscribes through ApiClient2 with this fragment as owner and handles the reply in
        // onResult.
        ApiClient2.subscribe(
                this,
                MallApi.getService().getOrderList(status,page),
                new ListResponseSubscriber<OrderListResponse>() {

                    @Override
                    public void onResult(OrderListResponse result, String msg, boolean success) {
                        super.onResult(result, msg, success);
                        // A null result leaves both the list and the tip as they were.
                        if(result!=null){
                            if(page ==0){
                                orders.clear();
                            }
                            // The whole response object becomes one list entry, so orders holds
                            // one element per page loaded.
                            orders.add(result);
                            adapter.notifyDataSetChanged();
                            // The tip depends on all the orders shown, not only this response's.
                            if(adapter.getItemCount() == 0){
                                ll_no_record_tips.setVisibility(View.VISIBLE);
                            }else{
                                ll_no_record_tips.setVisibility(View.GONE);
                            }
                        }


                    }
                }
        );

    }
}
