/*
 * Flattens a list of goods-list responses into one RecyclerView row per goods item.
 * onCreateViewHolder and onBindViewHolder pass straight to inflateHolder and bindHolder.
 * bindHolder finds its item through getGoods, and getItemCount sums the same goods lists in the
 * same order, so the two agree on the total. The click listener is read when a row is bound, so it
 * must be set before binding for rows to report clicks.
 */
package app.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.App;
import app.model.GoodsListResponse;

import com.jinguanjia.R;

import java.util.List;

/**
 * Shows one row per goods of the responses in items and reports the bound position to the
 * listener set through setItemClickListener.
 */
public class ZeroProductAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<GoodsListResponse> items;

    public ZeroProductAdapter(LayoutInflater inflater, List<GoodsListResponse> items) {
        this.inflater = inflater;
        this.items = items;
    }

    public ZeroProductHolder inflateHolder(ViewGroup parent, int viewType) {

        // With a null root, the layout_ attributes on the item layout's root are not applied, and
        // RecyclerView gives the row default layout params instead.
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zero_product_recyclerview, null, false);
        return new ZeroProductHolder(view);
    }

    public void bindHolder(ZeroProductHolder holder, final int position) {

        final GoodsListResponse.GoodsItem goods = getGoods(position);
        holder.nameView.setText(goods.goodsName);
        holder.priceNowView.setText("￥" + goods.shopPrice);
        holder.priceOldView.setText("￥" + goods.marketPrice);
        holder.priceOldView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

        // The image request is tied to the most recently tracked activity from App rather than to
        // the parent view, and dft_item shows until the image arrives.
        com.bumptech.glide.Glide
                .with(App.getTopActivity())
                .load(goods.originalImg)
                .placeholder(R.mipmap.dft_item)
                .into(holder.imageView);

        // A listener set after this row was bound reaches it only when the row is bound again.
        if (listener != null) {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time; a recycled row is rebound with
                    // its new position.
                    listener.onItemClick(position);
                }
            });
        }

    }

    /**
     * Rows run through the goods of each response in turn, e.g. with responses of 2 and 1 goods
     * row 2 is the first goods of the second response.
     */
    public GoodsListResponse.GoodsItem getGoods(int position) {
        for (GoodsListResponse response : items) {
            if (position < response.goods.size()) return response.goods.get(position);
            position -= response.goods.size();
        }
        // Reached when position is at or past the total from getItemCount.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (GoodsListResponse response : items) count += response.goods.size();
        return count;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private ItemClickListener listener;

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Finds its five views by id once, so later binds only set their contents.
     */
    public class ZeroProductHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView priceNowView;
        TextView priceOldView;
        RelativeLayout container;

        public ZeroProductHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_zero_name1);
            priceNowView = (TextView) itemView.findViewById(R.id.tv_price_now1);
            priceOldView = (TextView) itemView.findViewById(R.id.tv_price_old1);
            imageView = (ImageView) itemView.findViewById(R.id.iv_product_zero1);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_zero1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder this adapter creates is a ZeroProductHolder, which the cast in
        // onBindViewHolder relies on.
        return inflateHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ZeroProductHolder) holder,position);
    }

}
