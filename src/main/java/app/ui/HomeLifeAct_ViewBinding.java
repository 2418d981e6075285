/*
 * Binds HomeLifeAct's refresh layout and title text, and sends clicks on the back icon to
 * ViewClick through a debouncing listener. unbind clears both fields, detaches and drops the back
 * view, and nulls the target.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import app.view.KmRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class HomeLifeAct_ViewBinding<T extends HomeLifeAct> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the back icon's listener.
   */
  private View viewBack;

  public HomeLifeAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.kl = Utils.findRequiredViewAsType(source, R.id.kl_kmrefre, "field 'kl'", KmRefreshLayout.class);
    target.chat_user_name = Utils.findRequiredViewAsType(source, R.id.chat_user_name, "field 'chat_user_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_private_chat_back, "method 'ViewClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.kl = null;
    target.chat_user_name = null;

    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
