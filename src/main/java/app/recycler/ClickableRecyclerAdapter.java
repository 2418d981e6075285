/*
 * Routes item clicks, item child clicks and plain View clicks to one onClick(view, position) hook,
 * which is empty until a subclass overrides it. The constructor registers the adapter as its own
 * item and child click listener. Views that use the adapter directly as their OnClickListener get
 * their position by walking up to the RecyclerView.
 */
package app.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Make RecyclerView items view-clickable and item-clickable
 */

public class ClickableRecyclerAdapter<Item> extends SimpleRecyclerAdapter<Item> implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    public ClickableRecyclerAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public ClickableRecyclerAdapter(List<Item> data) {
        this(0, data);
    }


    public ClickableRecyclerAdapter(int layoutResId, List<Item> data) {
        super(layoutResId, data);
        setOnItemClickListener(this);
        setOnItemChildClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onClick(view, position);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onClick(view, position);
    }

    @Override
    public void onClick(View view) {
        // The clicked view must sit inside a RecyclerView item. The loop climbs until the parent
        // is the RecyclerView, and that ancestor is the item view whose layout params hold the
        // adapter position.
        View parent = view;
        for (; ; ) {
            Object o = parent.getParent();
            if (o instanceof RecyclerView) {
                ViewGroup.LayoutParams lp = parent.getLayoutParams();
                if (lp instanceof RecyclerView.LayoutParams) {
                    // The position is passed on as is, even when it is RecyclerView.NO_POSITION
                    // (-1). Without RecyclerView.LayoutParams, no callback is made.
                    int position = ((RecyclerView.LayoutParams) lp).getViewAdapterPosition();
                    onClick(view, position);
                }
                break;
            }
            parent = (View) o;
        }
    }

    /**
     * Callback when any view or item in the recycler view clicked.
     *
     * @param view     The view in the item being clicked
     * @param position The position of the item
     */
    public void onClick(View view, int position) {

    }
}
