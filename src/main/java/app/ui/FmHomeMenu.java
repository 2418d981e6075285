/*
 * Side menu that shows the current user's avatar, name, level icon and push switch. It routes taps
 * to the profile, web pages, phone binding, cache clearing and logout. A UserChangeReceiver is
 * registered in onViewCreated and released in onDestroyView; it refreshes the header whenever the
 * user changes, and falls back to "未登录" and default values when there is no user. The push toggle
 * updates the switch and the session user first, then rolls both back if the server rejects the
 * change. Logout clears the session, broadcasts the change, opens login and finishes the host
 * activity.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient2;
import app.api.MainApi;
import app.api.ResponseSubscriber;
import app.base.ActivityDelegate;
import app.base.BaseFragment;
import app.model.UserInfo;
import app.push.PushInitializer;
import app.ui.menu.ActClearCache;
import app.ui.menu.ActPhoneBind;
import app.ui.menu.ActProfile;
import app.util.AccountSession;
import app.util.UserChangeReceiver;

import butterknife.BindView;
import butterknife.OnClick;

import com.jinguanjia.R;

/**
 * 主页二级菜单
 */

public class FmHomeMenu extends BaseFragment {
    @BindView(R.id.home_user_avatar)
    ImageView vAvatar;
    @BindView(R.id.home_user_name)
    TextView  vName;
    @BindView(R.id.home_user_level)
    ImageView vLevel;
    @BindView(R.id.home_user_level_name)
    TextView  vLevelName;
    @BindView(R.id.home_sound_swith)
    CompoundButton vSound;

    UserChangeReceiver userInfoCallback = new UserChangeReceiver() {
        @Override
        public void onUserUpdated(UserInfo u) {
            String avatar = null;
            String name = "未登录";
            int levelIcon = 0;
            boolean push = true;
            // A user without a userId is shown as logged out. For a logged-in user this also
            // starts push for that id and replaces the shared MainApi.baseUrl with one joined from
            // the user's webDomain.
            if (u != null && u.userId != null) {
                PushInitializer.initialize(FmHomeMenu.this.getContext(), u.userId);
                //刷新Api主地址
                MainApi.baseUrl = MainApi.joinUrl(u.webDomain, "");
                avatar = u.avatarFull;
                name = u.userNickname;
                // buyLevel and level are packed into one key as buyLevel*100+level. For example,
                // buyLevel 2 with level 30 gives 2030 and level_06. Each buyLevel from 1 to 3 with
                // level 10, 20 or 30 maps to level_01 through level_09 in order; any other pair,
                // including zeros, falls to level_00.
                switch (u.buyLevel * 100 + u.level) {
                    case 1010:
                        levelIcon = R.mipmap.level_01;
                        break;
                    case 1020:
                        levelIcon = R.mipmap.level_02;
                        break;
                    case 1030:
                        levelIcon = R.mipmap.level_03;
                        break;
                    case 2010:
                        levelIcon = R.mipmap.level_04;
                        break;
                    case 2020:
                        levelIcon = R.mipmap.level_05;
                        break;
                    case 2030:
                        levelIcon = R.mipmap.level_06;
                        break;
                    case 3010:
                        levelIcon = R.mipmap.level_07;
                        break;
                    case 3020:
                        levelIcon = R.mipmap.level_08;
                        break;
                    case 3030:
                        levelIcon = R.mipmap.level_09;
                        break;
                    default:
                        levelIcon = R.mipmap.level_00;
                        break;
                }
                // Push counts as on only when appMsgPush is exactly 1; with no user the switch
                // defaults to on.
                push = u.appMsgPush == 1;
            }
            // These lines run in both cases. With no user, the header is reset to the default
            // avatar, "未登录", level resource id 0 and a checked switch.
            getHelper().loadImage(vAvatar, avatar, R.mipmap.dft_avatar);
            vName.setText(name);
            // The level name text is always cleared; the user's levelName is never shown.
            vLevelName.setText(null);
            vLevel.setImageResource(levelIcon);
            vSound.setChecked(push);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (userInfoCallback != null) {
            // Calling register with null pairs with register(getContext()) in onViewCreated and
            // runs when the view is destroyed.
            userInfoCallback.register(null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_home_menu;
    }

    @Override
    public void onViewCreated(View rootView, Bundle params) {
        super.onViewCreated(rootView, params);

        userInfoCallback.register(getContext());
    }

    @OnClick(R.id.home_user_avatar)
    void click_head() {
        getHelper().startActivity(ActProfile.class);
    }

    @OnClick(R.id.home_user_name)
    void click_name() {
        // A tap on the name opens the profile only when a session is logged in, and opens login
        // otherwise. click_head opens the profile without this check.
        if (AccountSession.isLoggedIn()) {
            getHelper().startActivity(ActProfile.class);
        } else {
            ActLogin.start(getContext());
        }
    }

    @OnClick(R.id.home_system_msg)
    void click_msg() {
        startActivity(ActWeb.newIntent(MainApi.buildUrl("message/total")));
    }

    @OnClick(R.id.home_name_auth)
    void click_auth() {
        startActivity(ActWeb.newIntent(MainApi.buildUrl("user/certify")));
    }

    @OnClick(R.id.home_phone_bind)
    void click_bind() {
        getHelper().startActivity(ActPhoneBind.class);
    }

    @OnClick(R.id.home_customer_service)
    void click_service() {
        startActivity(ActWeb.newIntent(MainApi.buildUrl("user/CustomerService")));
    }

    @OnClick(R.id.home_about_us)
    void click_about() {
        startActivity(ActWeb.newIntent(MainApi.buildUrl("tool/videoIntroduce")));
    }

    @OnClick(R.id.home_sound)
    void click_sound() {
        final UserInfo user = AccountSession.getUser();
        // With no session user there is nothing to toggle, so the tap is ignored.
        if (user == null) {
            return;
        }
        // The switch and the user object flip before the request, so the screen responds at once.
        // enabled keeps the old value for the rollback in onResult. The whole user object is sent
        // as the profile update.
        final boolean enabled = user.isAppMsgPushEnabled();
        vSound.setChecked(!enabled);
        user.setAppMsgPush(!enabled);
        ApiClient2.subscribe(this, MainApi.getService().updateProfile(user),
                new ResponseSubscriber<String>() {
                    @Override
                    public void onResult(String data, String msg, boolean success) {
                        // 提交失败时恢复原来的开关状态
                        if (!success) {
                            vSound.setChecked(enabled);
                            user.setAppMsgPush(enabled);
                            if (!TextUtils.isEmpty(msg)) {
                                showToast(msg);
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.home_account_manage)
    void click_manage() {
        startActivity(ActWeb.newIntent(MainApi.buildUrl("user/AccountManagement")));
    }

    @OnClick(R.id.home_clear_cache)
    void click_clear() {
        getHelper().startActivity(ActClearCache.class);
    }

    @OnClick(R.id.home_logout)
    void click_logout() {
        // When no one is logged in, the tap does nothing.
        if (AccountSession.isLoggedIn()) {
            getHelper().showDialog(new ActivityDelegate.DialogConfig() {
                @Override
                public CharSequence getMessage() {
                    return "确定退出登录？";
                }

                @Override
                public CharSequence getPositiveText() {
                    return "确定";
                }

                @Override
                public CharSequence getNegativeText() {
                    return "返回";
                }

                @Override
                public boolean onPositiveClick(DialogInterface dialog) {
                    // The session is cleared before the change is broadcast. After that, login
                    // opens and the host activity finishes.
                    AccountSession.clear();
                    UserChangeReceiver.sendUserChanged(FmHomeMenu.this.getContext());
                    ActLogin.start(FmHomeMenu.this.getContext());
                    //关闭首页
                    FmHomeMenu.this.getActivity().finish();
                    return false;
                }
            });
        }
    }
}
