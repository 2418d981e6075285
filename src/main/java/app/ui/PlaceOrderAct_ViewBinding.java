/*
 * Binds PlaceOrderAct to its layout. The constructor finds thirteen required views by id, casts
 * each to its field's type and stores it in the activity. Clicks on the buy label and the back
 * icon both go to viewClick, which tells them apart by view id. unbind sets those fields to null,
 * removes both click listeners and marks the binding cleared. It may run once; a second call
 * throws IllegalStateException.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class PlaceOrderAct_ViewBinding<T extends PlaceOrderAct> implements Unbinder {
  protected T target;

  /**
   * Kept, like homeView, only so that unbind can detach the click listener.
   */
  private View mallBuyView;

  private View homeView;

  public PlaceOrderAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, makes these lookups throw with the field named in
    // the message.
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_mobile = Utils.findRequiredViewAsType(source, R.id.tv_user_mobile, "field 'tv_user_mobile'", TextView.class);
    target.tv_user_address = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'tv_user_address'", TextView.class);
    target.tv_product_name_detail = Utils.findRequiredViewAsType(source, R.id.tv_product_name_detail, "field 'tv_product_name_detail'", TextView.class);
    target.tv_product_price = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tv_product_price'", TextView.class);
    target.tv_product_num = Utils.findRequiredViewAsType(source, R.id.tv_product_num, "field 'tv_product_num'", TextView.class);
    target.tv_product_price2 = Utils.findRequiredViewAsType(source, R.id.tv_product_price2, "field 'tv_product_price2'", TextView.class);
    target.tv_product_price3 = Utils.findRequiredViewAsType(source, R.id.tv_product_price3, "field 'tv_product_price3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mall_good_detail_buy, "field 'mall_buy' and method 'viewClick'");
    target.mall_buy = Utils.castView(view, R.id.mall_good_detail_buy, "field 'mall_buy'", TextView.class);
    mallBuyView = view;
    // Debounced, so a quick second tap on buy does not reach viewClick and open a second pay
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_private_chat_back, "field 'iv_home' and method 'viewClick'");
    target.iv_home = Utils.castView(view, R.id.iv_private_chat_back, "field 'iv_home'", ImageView.class);
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.iv_product_icon = Utils.findRequiredViewAsType(source, R.id.iv_product_icon, "field 'iv_product_icon'", ImageView.class);
    // The plus and minus buttons get no listener here; PlaceOrderAct sets their listeners itself
    // in initProductInfo.
    target.btn_reduce = Utils.findRequiredViewAsType(source, R.id.btn_reduce_product_num, "field 'btn_reduce'", Button.class);
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add_product_num, "field 'btn_add'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call fails the null check above.
    this.target = null;

    target.tv_user_name = null;
    target.tv_user_mobile = null;
    target.tv_user_address = null;
    target.tv_product_name_detail = null;
    target.tv_product_price = null;
    target.tv_product_num = null;
    target.tv_product_price2 = null;
    target.tv_product_price3 = null;
    target.mall_buy = null;
    target.iv_home = null;
    target.iv_product_icon = null;
    target.btn_reduce = null;
    target.btn_add = null;

    // Removing the listeners drops the references they hold to the activity.
    mallBuyView.setOnClickListener(null);
    mallBuyView = null;
    homeView.setOnClickListener(null);
    homeView = null;
  }
}
