/*
 * Looks up each required view in source by id, stores the cards and text views in target's fields,
 * and attaches listeners that pass clicks on to target's methods. The five views that carry
 * listeners are also kept here, so unbind can take those listeners off before dropping every
 * reference. A missing view, or one of the wrong type, makes Utils throw with the quoted field and
 * method names.
 */
package app.ui.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jinguanjia.R;

/**
 * Binds ActAuthName's views to its fields and handlers. The three card images each take a click
 * (click_card) and a long click (click_card_long). unbind() undoes all of it and may run only once.
 */
public class ActAuthName_ViewBinding<T extends ActAuthName> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  protected T target;

  private View viewCardA;

  private View viewCardB;

  private View viewCardC;

  /**
   * The send and start buttons have no field in target, so these references are the only way to
   * reach them again.
   */
  private View viewSendMsg;

  private View viewStart;

  public ActAuthName_ViewBinding(final T target, View source) {
    this.target = target;

    // One variable is reused for every lookup, so each view is copied into its own field before
    // the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.auth_name_card_a, "field 'vCardA', method 'click_card', and method 'click_card_long'");
    target.vCardA = Utils.castView(view, R.id.auth_name_card_a, "field 'vCardA'", ImageView.class);
    viewCardA = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_card(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // Returning target's result lets click_card_long decide: true consumes the press, so no
        // click follows on release.
        return target.click_card_long(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_name_card_b, "field 'vCardB', method 'click_card', and method 'click_card_long'");
    target.vCardB = Utils.castView(view, R.id.auth_name_card_b, "field 'vCardB'", ImageView.class);
    viewCardB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_card(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.click_card_long(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_name_card_c, "field 'vCardC', method 'click_card', and method 'click_card_long'");
    target.vCardC = Utils.castView(view, R.id.auth_name_card_c, "field 'vCardC'", ImageView.class);
    viewCardC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_card(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.click_card_long(p0);
      }
    });
    // These text views get no listeners, so unbind only nulls them.
    target.vCardNum = Utils.findRequiredViewAsType(source, R.id.auth_card_num, "field 'vCardNum'", TextView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.auth_name_name, "field 'vName'", TextView.class);
    target.vId = Utils.findRequiredViewAsType(source, R.id.auth_name_id, "field 'vId'", TextView.class);
    target.vDate = Utils.findRequiredViewAsType(source, R.id.auth_name_date1, "field 'vDate'", TextView.class);
    target.vOrg = Utils.findRequiredViewAsType(source, R.id.auth_name_org, "field 'vOrg'", TextView.class);
    target.vPhone = Utils.findRequiredViewAsType(source, R.id.auth_phone_num, "field 'vPhone'", TextView.class);
    target.vSmsCode = Utils.findRequiredViewAsType(source, R.id.auth_sms_code, "field 'vSmsCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.auth_send_msg, "method 'click_send_sms'");
    viewSendMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_send_sms();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_name_start, "method 'click_start'");
    viewStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_start();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here rather than calling into views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vCardA = null;
    target.vCardB = null;
    target.vCardC = null;
    target.vCardNum = null;
    target.vName = null;
    target.vId = null;
    target.vDate = null;
    target.vOrg = null;
    target.vPhone = null;
    target.vSmsCode = null;

    // Listeners are removed so the views no longer hold the anonymous handlers, which hold target.
    viewCardA.setOnClickListener(null);
    viewCardA.setOnLongClickListener(null);
    viewCardA = null;
    viewCardB.setOnClickListener(null);
    viewCardB.setOnLongClickListener(null);
    viewCardB = null;
    viewCardC.setOnClickListener(null);
    viewCardC.setOnLongClickListener(null);
    viewCardC = null;
    viewSendMsg.setOnClickListener(null);
    viewSendMsg = null;
    viewStart.setOnClickListener(null);
    viewStart = null;

    // Cleared last, after every field is dropped, so the check above sees a finished unbind.
    this.target = null;
  }
}
