/*
 * Binds the web view of a MallF9GoodDetail to the view with the detail-web id when constructed,
 * and clears that field and the target on unbind, so a second unbind throws IllegalStateException.
 */
package app.ui;

import android.view.View;

import app.view.KmWebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class MallF9GoodDetail_ViewBinding<T extends MallF9GoodDetail> implements Unbinder {
  protected T target;

  public MallF9GoodDetail_ViewBinding(T target, View source) {
    this.target = target;

    target.vWeb = Utils.findRequiredViewAsType(source, R.id.mall_good_detail_web, "field 'vWeb'", KmWebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vWeb = null;

    this.target = null;
  }
}
