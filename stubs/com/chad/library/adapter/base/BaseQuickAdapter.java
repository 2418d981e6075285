// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad:BaseRecyclerViewAdapterHelper),
// which no served registry holds: BaseQuickAdapter with only the members this app calls (no
// headers, footers, load-more or animations).
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list: each item is shown in a view inflated from one layout and bound by
 * convert.
 *
 * @param <T> the item type
 * @param <K> the holder type, made by reflection from the subclass's type argument
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** The context of the RecyclerView, set when the first holder is made. */
    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private OnItemClickListener mOnItemClickListener;
    // Kept as the library keeps it; no view of this app is registered for child clicks.
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    /**
     * Binds one item to its holder.
     */
    protected abstract void convert(K helper, T item);

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        K holder = onCreateDefViewHolder(parent, viewType);
        bindViewClickListener(holder);
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        K holder = createHolderOfKClass(view);
        return holder != null ? holder : (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, getItem(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces the data (null means empty) and redraws the list.
     */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /**
     * Never null.
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * Null when the position is outside the data.
     */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * Takes effect for holders created after this call.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    private void bindViewClickListener(final BaseViewHolder holder) {
        if (holder == null || mOnItemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
    }

    /**
     * Finds K among the generic type arguments of this class's superclasses and calls its
     * (View) constructor; null when K is not found or cannot be made.
     */
    @SuppressWarnings("unchecked")
    private K createHolderOfKClass(View view) {
        for (Class<?> z = getClass(); z != null; z = z.getSuperclass()) {
            Type type = z.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                    Class<?> kClass = (Class<?>) arg;
                    try {
                        Constructor<?> constructor = kClass.getDeclaredConstructor(View.class);
                        constructor.setAccessible(true);
                        return (K) constructor.newInstance(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
