/*
 * Connects ActLogin's phone, password and remember-password views to its fields, and wires five
 * clickable views to the matching click_ methods on the activity, which take no arguments. Taps
 * are debounced. Each clickable view is kept in its own field only so that unbind can remove its
 * listener later.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class ActLogin_ViewBinding<T extends ActLogin> implements Unbinder {
  protected T target;

  private View versionView;

  private View agreeView;

  private View findPwdView;

  private View startView;

  private View wxView;

  public ActLogin_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id, so all three fields are non-null once the
    // constructor returns.
    target.vPhone = Utils.findRequiredViewAsType(source, R.id.login_input_phone, "field 'vPhone'", EditText.class);
    target.vPwd = Utils.findRequiredViewAsType(source, R.id.login_input_pwd, "", EditText.class);
    target.vRemember = Utils.findRequiredViewAsType(source, R.id.login_remember_pwd, "field 'vRemember'", CheckBox.class);
    // One local is reused for each lookup. These five views are bound only to click handlers, not
    // to activity fields.
    View view;
    view = Utils.findRequiredView(source, R.id.login_version, "method 'click_login_version'");
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_login_version();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_agree, "method 'click_login_agree'");
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_login_agree();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_find_pwd, "method 'click_find_pwd'");
    findPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_find_pwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_start, "method 'click_login_start'");
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_login_start();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wx, "method 'click_login_wx'");
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_login_wx();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vPhone = null;
    target.vPwd = null;
    target.vRemember = null;

    // Each listener captures the activity, so every saved view has its listener removed before the
    // reference is dropped.
    versionView.setOnClickListener(null);
    versionView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
    findPwdView.setOnClickListener(null);
    findPwdView = null;
    startView.setOnClickListener(null);
    startView = null;
    wxView.setOnClickListener(null);
    wxView = null;

    this.target = null;
  }
}
