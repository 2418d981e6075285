/*
 * Butter Knife view binding for FinishOrderFragment. The constructor finds three required views in
 * the given root, checks their types and stores them in the fragment's fields. unbind clears those
 * fields and drops the target.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import app.view.KmRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class FinishOrderFragment_ViewBinding<T extends FinishOrderFragment> implements Unbinder {
    protected T target;

    public FinishOrderFragment_ViewBinding(T target, View view) {
        this.target = target;

        target.refresh_all = Utils.findRequiredViewAsType(view, R.id.refresh_all, "field 'refresh_all'", KmRefreshLayout.class);
        target.ll_no_record_tips = Utils.findRequiredViewAsType(view, R.id.ll_no_record_tips, "field 'll_no_record_tips'", LinearLayout.class);
        target.rl_all = Utils.findRequiredViewAsType(view, R.id.recyclerView_all, "field 'rl_all'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refresh_all = null;
        target.ll_no_record_tips = null;
        target.rl_all = null;

        this.target = null;
    }
}
