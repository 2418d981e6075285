/*
 * Connects three views in the fragment's layout to AllOrderFragment fields and clears them again.
 * The constructor finds each view by id under source and casts it to the field's type. unbind sets
 * those fields to null and then target, so a second unbind call throws IllegalStateException.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import app.view.KmRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class AllOrderFragment_ViewBinding<T extends AllOrderFragment> implements Unbinder {
  protected T target;

  public AllOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refresh_all = Utils.findRequiredViewAsType(source, R.id.refresh_all, "field 'refresh_all'", KmRefreshLayout.class);
    target.ll_no_record_tips = Utils.findRequiredViewAsType(source, R.id.ll_no_record_tips, "field 'll_no_record_tips'", LinearLayout.class);
    // The id recyclerView_all fills the field rl_all. A missing id or a wrong view type makes the
    // lookup throw, and the quoted text names the field in that error.
    target.rl_all = Utils.findRequiredViewAsType(source, R.id.recyclerView_all, "field 'rl_all'", RecyclerView.class);
  }

  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refresh_all = null;
    target.ll_no_record_tips = null;
    target.rl_all = null;

    this.target = null;
  }
}
