/*
 * Connects a PayOnlineAct to its layout. The constructor looks up six required views by id, stores
 * them in the activity's fields, and routes clicks on the pay and back labels to payOnline and
 * goBack. The two clickable views are also kept here so that unbind can detach their listeners.
 * Create one binding per source view and call unbind at most once; a second call throws because
 * target is already null.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class PayOnlineAct_ViewBinding<T extends PayOnlineAct> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the listener set on this view.
   */
  private View mallOnlinePayView;

  private View backOrderView;

  public PayOnlineAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mall_online_pay, "field 'mall_online_pay' and method 'payOnline'");
    target.mall_online_pay = Utils.castView(view, R.id.mall_online_pay, "field 'mall_online_pay'", TextView.class);
    mallOnlinePayView = view;
    // The debouncing listener drops a click that comes too soon after another, so a double tap
    // does not call payOnline twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.payOnline();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back_order, "field 'tv_back_order' and method 'goBack'");
    target.tv_back_order = Utils.castView(view, R.id.tv_back_order, "field 'tv_back_order'", TextView.class);
    backOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack();
      }
    });
    target.et_credit = Utils.findRequiredViewAsType(source, R.id.et_credit, "field 'et_credit'", EditText.class);
    target.et_auth_name = Utils.findRequiredViewAsType(source, R.id.et_auth_name, "field 'et_auth_name'", EditText.class);
    target.et_auth_idcard = Utils.findRequiredViewAsType(source, R.id.et_auth_idcard, "field 'et_auth_idcard'", EditText.class);
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mall_online_pay = null;
    target.tv_back_order = null;
    target.et_credit = null;
    target.et_auth_name = null;
    target.et_auth_idcard = null;
    target.et_mobile = null;

    mallOnlinePayView.setOnClickListener(null);
    mallOnlinePayView = null;
    backOrderView.setOnClickListener(null);
    backOrderView = null;
  }
}
