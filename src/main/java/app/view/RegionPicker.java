package app.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import app.api.ApiClient2;
import app.api.MainApi;
import app.api.ResponseSubscriber;
import app.api.RxLifecycle;
import app.model.Region;
import app.recycler.ClickableRecyclerAdapter;
import app.recycler.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a region one level at a time (province, then city) from api/region/region_id/{id}: the
 * list shows the children of the last picked region, starting from the top regions (id 0).
 */
public class RegionPicker extends RecyclerView {
    public static final int ROOT_ID = 0;

    public enum Level {
        PROVINCE, CITY
    }

    public interface OnPickListener {
        /**
         * @param picked the picked regions, one per level from the province down to the asked level
         */
        void onPicked(List<Region> picked);
    }

    final List<Region> picked = new ArrayList<>();
    Level level = Level.CITY;
    RxLifecycle.LifecycleProvider owner;
    OnPickListener listener;
    ClickableRecyclerAdapter<Region> adapter;

    public RegionPicker(Context context) {
        this(context, null);
    }

    public RegionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter = new ClickableRecyclerAdapter<Region>(android.R.layout.simple_list_item_1) {
            @Override
            protected void convertItem(ItemViewHolder holder, Region item) {
                holder.setText(android.R.id.text1, item == null ? null : item.name);
            }

            @Override
            public void onClick(View view, int position) {
                Region region = getItem(position);
                if (region != null) pick(region);
            }
        });
    }

    /**
     * Starts over at the top regions; the listener hears once a region of the given level is
     * picked. Requests live as long as the owner.
     */
    public void start(RxLifecycle.LifecycleProvider owner, Level level, OnPickListener listener) {
        this.owner = owner;
        this.level = level;
        this.listener = listener;
        picked.clear();
        load(ROOT_ID);
    }

    /**
     * The level whose regions are listed now.
     */
    public Level getCurrentLevel() {
        return Level.values()[Math.min(picked.size(), Level.values().length - 1)];
    }

    void pick(Region region) {
        picked.add(region);
        if (picked.size() > level.ordinal()) {
            List<Region> result = new ArrayList<>(picked);
            picked.remove(picked.size() - 1);
            if (listener != null) listener.onPicked(result);
        } else {
            load(region.regionId);
        }
    }

    /**
     * Goes up one level; false when already at the top.
     */
    public boolean back() {
        if (picked.isEmpty()) return false;
        picked.remove(picked.size() - 1);
        load(picked.isEmpty() ? ROOT_ID : picked.get(picked.size() - 1).regionId);
        return true;
    }

    void load(int parentId) {
        adapter.setNewData(null);
        ApiClient2.subscribe(owner, MainApi.getService().getRegion(parentId),
                new ResponseSubscriber<Region.RegionList>() {
                    @Override
                    public void onResult(Region.RegionList data, String msg, boolean success) {
                        adapter.setNewData(data == null ? null : data.asList());
                        if (!success && !TextUtils.isEmpty(msg)) {
                            Toast.makeText(RegionPicker.this.getContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
