/*
 * Connects ActLoginKe's account, password and login button views to its fields and sends debounced
 * login taps to viewClick with the tapped view; unbind clears the fields and the listener.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class ActLoginKe_ViewBinding<T extends ActLoginKe> implements Unbinder {
  protected T target;

  private View btnView;

  public ActLoginKe_ViewBinding(final T target, View source) {
    this.target = target;

    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    View view;
    // A missing view throws, with this description naming the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'viewClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice fails here, since target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_account = null;
    target.et_password = null;
    target.btn_login = null;

    btnView.setOnClickListener(null);
    btnView = null;

    this.target = null;
  }
}
