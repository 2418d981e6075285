/*
 * Connects FmHomeMenu to its layout. Five views are looked up, cast and stored in fragment fields.
 * Eleven views get debouncing click listeners that call the fragment's click_ methods. Each
 * clickable view is kept in its own field so that unbind can remove its listener. unbind then
 * nulls the fragment's fields, the kept views and the target, and a second call throws.
 */
package app.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jinguanjia.R;

public class FmHomeMenu_ViewBinding<T extends FmHomeMenu> implements Unbinder {
  protected T target;

  /**
   * This and the following View fields hold the clickable views only so that unbind can remove
   * their listeners.
   */
  private View viewUserAvatar;

  private View viewUserName;

  private View viewSystemMsg;

  private View viewNameAuth;

  private View viewPhoneBind;

  private View viewCustomerService;

  private View viewAboutUs;

  private View viewSound;

  private View viewAccountManage;

  private View viewClearCache;

  private View viewLogout;

  /**
   * target is final so that the anonymous listeners below can capture it and call its methods.
   */
  public FmHomeMenu_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The avatar is both a field and a click target, so it is found once with findRequiredView and
    // then type-checked with castView. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.home_user_avatar, "field 'vAvatar' and method 'click_head'");
    target.vAvatar = Utils.castView(view, R.id.home_user_avatar, "field 'vAvatar'", ImageView.class);
    viewUserAvatar = view;
    // DebouncingOnClickListener passes a click to doClick and ignores further clicks until it
    // re-enables itself, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_head();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_user_name, "field 'vName' and method 'click_name'");
    target.vName = Utils.castView(view, R.id.home_user_name, "field 'vName'", TextView.class);
    viewUserName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_name();
      }
    });
    // These three are plain fields with no click handler, so findRequiredViewAsType does the
    // lookup and the type check in one call.
    target.vLevel = Utils.findRequiredViewAsType(source, R.id.home_user_level, "field 'vLevel'", ImageView.class);
    target.vLevelName = Utils.findRequiredViewAsType(source, R.id.home_user_level_name, "field 'vLevelName'", TextView.class);
    // vSound is the switch itself; its clicks come from the separate home_sound view bound below.
    target.vSound = Utils.findRequiredViewAsType(source, R.id.home_sound_swith, "field 'vSound'", CompoundButton.class);
    // The remaining views only take clicks: they are found and given listeners but are not stored
    // on the fragment.
    view = Utils.findRequiredView(source, R.id.home_system_msg, "method 'click_msg'");
    viewSystemMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_msg();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_name_auth, "method 'click_auth'");
    viewNameAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_auth();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_phone_bind, "method 'click_bind'");
    viewPhoneBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_bind();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_customer_service, "method 'click_service'");
    viewCustomerService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_service();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_about_us, "method 'click_about'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_about();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_sound, "method 'click_sound'");
    viewSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_sound();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_account_manage, "method 'click_manage'");
    viewAccountManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_manage();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_clear_cache, "method 'click_clear'");
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_clear();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_logout, "method 'click_logout'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_logout();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vAvatar = null;
    target.vName = null;
    target.vLevel = null;
    target.vLevelName = null;
    target.vSound = null;

    // Removing each listener drops the anonymous listener that holds the target, so the views no
    // longer reach the fragment.
    viewUserAvatar.setOnClickListener(null);
    viewUserAvatar = null;
    viewUserName.setOnClickListener(null);
    viewUserName = null;
    viewSystemMsg.setOnClickListener(null);
    viewSystemMsg = null;
    viewNameAuth.setOnClickListener(null);
    viewNameAuth = null;
    viewPhoneBind.setOnClickListener(null);
    viewPhoneBind = null;
    viewCustomerService.setOnClickListener(null);
    viewCustomerService = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewSound.setOnClickListener(null);
    viewSound = null;
    viewAccountManage.setOnClickListener(null);
    viewAccountManage = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;

    this.target = null;
  }
}
