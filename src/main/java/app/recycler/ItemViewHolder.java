package app.recycler;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class ItemViewHolder extends com.chad.library.adapter.base.BaseViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Load a remote image into the ImageView
     *
     * @param viewId the ImageView id
     * @param url    the image to load; or null
     */
    public void setImage(int viewId, String url) {
        // Placeholder 0: an empty url then leaves the ImageView without an image.
        setImage(viewId, url, 0);
    }

    /**
     * Load a remote image into the ImageView
     *
     * @param viewId           the ImageView id
     * @param url              the image to load; or null
     * @param placeHolderResId the placeholder resource
     */
    public void setImage(int viewId, String url, int placeHolderResId) {
        // The id must name an ImageView in this item. A missing view throws when it is used.
        ImageView iv = (ImageView) getView(viewId);

        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(placeHolderResId);
        } else {
            // The same resource id is given to both option calls. Null or empty urls never reach
            // Glide.
            Glide.with(iv.getContext())
                    .load(url)
                    .placeholder(placeHolderResId)
                    .error(placeHolderResId)
                    .into(iv);
        }
    }

    /**
     * Unlike setImage, a missing view is skipped without error.
     */
    public com.chad.library.adapter.base.BaseViewHolder setTextSafely(int viewId, CharSequence text) {
        TextView tv = (TextView) getView(viewId);
        if (tv != null) {
            tv.setText(text);
        }
        return this;
    }

    /**
     * Set adapter on a RecyclerView view
     *
     * @param viewId  the RecyclerView id
     * @param adapter the adapter
     */
    public void setAdapter(int viewId, RecyclerView.Adapter adapter) {
        // The id must name a RecyclerView.
        RecyclerView rv = (RecyclerView) getView(viewId);
        rv.setAdapter(adapter);
    }
}
