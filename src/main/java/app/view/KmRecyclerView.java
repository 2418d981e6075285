/*
 * Makes a RecyclerView that is a vertical list by default. Code-built views pass null attrs, so
 * they always end up with the LinearLayoutManager. Views inflated from XML keep any manager the
 * layout names.
 */
package app.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that lays out as a vertical list unless the layout gives app:layoutManager.
 */
public class KmRecyclerView extends RecyclerView {

    public KmRecyclerView(Context context) {
        this(context, null);
    }

    public KmRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KmRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // By this point the super constructor has already applied app:layoutManager, so the
        // fallback only fills an empty slot.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
