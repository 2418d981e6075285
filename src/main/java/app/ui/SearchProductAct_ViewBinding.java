/*
 * Binds SearchProductAct's refresh layout, search box and search icon into its fields, and routes
 * clicks on the search icon and the back icon to ViewClick. The back icon is looked up only for
 * its click, so it has no field, and unbind just removes its listener. unbind may be called once;
 * a second call throws.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.view.KmRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class SearchProductAct_ViewBinding<T extends SearchProductAct> implements Unbinder {
  protected T target;

  private View searchIconView;

  private View backView;

  public SearchProductAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.refresh_search = Utils.findRequiredViewAsType(source, R.id.refresh_search, "field 'refresh_search'", KmRefreshLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search_icon, "field 'iv_search' and method 'ViewClick'");
    target.iv_search = Utils.castView(view, R.id.iv_search_icon, "field 'iv_search'", ImageView.class);
    searchIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
    // Only the method is named in the lookup message, because no field receives this view.
    view = Utils.findRequiredView(source, R.id.iv_private_chat_back, "method 'ViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh_search = null;
    target.et_search = null;
    target.iv_search = null;

    // Removing the listeners means the views no longer refer back to the activity once it is
    // unbound.
    searchIconView.setOnClickListener(null);
    searchIconView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
