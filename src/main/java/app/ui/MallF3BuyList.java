/*
 * Lists the shared buy-list entries and the total of the checked ones. Views, adapter and receiver
 * are set up in onLazyLoad, and onDestroy unregisters the receiver through the context it was
 * registered on. Each row action changes the shared entry and sends BUY_LIST_CHANGE instead of
 * redrawing directly. That broadcast comes back through the receiver to updateList, which copies
 * ItemCounter.badgeEntries under countLock and redraws everything.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.adapter.ItemCounter;
import app.adapter.MallGoodListAdapter;
import app.base.BaseMallFragment;
import app.model.GoodsBase;
import app.recycler.ClickableRecyclerAdapter;
import app.recycler.ItemViewHolder;

import com.jinguanjia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The buy list held by ItemCounter: one row per entry with its check box and count, and the total
 * of the checked entries below. Redrawn on every BUY_LIST_CHANGE broadcast.
 */
public class MallF3BuyList extends BaseMallFragment {
    ClickableRecyclerAdapter<ItemCounter.CountEntry> adapter;
    TextView vTotal;
    View vEmpty;
    /**
     * Remembers the context used to register so the same one unregisters; null means the receiver
     * is not registered.
     */
    Context receiverContext;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateList();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.mall_f3_buy_list;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        setTitle("购物清单");
        View view = getView();
        vTotal = (TextView) view.findViewById(R.id.mall_buy_total);
        vEmpty = view.findViewById(R.id.mall_buy_empty);
        RecyclerView vList = (RecyclerView) view.findViewById(R.id.mall_buy_list);
        vList.setAdapter(adapter = new ClickableRecyclerAdapter<ItemCounter.CountEntry>(R.layout.mall_item_buy) {
            @Override
            protected void convertItem(ItemViewHolder holder, ItemCounter.CountEntry entry) {
                // Entries that are not GoodsBase show their string form, no image and an empty
                // price.
                GoodsBase goods = entry.item instanceof GoodsBase ? (GoodsBase) entry.item : null;
                ((CompoundButton) holder.getView(R.id.mall_item_buy_check)).setChecked(entry.checked);
                holder.setImage(R.id.mall_item_buy_image, goods == null ? null : goods.getIconUrl(), R.drawable.dft_item);
                holder.setText(R.id.mall_item_buy_name, goods == null ? String.valueOf(entry.item) : goods.getName());
                holder.setText(R.id.mall_item_buy_price, goods == null ? "" : "¥" + goods.getPrice());
                holder.setText(R.id.mall_item_buy_count, String.valueOf(entry.count));
                // The check box and both buttons report to this adapter, where onClick tells them
                // apart by view id.
                holder.getView(R.id.mall_item_buy_check).setOnClickListener(this);
                holder.getView(R.id.mall_item_buy_minus).setOnClickListener(this);
                holder.getView(R.id.mall_item_buy_plus).setOnClickListener(this);
            }

            @Override
            public void onClick(View view, int position) {
                ItemCounter.CountEntry entry = getItem(position);
                // A position whose entry is gone is ignored.
                if (entry == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.mall_item_buy_check:
                        // Toggled on the shared entry itself, so the next updateList counts or
                        // drops it.
                        entry.checked = !entry.checked;
                        break;
                    case R.id.mall_item_buy_minus:
                        ItemCounter.updateCount(entry, -1, true);
                        break;
                    case R.id.mall_item_buy_plus:
                        ItemCounter.updateCount(entry, 1, true);
                        break;
                    default:
                        // A tap on the row opens the goods.
                        MallGoodListAdapter.openMallGood(view.getContext(), entry.item instanceof GoodsBase ? (GoodsBase) entry.item : null);
                        // Opening goods changes nothing, so no broadcast is sent.
                        return;
                }
                // The redraw happens when this broadcast reaches the receiver, so any other
                // listener of BUY_LIST_CHANGE sees the same change.
                ItemCounter.sendBuyListChanged(view.getContext());
            }
        });
        (receiverContext = getContext()).registerReceiver(receiver, new IntentFilter("BUY_LIST_CHANGE"));
        // First draw without waiting for a broadcast.
        updateList();
    }

    @Override
    public void onDestroy() {
        if (receiverContext != null) {
            receiverContext.unregisterReceiver(receiver);
            receiverContext = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the current entries; the total counts and prices only the checked ones.
     */
    void updateList() {
        List<ItemCounter.CountEntry> entries = new ArrayList<>();
        long count = 0;
        float total = 0;
        // Copying under the lock makes the rows and the total come from one state of the shared
        // list.
        synchronized (ItemCounter.countLock) {
            for (Object o : ItemCounter.badgeEntries) {
                ItemCounter.CountEntry entry = (ItemCounter.CountEntry) o;
                entries.add(entry);
                // Unchecked or zero-count entries are listed but left out of the total. For
                // example, A checked with count 2 at "3.50" and B unchecked with count 1 at "10"
                // give 2 pieces and a total of 7.00.
                if (entry.checked && entry.count > 0) {
                    count += entry.count;
                    total += entry.count * getPriceValue(entry.item);
                }
            }
        }
        adapter.setNewData(entries);
        vEmpty.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
        vTotal.setText("已选" + count + "件，合计：¥" + String.format("%.2f", total));
    }

    /**
     * The price of a goods entry; 0 for other items and for prices that do not parse.
     */
    static float getPriceValue(Object item) {
        try {
            // One catch covers a non-GoodsBase item (failed cast), a null price and text that is
            // not a number; each gives 0.
            return Float.parseFloat(((GoodsBase) item).getPrice());
        } catch (Throwable ignored) {
            return 0F;
        }
    }
}
