/*
 * Shows the goods of several SearchResult entries as one flat RecyclerView list, with getItemCount
 * summing each result's goods and bindHolder walking the results to find a row's goods. A row
 * shows the goods name and the bundled bonus image, and reports taps by position through
 * OnItemClickListener when one is set before binding.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.App;
import app.model.SearchResult;

import com.jinguanjia.R;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopViewHolder> {


    private LayoutInflater inflater;
    private List<SearchResult> items;
    private OnItemClickListener listener;

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public ShopAdapter(LayoutInflater inflater, List<SearchResult> items) {
        this.inflater = inflater;
        this.items = items;
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;//商品图片
        TextView nameView;//商品名称
        TextView priceView;//商品价格
        TextView pointsView;//可抵积分
        ImageView bonusView;//奖励图标
        RelativeLayout itemLayout;

        public ShopViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_shangpin_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            pointsView = (TextView) itemView.findViewById(R.id.tv_jifen);
            iconView = (ImageView) itemView.findViewById(R.id.iv_shangpin_icon);
            bonusView = (ImageView) itemView.findViewById(R.id.iv_bonus_shows);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }

    public ShopViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_recyclerview, parent, false);
        return new ShopViewHolder(itemView);
    }

    public void bindHolder(ShopViewHolder holder, final int pos) {
        // Rows run through the goods of each result in turn, e.g. with results of 2 and 1 goods
        // row 2 is the first goods of the second result.
        int index = pos, result = 0;
        while (index >= items.get(result).goods.size()) index -= items.get(result++).goods.size();
        SearchResult.SearchGoods goods = items.get(result).goods.get(index);
        holder.nameView.setText(goods.goodsName);
        com.bumptech.glide.Glide.with(App.getTopActivity()).load(Integer.valueOf(R.mipmap.bonus1)).into(holder.bonusView);
        if (listener != null) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pos is captured at this bind, so the listener gets the row's position as of
                    // its last bind.
                    listener.onItemClick(pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Sums goods across results in the order bindHolder walks them, e.g. 2 and 1 goods give 3
        // rows.
        for (SearchResult result : items) count += result.goods.size();
        return count;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
