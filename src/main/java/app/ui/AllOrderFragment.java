/*
 * Loads order-list pages of type "all" from the mall service and shows them in a vertical
 * RecyclerView. Each response that contains orders is appended to orderLists, which backs the
 * adapter. Pull-to-refresh clears the list and requests page 1; load-more is switched off, though
 * its listener would step pageNo. The cancel action sends a cancel request and reloads from page 1
 * when a response object comes back. The pay action opens PlaceOrderAct with the order's first
 * goods item.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import app.adapter.OrderAdapter;
import app.api.ApiClient2;
import app.api.ListResponseSubscriber;
import app.api.MallApi;
import app.api.NetworkSubscriber;
import app.base.App;
import app.base.BaseFragment;
import app.model.ApiResponse;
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
 * Shows orders of type "all" in a pull-to-refresh list, with a no-record tip when there are no
 * orders.
 */
public class AllOrderFragment extends BaseFragment {

    @BindView(R.id.refresh_all)
    KmRefreshLayout refresh_all;
    @BindView(R.id.recyclerView_all)
    RecyclerView rl_all;
    @BindView(R.id.ll_no_record_tips)
    LinearLayout ll_no_record_tips;

    private OrderAdapter adapter;
    /**
     * Each element is one page response, not one order, so a page of ten orders adds a single
     * entry.
     */
    private List<OrderListResponse> orderLists = new ArrayList<>();
    int pageNo = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_order;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built before initRefreshListeners, which calls adapter.setOnOrderActionListener and
        // would fail on a null adapter.
        adapter = new OrderAdapter(orderLists);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_all.setLayoutManager(layoutManager);
        rl_all.setAdapter(adapter);

        initRefreshListeners();
        // Runs after the adapter and listeners are in place, so the first response fills an
        // attached adapter.
        loadInitialData();
    }

    /**
     * 初始化刷新监听器
     */
    private void initRefreshListeners() {
        // 设置可以刷新
        refresh_all.setEnableRefresh(true);
        // 设置不可以加载更多
        refresh_all.setEnableLoadMore(false);

        refresh_all.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Cleared before the request goes out, so the response that arrives afterwards
                // refills an empty list, and load-more starts again after page 1.
                orderLists.clear();
                adapter.notifyDataSetChanged();
                pageNo = 1;
                loadOrders("all",1);

                // finishRefresh(500) ends the refresh animation after 500 ms whether or not the
                // request has returned yet.
                refreshlayout.finishRefresh(500);
            }
        });
        refresh_all.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo is the last page asked for and is raised before use, so the first
                // load-more asks for page 2.
                pageNo = pageNo + 1;
                loadOrders("all",pageNo);

                refreshLayout.finishLoadMore(500);

            }
        });

        adapter.setOnOrderActionListener(new OrderAdapter.OnOrderActionListener() {
            @Override
            public void onCancel(int position) {
                // position is the row, which the adapter maps to the order of one response.
                deleteOrder(adapter.getOrder(position).orderId);
            }

            @Override
            public void onPay(int position) {
                // The top activity is the intent's context; the fragment itself starts it.
                Intent intent = new Intent(App.getTopActivity(), PlaceOrderAct.class);
                Bundle bundle = new Bundle();
                // Only goodsList entry 0 is sent on, with sales_sum fixed at 1 and orderType at 2.
                bundle.putString("product", adapter.getOrder(position).goodsList.get(0).goodsName);
                bundle.putString("price", adapter.getOrder(position).goodsList.get(0).goodsPrice);
                bundle.putString("icon", adapter.getOrder(position).goodsList.get(0).originalImg);
                bundle.putInt("sales_sum", 1);
                bundle.putInt("orderType", 2);
                bundle.putInt("goodsId", adapter.getOrder(position).goodsList.get(0).goodsId);

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 删除订单
     * @param id
     */
    public void deleteOrder(int id) {
        // Only onFailure is overridden here, and it reads the outcome from the response it is
        // given rather than assuming failure.
        ApiClient2.subscribe(this, MallApi.getService().cancelOrder(id), new NetworkSubscriber<ApiResponse>() {
            @Override
            public void onFailure(ApiResponse apiResponse, String msg) {
                super.onFailure(apiResponse, msg);
                boolean success = false;
                // A null response leaves the list as it is and only shows a toast.
                if (apiResponse != null) {
                    success = apiResponse.isSuccess();
                    msg = apiResponse.msg;


                    // After a cancel, the whole list is rebuilt from page 1 instead of removing
                    // one row, because rows are grouped by response.
                    orderLists.clear();
                    adapter.notifyDataSetChanged();
                    pageNo = 1;
                    loadOrders("all",1);

                }
                // A non-empty msg wins. Otherwise the text depends on success: a null response
                // with an empty msg keeps success false and shows 删除失败.
                showToast(TextUtils.isEmpty(msg) ? success ? "删除成功" : "删除失败" : msg);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void loadInitialData() {
        loadOrders("all",1);
    }

    public void loadOrders(String type, int page) {
        // The request is subscribed through ApiClient2 with this fragment, so its result is
        // delivered to the subscriber below.
        ApiClient2.subscribe(this, MallApi.getService().getOrderList(type, page), new ListResponseSubscriber<OrderListResponse>() {
            @Override
            public void onResult(OrderListResponse orderListResponse, String msg, boolean success) {
                super.onResult(orderListResponse, msg, success);
                // A null response changes neither the list nor the tip.
                if (orderListResponse != null) {

                    // The tip shows when this response is empty and no earlier page is held.
                    if(orderListResponse.lists.size() ==0 && orderLists.isEmpty()) {
                        ll_no_record_tips.setVisibility(View.VISIBLE);
                    }
                    else {
                        ll_no_record_tips.setVisibility(View.GONE);
                    }

                    if (page == 0){
                        orderLists.clear();

                    }
                    // A response with orders is appended after the pages already held.
                    if (orderListResponse.lists.size() > 0){
                        // Appending without de-duplication means a page requested twice would
                        // appear twice.
                        orderLists.add(orderListResponse);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
