/*
 * Wires an OrderListAct to its layout. Six tab labels are found, cast to TextView, stored on the
 * activity and given a click listener that forwards to viewClick. Six underline views and the
 * fragment container are stored as plain fields. The back view gets the same listener but no field
 * on the activity. Each view with a listener is also kept in a private field so unbind can detach
 * it. unbind nulls the activity's fields, removes every listener and drops the target, after which
 * a second call throws IllegalStateException.
 */
package app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class OrderListAct_ViewBinding<T extends OrderListAct> implements Unbinder {
  protected T target;

  /**
   * Views that carry click listeners, kept only so unbind can remove those listeners.
   */
  private View viewAll;
  private View viewWaitPay;
  private View viewWaitSend;
  private View viewWaitGet;
  private View viewFinishPay;
  private View viewPayCancel;
  private View viewBack;

  /**
   * target is final because the anonymous listeners below capture it.
   */
  public OrderListAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this description in its message, if the id is absent. castView
    // throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tv_all' and method 'viewClick'");
    target.tv_all = Utils.castView(view, R.id.tv_all, "field 'tv_all'", TextView.class);
    viewAll = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on an earlier one, so quick
    // repeated taps reach viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_waitPay, "field 'tv_waitPay' and method 'viewClick'");
    target.tv_waitPay = Utils.castView(view, R.id.tv_waitPay, "field 'tv_waitPay'", TextView.class);
    viewWaitPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_waitSend, "field 'tv_waitSend' and method 'viewClick'");
    target.tv_waitSend = Utils.castView(view, R.id.tv_waitSend, "field 'tv_waitSend'", TextView.class);
    viewWaitSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_waitGet, "field 'tv_waitGet' and method 'viewClick'");
    target.tv_waitGet = Utils.castView(view, R.id.tv_waitGet, "field 'tv_waitGet'", TextView.class);
    viewWaitGet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finishPay, "field 'tv_finishPay' and method 'viewClick'");
    target.tv_finishPay = Utils.castView(view, R.id.tv_finishPay, "field 'tv_finishPay'", TextView.class);
    viewFinishPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_payCancel, "field 'tv_payCancel' and method 'viewClick'");
    target.tv_payCancel = Utils.castView(view, R.id.tv_payCancel, "field 'tv_payCancel'", TextView.class);
    viewPayCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // The underlines are bound as plain Views, so no cast is needed.
    target.viewLine1 = Utils.findRequiredView(source, R.id.view1, "field 'viewLine1'");
    target.viewLine2 = Utils.findRequiredView(source, R.id.view2, "field 'viewLine2'");
    target.viewLine3 = Utils.findRequiredView(source, R.id.view3, "field 'viewLine3'");
    target.viewLine4 = Utils.findRequiredView(source, R.id.view4, "field 'viewLine4'");
    target.viewLine5 = Utils.findRequiredView(source, R.id.view5, "field 'viewLine5'");
    target.viewLine6 = Utils.findRequiredView(source, R.id.view6, "field 'viewLine6'");
    target.info_request_fragment = Utils.findRequiredViewAsType(source, R.id.info_request_fragment, "field 'info_request_fragment'", FrameLayout.class);
    // The back view is found only for its listener, so its description names just the method.
    view = Utils.findRequiredView(source, R.id.iv_private_chat_back, "method 'viewClick'");
    viewBack = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_all = null;
    target.tv_waitPay = null;
    target.tv_waitSend = null;
    target.tv_waitGet = null;
    target.tv_finishPay = null;
    target.tv_payCancel = null;
    target.viewLine1 = null;
    target.viewLine2 = null;
    target.viewLine3 = null;
    target.viewLine4 = null;
    target.viewLine5 = null;
    target.viewLine6 = null;
    target.info_request_fragment = null;

    // Each listener captures the activity, so removing it from its view before dropping the
    // reference breaks the link from the view back to the activity.
    viewAll.setOnClickListener(null);
    viewAll = null;
    viewWaitPay.setOnClickListener(null);
    viewWaitPay = null;
    viewWaitSend.setOnClickListener(null);
    viewWaitSend = null;
    viewWaitGet.setOnClickListener(null);
    viewWaitGet = null;
    viewFinishPay.setOnClickListener(null);
    viewFinishPay = null;
    viewPayCancel.setOnClickListener(null);
    viewPayCancel = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
