/*
 * Binds the refresh layout, the empty-record tip and the list that WaitSendFragment declares with
 * @BindView, taking each from the source view by id. A view that is missing or has the wrong type
 * fails at construction. unbind nulls those fields and the target.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import app.view.KmRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class WaitSendFragment_ViewBinding<T extends WaitSendFragment> implements Unbinder {
  protected T target;

  public WaitSendFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refresh_all = Utils.findRequiredViewAsType(source, R.id.refresh_all, "field 'refresh_all'", KmRefreshLayout.class);
    target.ll_no_record_tips = Utils.findRequiredViewAsType(source, R.id.ll_no_record_tips, "field 'll_no_record_tips'", LinearLayout.class);
    target.rl_all = Utils.findRequiredViewAsType(source, R.id.recyclerView_all, "field 'rl_all'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call reaches this check with the target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refresh_all = null;
    target.ll_no_record_tips = null;
    target.rl_all = null;

    this.target = null;
  }
}
