/*
 * Wires ActAccountManage to its layout. It sets vPhone and attaches a debouncing click listener to
 * each of four rows, and each listener forwards to the matching click method. The rows are kept in
 * fields so unbind can remove those listeners; the target is then cleared, so a second unbind
 * throws.
 */
package app.ui.menu;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class ActAccountManage_ViewBinding<T extends ActAccountManage> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the listener from this same view.
   */
  private View viewPhone;

  private View viewLoginPassword;

  private View viewGesturePassword;

  private View viewAccounts;

  public ActAccountManage_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each row. findRequiredView fails if a row id is missing from source.
    View view;
    target.vPhone = Utils.findRequiredViewAsType(source, R.id.manage_phone_num, "field 'vPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.manage_phone, "method 'click_phone'");
    viewPhone = view;
    // Repeated taps in quick succession are filtered out, so a fast double tap runs click_phone
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_phone();
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_login_password, "method 'click_login_password'");
    viewLoginPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_login_password();
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_gesture_password, "method 'click_gesture_password'");
    viewGesturePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_gesture_password();
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_accounts, "method 'click_accounts'");
    viewAccounts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_accounts();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vPhone = null;

    // Listeners are removed before the references are dropped, so the rows no longer call into the
    // cleared target.
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewLoginPassword.setOnClickListener(null);
    viewLoginPassword = null;
    viewGesturePassword.setOnClickListener(null);
    viewGesturePassword = null;
    viewAccounts.setOnClickListener(null);
    viewAccounts = null;

    this.target = null;
  }
}
