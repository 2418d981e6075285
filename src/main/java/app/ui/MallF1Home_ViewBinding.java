/*
 * Binds MallF1Home's refresh layout and list from the fragment's view and clears both on unbind; a
 * second unbind throws because target is then null.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.view.KmRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class MallF1Home_ViewBinding<T extends MallF1Home> implements Unbinder {
  protected T target;

  public MallF1Home_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when its id is missing or the view has
    // another type.
    target.vRefresh = Utils.findRequiredViewAsType(source, R.id.mall_home_refresh, "field 'vRefresh'", KmRefreshLayout.class);
    target.vList = Utils.findRequiredViewAsType(source, R.id.mall_home_list, "field 'vList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vRefresh = null;
    target.vList = null;

    this.target = null;
  }
}
