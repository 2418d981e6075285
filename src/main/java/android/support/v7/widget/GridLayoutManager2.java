/*
 * Lays out a grid where every item at a position divisible by spanCount + 1 fills a whole row and
 * every other item takes one span; the public setter is disabled so this lookup cannot be
 * replaced.
 */
package android.support.v7.widget;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;

@Keep
public class GridLayoutManager2 extends GridLayoutManager {
    public GridLayoutManager2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public GridLayoutManager2(Context context, int spanCount) {
        super(context, spanCount);
        init(context);
    }

    public GridLayoutManager2(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        init(context);
    }

    void init(Context context) {
        // Calls the super setter directly because this class's own override discards every lookup
        // passed to it.
        super.setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanCount = GridLayoutManager2.this.getSpanCount();
                // With spanCount 3, positions 0, 4 and 8 span all three columns, and positions 1
                // to 3 and 5 to 7 fill one column each.
                return position % (spanCount + 1) == 0 ? spanCount : 1;
            }
        });
    }

    @Override
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        //ignore
    }
}
