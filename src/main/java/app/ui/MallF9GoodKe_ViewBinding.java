/*
 * Looks up the banner, name, price, second price and weight views of a MallF9GoodKe in the source
 * view by id and assigns them to its fields. findRequiredViewAsType fails if a view is missing or
 * has the wrong type. unbind nulls those fields and then the target, so calling unbind twice
 * throws IllegalStateException.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import app.view.KmBanner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class MallF9GoodKe_ViewBinding<T extends MallF9GoodKe> implements Unbinder {
  protected T target;

  public MallF9GoodKe_ViewBinding(T target, View source) {
    this.target = target;

    target.vBanner = Utils.findRequiredViewAsType(source, R.id.mall_good_detail_banner, "field 'vBanner'", KmBanner.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.mall_good_detail_name, "field 'vName'", TextView.class);
    target.vPrice = Utils.findRequiredViewAsType(source, R.id.mall_good_detail_price, "field 'vPrice'", TextView.class);
    target.vPrice2 = Utils.findRequiredViewAsType(source, R.id.mall_good_detail_price2, "field 'vPrice2'", TextView.class);
    target.vWeight = Utils.findRequiredViewAsType(source, R.id.mall_good_detail_weight, "field 'vWeight'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vBanner = null;
    target.vName = null;
    target.vPrice = null;
    target.vPrice2 = null;
    target.vWeight = null;

    // Clearing the target is what makes the null check above reject a repeated unbind.
    this.target = null;
  }
}
