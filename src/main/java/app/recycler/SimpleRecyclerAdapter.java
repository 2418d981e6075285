/*
 * BaseQuickAdapter subclass that records the orientation of the RecyclerView it is attached to and
 * uses it to fill in unspecified item widths. It takes its item count from getDataCount. Binding
 * flows from convert through convertItemAt to convertItem, so a subclass can override whichever
 * level needs the position or only the item.
 */
package app.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Simple RecyclerView adapter
 */
public class SimpleRecyclerAdapter<Item> extends BaseQuickAdapter<Item, ItemViewHolder> {


    /**
     * Null until the adapter is attached, then true only for a vertical linear or staggered
     * layout.
     */
    Boolean vertical;

    public SimpleRecyclerAdapter(int layoutResId) {
        this(layoutResId, null);
    }


    public SimpleRecyclerAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        int orientation;
        if (layoutManager instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // StaggeredGridLayoutManager shares the value of LinearLayoutManager.VERTICAL, so the
            // single comparison below covers both managers.
            orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        } else {
            // Any other layout manager, or none at all, counts as horizontal, so vertical becomes
            // false.
            orientation = LinearLayoutManager.HORIZONTAL;
        }

        vertical = (orientation == LinearLayoutManager.VERTICAL);
    }

    @Override
    public ItemViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = createItemViewHolder(parent, viewType);

        // Unspecified item widths fill a vertical list and wrap in a horizontal one
        if (vertical != null) {
            View itemView = holder.itemView;
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are both negative and get replaced, while a
            // fixed pixel width is kept. Holders created before attach are left untouched because
            // vertical is still null.
            if (lp != null && lp.width < 0) {
                lp.width = vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        return holder;
    }

    /**
     * Makes the holder for a view type; by default one for layoutResId.
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);
    }

    /**
     * The item count follows this.
     */
    public int getDataCount() {
        return getData().size();
    }

    @Override
    public int getItemCount() {
        // Replaces BaseQuickAdapter's own count with getDataCount, so the count follows whatever a
        // subclass returns there. By default that is the data size.
        return getDataCount();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
    }

    @Override
    protected void convert(ItemViewHolder helper, Item item) {
        // Uses the holder's adapter position, which can be NO_POSITION (-1) while adapter changes
        // are pending.
        convertItemAt(helper, item, helper.getAdapterPosition());
    }

    /**
     * Passes the item to convertItem by default.
     */
    protected void convertItemAt(ItemViewHolder helper, Item item, int position) {
        convertItem(helper, item);
    }

    /**
     * Empty by default, so items stay unbound unless a subclass fills in the holder's views here
     * or in convertItemAt.
     */
    protected void convertItem(ItemViewHolder helper, Item item) {

    }
}
