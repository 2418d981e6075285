/*
 * Binds HomePageAct's view fields and click handler to an inflated layout and later releases them.
 * The constructor looks up each id in source, casts it to the field's type and stores it on the
 * target; views that take clicks are also kept in private fields and given a listener that
 * forwards to viewClick. unbind reverses this, nulling the target's fields and detaching each
 * listener, and may run only once.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.view.KmRefreshLayout;
import app.view.RoundImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class HomePageAct_ViewBinding<T extends HomePageAct> implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Each of these nine views carries a click listener installed by the constructor and is kept so
   * unbind can remove it.
   */
  private View viewEtSearch;

  private View viewCivIcon;

  private View viewRlHomeLive;

  private View viewRlBeauty;

  private View viewRlDailyUse;

  private View viewRl01;

  private View viewRl02;

  private View viewRl03;

  private View viewRl04;

  public HomePageAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description in its message when the id is absent from
    // source, so a layout missing any of these ids stops binding at that point.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'et_search' and method 'viewClick'");
    // castView checks the found view against EditText before it is assigned to the field.
    target.et_search = Utils.castView(view, R.id.et_search, "field 'et_search'", EditText.class);
    viewEtSearch = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it after the
    // current one, so a fast double tap reaches viewClick once; the clicked view is passed so
    // viewClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_icon, "field 'user_icon' and method 'viewClick'");
    target.user_icon = Utils.castView(view, R.id.civ_icon, "field 'user_icon'", RoundImageView.class);
    viewCivIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
    // Display-only views are fetched and cast in one call and get no listener.
    target.user_name = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'user_name'", TextView.class);
    target.phone_num = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'phone_num'", TextView.class);
    target.user_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'user_address'", TextView.class);
    target.tv_price_old1 = Utils.findRequiredViewAsType(source, R.id.tv_price_old1, "field 'tv_price_old1'", TextView.class);
    target.tv_price_old2 = Utils.findRequiredViewAsType(source, R.id.tv_price_old2, "field 'tv_price_old2'", TextView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_homeLive, "field 'rl_homeLive' and method 'viewClick'");
    target.rl_homeLive = Utils.castView(view, R.id.rl_homeLive, "field 'rl_homeLive'", RelativeLayout.class);
    viewRlHomeLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_beauty, "field 'rl_beauty' and method 'viewClick'");
    target.rl_beauty = Utils.castView(view, R.id.rl_beauty, "field 'rl_beauty'", RelativeLayout.class);
    viewRlBeauty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_dailyUse, "field 'rl_dailyUse' and method 'viewClick'");
    target.rl_dailyUse = Utils.castView(view, R.id.rl_dailyUse, "field 'rl_dailyUse'", RelativeLayout.class);
    viewRlDailyUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
    target.iv_zero_gif = Utils.findRequiredViewAsType(source, R.id.iv_zero_gif, "field 'iv_zero_gif'", ImageView.class);
    target.refresh_home = Utils.findRequiredViewAsType(source, R.id.refresh_home, "field 'refresh_home'", KmRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.recyclerview_mores = Utils.findRequiredViewAsType(source, R.id.recyclerview_mores, "field 'recyclerview_mores'", RecyclerView.class);
    target.recyclerview_zero = Utils.findRequiredViewAsType(source, R.id.recyclerview_zero, "field 'recyclerview_zero'", RecyclerView.class);
    // rl_01 to rl_04 have no field on the target; they are looked up only to attach the click that
    // viewClick maps to an order number.
    view = Utils.findRequiredView(source, R.id.rl_01, "method 'viewClick'");
    viewRl01 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_02, "method 'viewClick'");
    viewRl02 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_03, "method 'viewClick'");
    viewRl03 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_04, "method 'viewClick'");
    viewRl04 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the sixteen fields the constructor assigned are cleared; the activity's other fields
    // keep their values.
    target.et_search = null;
    target.user_icon = null;
    target.user_name = null;
    target.phone_num = null;
    target.user_address = null;
    target.tv_price_old1 = null;
    target.tv_price_old2 = null;
    target.tv_location = null;
    target.rl_homeLive = null;
    target.rl_beauty = null;
    target.rl_dailyUse = null;
    target.iv_zero_gif = null;
    target.refresh_home = null;
    target.mRecyclerView = null;
    target.recyclerview_mores = null;
    target.recyclerview_zero = null;

    // Removing each listener drops the view's reference to this binding and, through it, to the
    // target.
    viewEtSearch.setOnClickListener(null);
    viewEtSearch = null;
    viewCivIcon.setOnClickListener(null);
    viewCivIcon = null;
    viewRlHomeLive.setOnClickListener(null);
    viewRlHomeLive = null;
    viewRlBeauty.setOnClickListener(null);
    viewRlBeauty = null;
    viewRlDailyUse.setOnClickListener(null);
    viewRlDailyUse = null;
    viewRl01.setOnClickListener(null);
    viewRl01 = null;
    viewRl02.setOnClickListener(null);
    viewRl02 = null;
    viewRl03.setOnClickListener(null);
    viewRl03 = null;
    viewRl04.setOnClickListener(null);
    viewRl04 = null;

    this.target = null;
  }
}
