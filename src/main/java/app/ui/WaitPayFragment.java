/*
 * Shows the orders awaiting payment in a vertical RecyclerView, loading WAITPAY pages into a list
 * that the adapter reads. The first load and every reload use page 1 after the list is cleared, so
 * they replace the entries. Cancel sends the order id to the cancel endpoint; when that reply
 * carries a body, the list is cleared and page 1 is loaded again. Pay opens PlaceOrderAct with the
 * order's first goods item and order type 2.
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
 * @desc:待支付订单
 */

public class WaitPayFragment extends BaseFragment {

    @BindView(R.id.refresh_all)
    KmRefreshLayout refresh_all;
    @BindView(R.id.ll_no_record_tips)
    LinearLayout ll_no_record_tips;
    @BindView(R.id.recyclerView_all)
    RecyclerView rl_all;
    private OrderAdapter adapter;
    /**
     * Passed to the adapter. Loads and cancels change it in place and then call
     * notifyDataSetChanged.
     */
    private List<OrderListResponse> orders = new ArrayList<>();
    /**
     * Reset to 1 on refresh and after a cancel, so the next load-more asks for page 2.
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
        loadInitialOrders();
    }

    private void initListeners() {
        //上拉加载下拉刷新
        refresh_all.setEnableRefresh(true);//是否启用下拉刷新功能
        // Load-more is off here, so the load-more listener runs only if something else enables it.
        refresh_all.setEnableLoadMore(false);
        refresh_all.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The load below uses page 1, which appends, so the refresh empties the list (and
                // tells the adapter) first, and load-more starts again after page 1.
                orders.clear();
                adapter.notifyDataSetChanged();
                pageNo = 1;
                loadOrders("WAITPAY", 1);
                refreshlayout.finishRefresh(500);
            }
        });

        refresh_all.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadOrders("WAITPAY", ++pageNo);
                // The load-more animation ends after 500 ms whether or not the reply has arrived.
                refreshlayout.finishLoadMore(500);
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
                // Only goodsList.get(0) is sent, so an order with several goods opens the confirm
                // page for its first item. Order type 2 there gives the left-arrow back icon and a
                // plain finish on back.
                Intent intent = new Intent(App.getTopActivity(), PlaceOrderAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("product", adapter.getOrder(position).goodsList.get(0).goodsName);
                bundle.putString("price", adapter.getOrder(position).goodsList.get(0).goodsPrice);
                bundle.putString("icon", adapter.getOrder(position).goodsList.get(0).originalImg);
                bundle.putInt("sales_sum", adapter.getOrder(position).goodsList.get(0).goodsNum);
                bundle.putInt("orderType", 2);
                bundle.putInt("goodsId", adapter.getOrder(position).goodsList.get(0).goodsId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    public void deleteOrder(int orderId){
        // The reply is handled in onFailure. When a body is present, its isSuccess and msg replace
        // the passed-in values, and page 1 is reloaded into the emptied list.
        ApiClient2.subscribe(this, MallApi.getService().cancelOrder(orderId),new NetworkSubscriber<ApiResponse>() {
            @Override
            public void onFailure(ApiResponse responseModel, String message) {
                super.onFailure(responseModel, message);
                boolean success=false;
                if (responseModel != null) {
                    success= responseModel.isSuccess();
                    message=responseModel.msg;
                    orders.clear();
                    adapter.notifyDataSetChanged();
                    pageNo = 1;
                    loadOrders("WAITPAY", 1);
                }
                // A non-empty message is shown as it is. Otherwise the toast reads 删除成功 when
                // success is true and 删除失败 when it is false; a body with an empty msg and
                // isSuccess true gives 删除成功. With no body, success stays false.
                showToast(TextUtils.isEmpty(message)?success?"删除成功":"删除失败":message);
            }
        });
    }


    private void loadInitialOrders() {
        // Page 1 appends, which here fills the still empty list.
        loadOrders("WAITPAY", 1);
    }

    /**
     * page 0 replaces the entries and other values append. A null response is ignored.
     */
    public void loadOrders(String status, int page) {
        ApiClient2.subscribe(this, MallApi.getService().getOrderList(status, page), new ListResponseSubscriber<OrderListResponse>() {
            @Override
            public void onResult(OrderListResponse responseModels, String message, boolean success) {
                super.onResult(responseModels, message, success);
                if (responseModels != null) {
                    if (page == 0) {
                        orders.clear();
                    }
                    // A non-empty response is kept after the entries already held.
                    if(responseModels.lists.size()>0){
                        orders.add(responseModels);
                    }
                    adapter.notifyDataSetChanged();
                    // The tip follows the adapter's row count after this reply. For example, a
                    // refresh whose page 1 has an empty lists leaves orders empty, so the tip
                    // shows if the adapter then reports no rows.
                    if (adapter.getItemCount() == 0) {
                        ll_no_record_tips.setVisibility(View.VISIBLE);
                    } else {
                        ll_no_record_tips.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

}
