/*
 * Wires an inflated layout to the fields and click handlers of an ActProfile target. The
 * constructor looks up each required view in the source by id, casts it into the matching target
 * field, and attaches debouncing click listeners that call the target's handler methods. The seven
 * views that get listeners are also kept in private fields, so unbind can detach them. Call the
 * constructor once and unbind once: unbind nulls the target's view fields, removes the listeners
 * and then drops the target, so a second unbind throws.
 */
package app.ui.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.view.KmRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jinguanjia.R;

/**
 * T lets the same binding serve subclasses of ActProfile, since it only touches fields and methods
 * declared on ActProfile.
 */
public class ActProfile_ViewBinding<T extends ActProfile> implements Unbinder {
  /**
   * Set back to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * The private view fields exist because several clickable views, such as the send-code button
   * and the row items, have no field on the target, yet their listeners must still be removed in
   * unbind.
   */
  private View viewAvatar;

  private View viewQrcode;

  private View viewSendCode;

  private View viewAvatarItem;

  private View viewQrcodeItem;

  private View viewLocationItem;

  private View viewWorkItem;

  /**
   * Each required lookup fails with an exception naming the description string when the id is
   * absent from source, so the layout must contain every id used here.
   */
  public ActProfile_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.vRefresh = Utils.findRequiredViewAsType(source, R.id.profile_refresh, "field 'vRefresh'", KmRefreshLayout.class);
    // One lookup serves both the vAvatar field and the click_image listener; the description names
    // both uses for the error message.
    view = Utils.findRequiredView(source, R.id.profile_avatar, "field 'vAvatar' and method 'click_image'");
    target.vAvatar = Utils.castView(view, R.id.profile_avatar, "field 'vAvatar'", ImageView.class);
    viewAvatar = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap runs click_image only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // click_image gets the clicked view, which lets one handler tell the avatar and the QR
        // code apart.
        target.click_image(v);
      }
    });
    target.vName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'vName'", TextView.class);
    target.vParent = Utils.findRequiredViewAsType(source, R.id.profile_parent, "field 'vParent'", TextView.class);
    target.vPhone = Utils.findRequiredViewAsType(source, R.id.profile_phone, "field 'vPhone'", TextView.class);
    target.vCode = Utils.findRequiredViewAsType(source, R.id.profile_auth_code, "field 'vCode'", TextView.class);
    target.vAddr = Utils.findRequiredViewAsType(source, R.id.profile_location, "field 'vAddr'", TextView.class);
    target.vWork = Utils.findRequiredViewAsType(source, R.id.profile_work, "field 'vWork'", TextView.class);
    target.vWeixin = Utils.findRequiredViewAsType(source, R.id.profile_weixin, "field 'vWeixin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.profile_qrcode, "field 'vQrcode' and method 'click_image'");
    target.vQrcode = Utils.castView(view, R.id.profile_qrcode, "field 'vQrcode'", ImageView.class);
    viewQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_image(v);
      }
    });
    target.vHasCard = Utils.findRequiredViewAsType(source, R.id.profile_has_card, "field 'vHasCard'", RadioGroup.class);
    target.vHasCar = Utils.findRequiredViewAsType(source, R.id.profile_has_car, "field 'vHasCar'", RadioGroup.class);
    // The send-code button only gets a listener; the target holds no field for it.
    view = Utils.findRequiredView(source, R.id.profile_send_code, "method 'click_send'");
    viewSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_send();
      }
    });
    // The avatar and QR code rows both call click_pick with their own view, so the handler must
    // branch on v.
    view = Utils.findRequiredView(source, R.id.profile_avatar_item, "method 'click_pick'");
    viewAvatarItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_pick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_qrcode_item, "method 'click_pick'");
    viewQrcodeItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_pick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_location_item, "method 'click_city'");
    viewLocationItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_city();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_work_item, "method 'click_work'");
    viewWorkItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_work();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes this check throw on any second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vRefresh = null;
    target.vAvatar = null;
    target.vName = null;
    target.vParent = null;
    target.vPhone = null;
    target.vCode = null;
    target.vAddr = null;
    target.vWork = null;
    target.vWeixin = null;
    target.vQrcode = null;
    target.vHasCard = null;
    target.vHasCar = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewQrcode.setOnClickListener(null);
    viewQrcode = null;
    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewAvatarItem.setOnClickListener(null);
    viewAvatarItem = null;
    viewQrcodeItem.setOnClickListener(null);
    viewQrcodeItem = null;
    viewLocationItem.setOnClickListener(null);
    viewLocationItem = null;
    viewWorkItem.setOnClickListener(null);
    viewWorkItem = null;

    this.target = null;
  }
}
