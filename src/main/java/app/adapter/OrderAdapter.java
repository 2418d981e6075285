/*
 * Shows orders from a list of OrderListResponse pages as RecyclerView rows, with getOrder walking
 * each response's lists in order and getItemCount summing them. A row shows the order number,
 * status, its first goods, the submit time and the totals, and shows cancel and pay buttons only
 * while the order awaits payment. Button taps report the bound position through
 * OnOrderActionListener, and formatTime turns epoch-second timestamps into display text.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.App;
import app.model.OrderListResponse;

import com.jinguanjia.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    private List<OrderListResponse> orders;
    private OnOrderActionListener listener;

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public OrderAdapter(List<OrderListResponse> orders) {
        this.orders = orders;
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView orderNumView;//订单编号
        TextView typeView;//订单状态
        ImageView iconView;//商品图标
        TextView nameView;//商品名称
        TextView priceView;//商品价格
        TextView timeView;//提交时间
        TextView countView;//总价格
        RelativeLayout actionLayout;//取消和付款按钮布局
        Button cancelButton;//取消
        Button payButton;//付款

        public OrderViewHolder(View itemView) {
            super(itemView);
            orderNumView = (TextView)itemView.findViewById(R.id.tv_order_num);
            typeView = (TextView)itemView.findViewById(R.id.tv_order_type);
            nameView = (TextView)itemView.findViewById(R.id.tv_product_name);
            priceView = (TextView)itemView.findViewById(R.id.tv_price_value);
            timeView = (TextView)itemView.findViewById(R.id.tv_day_and_time);
            countView = (TextView)itemView.findViewById(R.id.tv_all_product);
            iconView  = (ImageView)itemView.findViewById(R.id.iv_product_icon);
            actionLayout = (RelativeLayout)itemView.findViewById(R.id.rl_cancel_or_pay);
            cancelButton = (Button)itemView.findViewById(R.id.btn_cancel);
            payButton = (Button)itemView.findViewById(R.id.btn_pay);
        }
    }

    public OrderViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list,parent,false);
        return new OrderViewHolder(itemView);
    }

    public void bindHolder(OrderViewHolder holder, final int pos) {
        // Row pos shows the order getOrder finds for it, and only that order's first goods.
        OrderListResponse.OrderItem order = getOrder(pos);
        holder.orderNumView.setText("订单号：" + order.orderSn);
        holder.typeView.setText(order.orderStatusDesc);
        // goodsList must hold at least one goods, or get(0) throws here.
        holder.nameView.setText(order.goodsList.get(0).goodsName);
        holder.priceView.setText("￥" + order.goodsList.get(0).goodsPrice);
        // addTime is in seconds. formatTime multiplies by 1000, e.g. 90 becomes 90000 ms.
        holder.timeView.setText("时间：" + formatTime(order.addTime, null));
        // The amount to pay is the order's own goodsPrice, while the price above is the first
        // goods' goodsPrice.
        holder.countView.setText("数量：共" + order.countGoodsNum + "件商品，需实付￥" + order.goodsPrice);
        com.bumptech.glide.Glide.with(App.getTopActivity()).load(order.goodsList.get(0).originalImg).placeholder(R.mipmap.dft_item).into(holder.iconView);
        // orderStatusDesc must be non-null. Only the pending-payment status shows the cancel and pay
        // buttons.
        if (order.orderStatusDesc.equals("待支付")) {//待支付状态显示取消和支付
            holder.actionLayout.setVisibility(View.VISIBLE);
        } else {//其他状态隐藏
            // GONE also frees the buttons' space, so rows in any other status are shorter.
            holder.actionLayout.setVisibility(View.GONE);
        }
        // Both handlers report the pos captured at this bind, e.g. tapping pay on row 3 calls
        // onPay(3).
        if (listener != null) {
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCancel(pos);
                }
            });

        }
        if (listener != null) {
            holder.payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPay(pos);
                }
            });

        }
    }

    /**
     * Rows run through the orders of each response in turn, e.g. with responses of 2 and 1 orders
     * row 2 is the first order of the second response.
     */
    public OrderListResponse.OrderItem getOrder(int pos) {
        // A pos at or past the total order count throws below.
        for (OrderListResponse order : orders) {
            if (pos < order.lists.size()) return order.lists.get(pos);
            pos -= order.lists.size();
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Counts the same lists getOrder walks, so row numbers and the count agree.
        for (OrderListResponse order : orders) count += order.lists.size();
        return count;
    }

    public void setOnOrderActionListener(OnOrderActionListener l) {
        this.listener = l;
    }

    public interface OnOrderActionListener {
        void onCancel(int pos);
        void onPay(int pos);
    }

    public static String formatTime(long timeInSeconds, String pattern) {
        // A null or empty pattern falls back to year-month-day with 24-hour time.
        if (pattern == null || pattern.isEmpty())
            pattern = "yyyy-MM-dd HH:mm:ss";
        // A new formatter per call uses the default locale and time zone, so one timestamp prints
        // different clock times in different zones.
        SimpleDateFormat date = new SimpleDateFormat(pattern);
        // The product is computed as long, e.g. 1,500,000,000 seconds becomes 1,500,000,000,000 ms
        // without overflowing int.
        return date.format(new Date(timeInSeconds * 1000));
    }
}
