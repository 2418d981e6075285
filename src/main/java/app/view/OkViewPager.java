/*
 * A ViewPager whose pages each receive window insets, and which ignores touches while disabled.
 * Its own hierarchy listener requests insets for each added page and forwards add and remove
 * events to the listener set through setOnHierarchyChangeListener.
 */
package app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

public class OkViewPager extends ViewPager {

    ViewGroup.OnHierarchyChangeListener hierarchyListener;

    public OkViewPager(Context context) {
        super(context);
        installListeners();
    }

    public OkViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installListeners();
    }

    void installListeners() {
        // Each child is dispatched its own copy of the same insets, and the pager returns them
        // unchanged.
        super.setOnApplyWindowInsetsListener(new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).dispatchApplyWindowInsets(new WindowInsets(insets));
                }
                return insets;
            }
        });
        super.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Requests a fresh insets pass so that a newly added page receives them too.
                child.requestApplyInsets();
                if (hierarchyListener != null) {
                    hierarchyListener.onChildViewAdded(parent, child);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                if (hierarchyListener != null) {
                    hierarchyListener.onChildViewRemoved(parent, child);
                }
            }
        });
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener onHierarchyChangeListener) {
        hierarchyListener = onHierarchyChangeListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A disabled pager neither handles nor intercepts touches, so it cannot be swiped.
        return isEnabled() && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isEnabled() && super.onInterceptTouchEvent(ev);
    }
}
