/*
 * Signs a user in with account and password and, once a token comes back, stores the session and
 * opens the home page. A login tap reads both fields and sends them to the login request, whose
 * result goes through handleLoginResult with step 0. That step fires the user-info request, whose
 * reply re-enters the same method with step 1 and only shows its message. The static sLaunching
 * flag keeps start from opening a second copy until finish clears it.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.api.ApiClient2;
import app.api.ListResponseSubscriber;
import app.api.MainApi;
import app.api.MallApi;
import app.base.BaseActivity;
import app.model.LoginInfo;
import app.util.PrefsHelper;
import app.util.ProfileSession;
import app.util.UserChangeReceiver;

import butterknife.BindView;
import butterknife.OnClick;

import com.jinguanjia.R;

public class ActLoginKe extends BaseActivity {
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.btn_login)
    Button btn_login;

    /**
     * Set by start and cleared only in finish, so a start call while this activity is open does
     * nothing.
     */
    static boolean sLaunching;

    public static void start(Context context) {
        if (!sLaunching) {
            sLaunching = true;
            context.startActivity(new Intent(context, ActLoginKe.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_ke);
    }

    @OnClick({R.id.btn_login})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                doLogin();
                break;
        }
    }

    public void doLogin() {
        ListResponseSubscriber<LoginInfo> subscriber = new ListResponseSubscriber<LoginInfo>() {
            @Override
            public void onResult(LoginInfo obj, String msg, boolean ok) {
                super.onResult(obj, msg, ok);
                handleLoginResult(obj, msg, 0);
            }
        };
        ApiClient2.subscribe(getActivity(), MallApi.getService().doLogin(et_account.getText().toString(), et_password.getText().toString()), subscriber);
    }

    /**
     * 登录结果处理
     *
     * @param jRes    接口返回的用户信息
     * @param message 接口返回的提示信息
     * @param step    0=登录接口，1=用户信息
     */
    void handleLoginResult(LoginInfo jRes, String message, int step) {
        String token = null;
        getHelper().dismissLoading();
        if (jRes == null) {
            showToast(TextUtils.isEmpty(message) ? "" : message);
            return;
        } else if (step == 0) {
            token = jRes.token;
            // Step 0 with a response but an empty token stops here with the server message; for
            // example, a reply whose token is null never reaches the user-info request.
            if (!TextUtils.isEmpty(token)) {
                // Kept in MainApi.token, which is copied into ProfileSession further down.
                MainApi.token = token;
            } else {
                showToast(TextUtils.isEmpty(message) ? "" : message);
                return;
            }
        }
        // 加载用户信息的结果：只显示返回的信息
        if (step == 1) {
            showToast(TextUtils.isEmpty(message) ? "" : message);
            return;
        }
        // 加载用户信息逻辑
        getHelper().showLoading("加载用户资料...");
        // The reply to this request re-enters the method with step 1 and only shows its message.
        // The steps after this call run without waiting for that reply.
        ApiClient2.subscribe(getActivity(), MallApi.getService().getUserInfo(), new ListResponseSubscriber<LoginInfo>() {
            @Override
            public void onResult(LoginInfo obj, String msg, boolean ok) {
                handleLoginResult(obj, msg, 1);
            }
        });
        // 跳转前保存登录信息
        ProfileSession.setToken(MainApi.token);
        // The user saved is the login response, not the user-info reply.
        ProfileSession.setUser(jRes);
        UserChangeReceiver.sendUserChanged(getContext());
        //=========记录用户信息
        boolean hasUserName = !TextUtils.isEmpty(jRes.mobile);
        // The mobile number is remembered under login_username only when it is present.
        if (hasUserName) PrefsHelper.putString("login_username", jRes.mobile);
        // 登录成功的提示
        String topTip = !TextUtils.isEmpty(jRes.nickname) ? jRes.nickname + "，欢迎登录，正在为您跳转..." : "欢迎登录，正在为您跳转...";
        getHelper().showLoading(topTip);
        Intent intent = new Intent(this, HomePageAct.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        sLaunching = false;
        super.finish();
    }
}
