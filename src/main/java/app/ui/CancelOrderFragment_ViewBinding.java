/*
 * Connects the refresh layout, empty-list tip and list view to CancelOrderFragment fields, and
 * unbind clears them. After unbind has run, target is null, so a second call throws
 * IllegalStateException.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import app.view.KmRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class CancelOrderFragment_ViewBinding<T extends CancelOrderFragment> implements Unbinder {
  protected T target;

  public CancelOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refresh_all = Utils.findRequiredViewAsType(source, R.id.refresh_all, "field 'refresh_all'", KmRefreshLayout.class);
    target.ll_no_record_tips = Utils.findRequiredViewAsType(source, R.id.ll_no_record_tips, "field 'll_no_record_tips'", LinearLayout.class);
    // The id recyclerView_all fills rl_all. Each lookup throws if its id is missing or the view
    // has another type.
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
