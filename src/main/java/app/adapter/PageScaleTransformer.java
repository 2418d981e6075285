/*
 * Shrinks ViewPager pages down to 80% as they move one page away from centre, pivoting on the edge
 * facing the centre page. setupPager installs it with side padding and a page margin and turns off
 * clipping, so neighbouring pages stay visible beside the current one.
 */
package app.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

public class PageScaleTransformer implements ViewPager.PageTransformer{
    float minScale=0.8f;
    @Override
    public void transformPage(View page, float position) {
        float factor=1f-this.minScale;
        float width=page.getWidth(),height=page.getHeight();
        // Offsets under 0.1 snap to 0 and the rest clamp to [-1, 1], e.g. 0.05 keeps full size
        // while 0.5 gives a scale of 1 - 0.5 * 0.2 = 0.9.
        position=(int)(position*10f)==0?0:
                (position<-1f?-1f:(position>1f?1f:position));
        page.setPivotX(position<0?width:0);
        page.setPivotY(height/2f);
        float scale=1-Math.abs(position)*factor;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
    public void setupPager(ViewPager pager,int pagePadding,int pageMargin){
        pager.setPageTransformer(false,this);
        pager.setPadding(pagePadding,0,pagePadding,0);
        pager.setPageMargin(pageMargin);
        pager.setClipChildren(false);
        pager.setClipToPadding(false);
    }
}
