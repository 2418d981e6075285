/*
 * Binds FmArticles' refresh layout and article list from the root view; Butter Knife's Utils
 * throws if either view is missing or has the wrong type. unbind nulls both fields and the target.
 */
package app.ui;

import android.view.View;

import app.view.KmRecyclerView;
import app.view.KmRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class FmArticles_ViewBinding<T extends FmArticles> implements Unbinder {
  protected T target;

  public FmArticles_ViewBinding(T target, View view) {
    this.target = target;

    target.vRefresh = Utils.findRequiredViewAsType(view, R.id.articles_refresh, "field 'vRefresh'", KmRefreshLayout.class);
    target.vList = Utils.findRequiredViewAsType(view, R.id.articles_list, "field 'vList'", KmRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vRefresh = null;
    target.vList = null;

    this.target = null;
  }
}
