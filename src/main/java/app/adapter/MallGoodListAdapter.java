/*
 * Lists GoodsBase items with name and icon, and on a tap opens a goods page chosen by which
 * identifier the item carries.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.model.GoodsBase;
import app.recycler.ClickableRecyclerAdapter;
import app.recycler.ItemViewHolder;
import app.ui.ActMallGood;
import app.ui.ActMallGoodKe;

import com.jinguanjia.R;

public class MallGoodListAdapter<Item extends GoodsBase> extends ClickableRecyclerAdapter<Item> {
    public MallGoodListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convertItem(ItemViewHolder holder, Item item) {
        if(item!=null) {
            holder.setText(R.id.mall_item_good_name, item.getName());
            holder.setImage(R.id.mall_item_good_image,item.getIconUrl(),R.drawable.dft_item);
        }
    }
    @Override
    public void onClick(View view, int position) {
        openMallGood(view.getContext(),getItem(position));
    }
    public static void openMallGood(Context context, GoodsBase goodsBase) {
        String id=null,gid=null,name=null;
        if(goodsBase!=null){
            id=goodsBase.getId();
            gid=goodsBase.getGid();
            name=goodsBase.getName();
        }
        // A non-empty gid wins and opens ActMallGood; failing that, id opens ActMallGoodKe; with
        // neither, the name is toasted, or a not-yet-open notice when the name is empty too, which
        // is also what a null goodsBase gets.
        if(!TextUtils.isEmpty(gid))
            context.startActivity(ActMallGood.newIntent(gid,name));
        else if(!TextUtils.isEmpty(id))
            context.startActivity(ActMallGoodKe.newIntent(id,name));
        else if(!TextUtils.isEmpty(name))
            Toast.makeText(context,name,Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(context,"暂未开放",Toast.LENGTH_SHORT).show();
    }
}
