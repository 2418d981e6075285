/*
 * Fills DailyUsesAct's title and refresh-layout fields from source and makes the back icon call
 * ViewClick. unbind nulls the fields, detaches the listener and clears target, so a repeated
 * unbind throws IllegalStateException.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import app.view.KmRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class DailyUsesAct_ViewBinding<T extends DailyUsesAct> implements Unbinder {
  protected T target;

  /**
   * Held so that unbind can remove the click listener it attached.
   */
  private View backView;

  public DailyUsesAct_ViewBinding(final T target, View source) {
    this.target = target;

    target.kl = Utils.findRequiredViewAsType(source, R.id.kl_kmrefre, "field 'kl'", KmRefreshLayout.class);
    target.chat_user_name = Utils.findRequiredViewAsType(source, R.id.chat_user_name, "field 'chat_user_name'", TextView.class);
    backView = Utils.findRequiredView(source, R.id.iv_private_chat_back, "method 'ViewClick'");
    // Clicks that arrive before the debouncing listener re-enables itself are dropped, so a quick
    // double tap calls ViewClick once.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick();
      }
    });
  }

  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.kl = null;
    target.chat_user_name = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
