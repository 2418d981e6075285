/*
 * Flattens a list of paged GoodsListResponse2 results into one RecyclerView of goods rows.
 * getItemCount sums the data size of every page and getGoods walks the pages to map a row to its
 * goods, so both rely on the same page order and on every page having non-null data. Rows report
 * taps by position through OnItemClickListener, and rows bound while no listener is set get no
 * click handler.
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
import app.model.GoodsListResponse2;

import com.jinguanjia.R;

import java.util.List;

public class MoreProductAdapter extends RecyclerView.Adapter<MoreProductAdapter.MoreProductViewHolder> {

    private LayoutInflater inflater;
    private List<GoodsListResponse2> items;
    private OnItemClickListener listener;

    @Override
    public MoreProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MoreProductViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public MoreProductAdapter(LayoutInflater inflater, List<GoodsListResponse2> items) {
        this.inflater = inflater;
        this.items = items;
    }

    public class MoreProductViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;//商品图片
        TextView nameView;//商品名称
        TextView priceView;//商品价格
        TextView pointsView;//可抵积分
        ImageView bonusView;//奖励图标
        RelativeLayout itemLayout;

        public MoreProductViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_product_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            pointsView = (TextView) itemView.findViewById(R.id.tv_jifen);
            iconView = (ImageView) itemView.findViewById(R.id.iv_product_icon);
            bonusView = (ImageView) itemView.findViewById(R.id.iv_bonus_shows);
            itemLayout=(RelativeLayout)itemView.findViewById(R.id.rl_item_mores);
        }
    }

    public MoreProductViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_product_recyclerview, null,false);
        return new MoreProductViewHolder(itemView);
    }

    public void bindHolder(MoreProductViewHolder holder, final int pos) {
        // Row pos shows the goods getGoods finds for it across the responses.
        GoodsListResponse2.GoodsItem goods=getGoods(pos);
        holder.nameView.setText(goods.goodsName);
        // goodsCoupon and coupon are concatenated as-is, with no formatting.
        holder.priceView.setText("￥"+goods.goodsCoupon);
        holder.pointsView.setText("抵积分："+goods.coupon+"元");
        // Glide is tied to the top activity rather than the row's context, so loads follow that
        // activity's lifecycle.
        com.bumptech.glide.Glide.with(App.getTopActivity()).load(goods.originalImg).placeholder(R.mipmap.dft_item).into(holder.iconView);
        // Every row shows the same bundled bonus image.
        com.bumptech.glide.Glide.with(App.getTopActivity()).load(Integer.valueOf(R.mipmap.bonus1)).into(holder.bonusView);
        if(listener!=null){
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pos is captured at bind time, so the listener gets the position the row had
                    // when it was last bound.
                    listener.onItemClick(pos);
                }
            });
        }
    }

    /**
     * Rows run through the data of each response (page) in turn, e.g. with pages of 4 and 1 goods
     * row 4 is the first goods of the second page.
     */
    public GoodsListResponse2.GoodsItem getGoods(int pos) {
        // An empty page is passed over because no pos is below a size of 0; a pos past the total
        // throws below.
        for (GoodsListResponse2 page : items) {
            if (pos < page.data.size()) return page.data.get(pos);
            pos -= page.data.size();
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Counts the same pages getGoods walks, e.g. pages of 4 and 1 goods give 5 rows.
        for (GoodsListResponse2 page : items) count += page.data.size();
        return count;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

}
