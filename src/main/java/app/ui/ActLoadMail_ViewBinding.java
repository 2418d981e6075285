/*
 * Connects ActLoadMail's list and tip views to the given activity's fields and routes debounced
 * taps on the tip to click_tip; unbind undoes both.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class ActLoadMail_ViewBinding<T extends ActLoadMail> implements Unbinder {
  protected T target;

  private View tipView;

  public ActLoadMail_ViewBinding(final T target, View source) {
    this.target = target;

    target.vList = Utils.findRequiredViewAsType(source, R.id.mail_load_list, "field 'vList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mail_load_tip, "field 'vTip' and method 'click_tip'");
    target.vTip = Utils.castView(view, R.id.mail_load_tip, "", TextView.class);
    tipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_tip();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vList = null;
    target.vTip = null;

    // Removing the listener drops its captured reference to the activity along with the view.
    tipView.setOnClickListener(null);
    tipView = null;

    this.target = null;
  }
}
