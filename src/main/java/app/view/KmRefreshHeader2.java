/*
 * Renders a refresh header as one row of equally wide images, one per item, filling the header's
 * height. setItems rebuilds that row from scratch on each call. It loads each non-null image url
 * through Glide and makes each image open its item's link through PriceGoodAdapter.openLink when
 * tapped. SimpleItem is a value holder that compares by image and link, so lists built from the
 * same pairs compare equal.
 */
package app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.adapter.PriceGoodAdapter;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import java.util.List;

/**
 * Pull-down header of a KmRefreshLayout that shows its items side by side as images; tapping an
 * image opens the item's link.
 */
public class KmRefreshHeader2 extends SimpleComponent implements RefreshHeader {

    public interface Item {
        String getImage();

        String getLink();
    }

    public static class SimpleItem implements Item {
        final String image;
        final String link;

        public SimpleItem(String image, String link) {
            this.image = image;
            this.link = link;
        }

        @Override
        public String getImage() {
            return image;
        }

        @Override
        public String getLink() {
            return link;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SimpleItem)) return false;
            SimpleItem that = (SimpleItem) o;
            return (image == null ? that.image == null : image.equals(that.image))
                    && (link == null ? that.link == null : link.equals(that.link));
        }

        @Override
        public int hashCode() {
            // Null fields count as 0, so SimpleItem(null, null) hashes to 0, consistent with
            // equals treating two nulls as equal.
            return 31 * (image == null ? 0 : image.hashCode()) + (link == null ? 0 : link.hashCode());
        }
    }

    List<Item> items;
    LinearLayout vItems;

    public KmRefreshHeader2(Context context) {
        this(context, null);
    }

    public KmRefreshHeader2(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // This LinearLayout is the header's only content and is the container that setItems
        // refills.
        vItems = new LinearLayout(context);
        vItems.setOrientation(LinearLayout.HORIZONTAL);
        addView(vItems, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * Shows the given items; null clears the header.
     */
    public void setItems(List<Item> items) {
        this.items = items;
        // Old images are cleared first so that repeated calls never stack rows. A null list leaves
        // the header empty.
        vItems.removeAllViews();
        if (items == null) return;
        for (final Item item : items) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PriceGoodAdapter.openLink(v.getContext(), null, item.getLink());
                }
            });
            // Width 0 with weight 1 splits the row evenly: three items get a third of the width
            // each.
            vItems.addView(image, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            // An item without an image still takes its slot and stays clickable, just blank.
            if (item.getImage() != null) {
                Glide.with(getContext()).load(item.getImage()).into(image);
            }
        }
    }
}
