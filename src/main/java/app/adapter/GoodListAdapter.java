/*
 * Shows BaseAdItem goods in clickable list rows, binding title and image, and toasts the title of
 * a tapped row.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.model.BaseAdItem;
import app.recycler.ClickableRecyclerAdapter;
import app.recycler.ItemViewHolder;

import com.jinguanjia.R;

import java.util.List;

public class GoodListAdapter<Item extends BaseAdItem> extends ClickableRecyclerAdapter<Item> {
    public GoodListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public GoodListAdapter(int layoutResId, List<Item> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convertItem(ItemViewHolder holder, Item item) {
        // A null item binds nothing, so the row's views are left as they were.
        if(item!=null) {
            holder.setTextSafely(R.id.item_good_name, item.getTitle());
            holder.setImage(R.id.item_good_image,item.getImage(),item.getOrder());
        }
    }

    @Override
    public void onClick(View view, int position) {
        BaseAdItem item=getItem(position);
        // A missing item or an empty title shows no toast.
        String title=item==null?null:item.getTitle();
        if(!TextUtils.isEmpty(title))
            Toast.makeText(mContext,title,Toast.LENGTH_SHORT).show();
    }
}
