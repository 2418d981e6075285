/*
 * Binds an ActWeb screen's progress bar, title and URL field from a source view, and wires four
 * buttons (finish, back, forward, reload) to the target's click methods. The constructor fills the
 * target's fields. unbind later nulls them, detaches the button listeners and clears target, so a
 * second unbind throws.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class ActWeb_ViewBinding<T extends ActWeb> implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * The button views are kept only so unbind can remove their listeners.
   */
  private View viewFinish;

  private View viewGoBack;

  private View viewGoForward;

  private View viewReload;

  public ActWeb_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is absent or the view is
    // not a ProgressBar.
    target.vProgress = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'vProgress'", ProgressBar.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.web_title, "field 'vTitle'", TextView.class);
    target.vUrl = Utils.findRequiredViewAsType(source, R.id.web_url, "field 'vUrl'", EditText.class);
    view = Utils.findRequiredView(source, R.id.web_finish, "method 'click_finish'");
    viewFinish = view;
    // A debouncing listener ignores a repeat tap arriving before it re-enables, so a quick double
    // tap calls click_finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_finish();
      }
    });
    view = Utils.findRequiredView(source, R.id.web_go_back, "method 'click_go_back'");
    viewGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_go_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.web_go_forward, "method 'click_go_forward'");
    viewGoForward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_go_forward();
      }
    });
    view = Utils.findRequiredView(source, R.id.web_reload, "method 'click_reload'");
    viewReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_reload();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the null check and the field clearing below act on the same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vProgress = null;
    target.vTitle = null;
    target.vUrl = null;

    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
    viewGoForward.setOnClickListener(null);
    viewGoForward = null;
    viewReload.setOnClickListener(null);
    viewReload = null;

    // Cleared last so the null check above rejects any later unbind.
    this.target = null;
  }
}
