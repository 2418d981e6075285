/*
 * Holds two DrawerLayout helpers. One applies a scale, fade and shift effect for each slide step.
 * The other widens the left edge drag zone by reflection.
 */
package app.util;

import android.app.Activity;
import android.graphics.Point;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import java.lang.reflect.Field;

public class DrawerHelper {

    /**
     * slideOffset runs from 0 for closed to 1 for open. At 0 the content has scale 1 and the
     * drawer scale 0.7 with alpha 0.6; at 0.5 they are 0.9, 0.85 and 0.8; at 1 they are 0.8, 1.0
     * and 1.0, with the content shifted right by the drawer's width.
     */
    public static void applyDrawerOffset(DrawerLayout drawerLayout, View drawerView, float slideOffset) {
        // Child 0 is taken as the main content, the usual DrawerLayout order.
        View contentView = drawerLayout.getChildAt(0);

        float posX = (1 - slideOffset);
        float contentScale = 0.8f + (0.2f * posX);
        float drawerScale = 1.0f - (0.3f * posX);
        float drawerAlpha = 0.6f + (0.4f * (1 - posX));

        com.nineoldandroids.view.ViewHelper.setScaleX(drawerView, drawerScale);
        com.nineoldandroids.view.ViewHelper.setScaleY(drawerView, drawerScale);
        com.nineoldandroids.view.ViewHelper.setAlpha(drawerView, drawerAlpha);
        com.nineoldandroids.view.ViewHelper.setTranslationX(contentView, (1 - posX) * drawerView.getMeasuredWidth());
        // The pivot sits at the left edge and vertical middle, so the content shrinks toward its
        // left-centre while it slides.
        com.nineoldandroids.view.ViewHelper.setPivotX(contentView, 0);
        com.nineoldandroids.view.ViewHelper.setPivotY(contentView, contentView.getMeasuredHeight() / 2);
        contentView.invalidate();
        com.nineoldandroids.view.ViewHelper.setScaleX(contentView, contentScale);
        com.nineoldandroids.view.ViewHelper.setScaleY(contentView, contentScale);
    }

    // Widens the left drag edge to at least the given fraction of the screen width.
    public static void widenEdgeSize(Activity activity, DrawerLayout drawerLayout, float ratio) {
        try {
            if (activity != null && drawerLayout != null) {
                // mLeftDragger and mEdgeSize are private support-library fields. If either lookup
                // or cast fails, the catch below leaves the edge unchanged.
                Field mLeftDraggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");
                mLeftDraggerField.setAccessible(true);

                ViewDragHelper leftDragger = (ViewDragHelper) mLeftDraggerField.get(drawerLayout);

                Field mEdgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
                mEdgeSizeField.setAccessible(true);

                int edgeSize = mEdgeSizeField.getInt(leftDragger);

                Point outPoint = new Point();
                activity.getWindowManager().getDefaultDisplay().getSize(outPoint);
                // For example, ratio 0.3 on a 1080 px wide display gives 324 px. Math.max keeps
                // the original edge if it is already wider.
                int newSize = (int) (outPoint.x * ratio);

                mEdgeSizeField.setInt(leftDragger, Math.max(edgeSize, newSize));
            }
        } catch (Exception ignored) {
        }
    }
}
