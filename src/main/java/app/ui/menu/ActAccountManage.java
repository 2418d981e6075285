/*
 * Lists account settings for the signed-in user. It shows the phone number from the session, and
 * its rows open the phone, login password, gesture password or account-switch screens.
 */
package app.ui.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.api.MainApi;
import app.base.TitleBarActivity;
import app.model.UserInfo;
import app.ui.ActWeb;
import app.util.AccountSession;

import butterknife.BindView;
import butterknife.OnClick;

import com.jinguanjia.R;

public class ActAccountManage extends TitleBarActivity {

    @BindView(R.id.manage_phone_num)
    TextView vPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.act_m_account_manage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("账号管理");
        // The user is read once at creation, so later session changes are not shown on this
        // screen.
        UserInfo user = AccountSession.getUser();
        vPhone.setText(user.mobile);
        // The account-switch row is visible only when isFullyQualified returns true, and is gone
        // otherwise.
        findViewById(R.id.manage_accounts).setVisibility(user.isFullyQualified() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.manage_phone)
    void click_phone() {
        getHelper().startActivity(ActPhoneBind.class);
    }

    @OnClick(R.id.manage_login_password)
    void click_login_password() {
        getHelper().startActivity(ActPassword.class);
    }

    @OnClick(R.id.manage_gesture_password)
    void click_gesture_password() {
        getHelper().startActivity(ActPasswordLock.class);
    }

    @OnClick(R.id.manage_accounts)
    void click_accounts() {
        // Account switching is a web page at a path built by MainApi, not a native screen.
        startActivity(ActWeb.newIntent(MainApi.buildUrl("user/toggleAccount")));
    }
}
