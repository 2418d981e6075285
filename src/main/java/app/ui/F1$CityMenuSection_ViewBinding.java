/*
 * Wires the three header controls of the home city-menu row to the section's click handlers when a
 * ButterKnife binding is created, and detaches them again in unbind. Each view is looked up by id
 * and must exist; the quoted text names the handler for the failure message. The listeners are
 * ButterKnife debouncing listeners, so a rapid second tap is dropped. unbind can run only once,
 * because it nulls the target and then rejects a second call.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class F1$CityMenuSection_ViewBinding<T extends F1.CityMenuSection> implements Unbinder {
  protected T target;

  private View menuView;

  private View searchView;

  private View cityView;

  public F1$CityMenuSection_ViewBinding(final T target, View source) {
    this.target = target;

    menuView = Utils.findRequiredView(source, R.id.f1_h1_menu, "method 'click_menu'");
    menuView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_menu();
      }
    });
    searchView = Utils.findRequiredView(source, R.id.f1_h1_search, "method 'click_search'");
    searchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_search();
      }
    });
    cityView = Utils.findRequiredView(source, R.id.f1_h1_city, "method 'click_city'");
    cityView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is cast to TextView so click_city can write the chosen city straight
        // into it.
        target.click_city(Utils.<TextView>castParam(p0, "doClick", 0, "click_city", 0));
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Listeners and view references are cleared so the views no longer hold the section after
    // unbinding.
    menuView.setOnClickListener(null);
    menuView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    cityView.setOnClickListener(null);
    cityView = null;

    this.target = null;
  }
}
