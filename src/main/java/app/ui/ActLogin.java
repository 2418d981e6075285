/*
 * Both login paths end in handleLoginResult. Phone and password go straight to the server's login
 * call. The WeChat path runs in steps: click_login_wx sends a SendAuth request. WeChat's answer
 * reaches handleIntent from onCreate or onNewIntent and then arrives in onResp. onResp passes the
 * code to wxTask, whose interceptAuth stores wxAuth for interceptUser, which posts the user JSON
 * with the access token to snsLogin. Success saves the token and user, broadcasts the change and
 * returns to ActHome.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiClient2;
import app.api.MainApi;
import app.api.ResponseSubscriber;
import app.base.BaseActivity;
import app.model.UserInfo;
import app.model.VersionInfo;
import app.tencent.wxapi.WXUtil;
import app.tencent.wxapi.WxAsyncTask;
import app.util.AccountSession;
import app.util.PrefsHelper;
import app.util.UserChangeReceiver;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jinguanjia.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 登录：手机号+密码，或微信授权
 */
public class ActLogin extends BaseActivity implements IWXAPIEventHandler {
    @BindView(R.id.login_input_phone) EditText vPhone;
    @BindView(R.id.login_input_pwd) EditText vPwd;
    @BindView(R.id.login_remember_pwd) CheckBox vRemember;

    /**
     * Created on first use by getWxApi, so onCreate, onNewIntent and the WeChat button share one
     * registered instance.
     */
    IWXAPI wxApi;
    /**
     * Shared between the two task steps: set by interceptAuth, read by interceptUser for the
     * access token, and cleared in onResp before each new code so a token from an earlier attempt
     * is never reused.
     */
    WXUtil.Auth wxAuth;

    // 微信授权码 -> access_token -> 用户信息 -> 服务端登录
    WxAsyncTask wxTask = new WxAsyncTask() {
        @Override public boolean interceptAuth(WXUtil.Auth auth) {
            wxAuth = auth;
            return false;
        }

        @Override public boolean interceptUser(WXUtil.User user) {
            // Either value missing means a step of the exchange failed; the loading shown by
            // click_login_wx is dismissed here.
            if (user == null || wxAuth == null) {
                getHelper().dismissLoading();
                showToast("微信登录失败");
            } else {
                // Sends the user JSON exactly as WeChat returned it, together with the access
                // token from the first step.
                ApiClient2.subscribe(ActLogin.this, MainApi.getService().snsLogin(user.json, wxAuth.accessToken, "wechat", "android"), new ResponseSubscriber<UserInfo>() {
                    @Override public void onResult(UserInfo user, String msg, boolean ok) {
                        handleLoginResult(user, msg);
                    }
                });
            }
            return true;
        }
    };

    /**
     * Repeated starts (e.g. several replies with code 10001) reach the one on top.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ActLogin.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override protected int getLayoutId() {
        return R.layout.act_login;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 记住的账号和密码
        vPhone.setText(PrefsHelper.getString("login_username", ""));
        boolean remember = PrefsHelper.getBoolean("login_remember", false);
        vRemember.setChecked(remember);
        // The password field is filled only when remembering was ticked at the last successful
        // login.
        if (remember) vPwd.setText(PrefsHelper.getString("login_password", ""));
        // Without package info the label shows only the prefix with an empty version.
        PackageInfo info = getPackageInfo();
        ((TextView) findViewById(R.id.login_version)).setText("版本 " + (info != null && info.versionName != null ? info.versionName : ""));
        // 微信授权的回调也可能新开本页
        getWxApi().handleIntent(getIntent(), this);
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // 微信授权的回调
        getWxApi().handleIntent(intent, this);
    }

    @Override protected void onDestroy() {
        wxTask.clear();
        super.onDestroy();
    }

    /**
     * Null when the own package cannot be looked up; both callers fall back instead of failing.
     */
    PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    IWXAPI getWxApi() {
        if (wxApi == null) {
            // The third argument asks the SDK to check the app signature; registerApp must run
            // before requests are sent.
            wxApi = WXAPIFactory.createWXAPI(this, WXUtil.APP_ID, true);
            wxApi.registerApp(WXUtil.APP_ID);
        }
        return wxApi;
    }

    @OnClick(R.id.login_version) void click_login_version() {
        PackageInfo info = getPackageInfo();
        getHelper().showLoading(null);
        // A missing package info sends versionCode 0. Non-null data is treated as a newer version,
        // and null shows the server message or the up-to-date text.
        ApiClient2.subscribe(this, MainApi.getService().getVersion(info != null ? info.versionCode : 0, "android"), new ResponseSubscriber<Object>() {
            @Override public void onResult(Object data, String msg, boolean ok) {
                getHelper().dismissLoading();
                if (data != null) {
                    Gson gson = new Gson();
                    // The payload arrives as a generic object, so it is written back to JSON and
                    // parsed again into VersionInfo.
                    VersionInfo version = gson.fromJson(gson.toJson(data), VersionInfo.class);
                    getHelper().showAlert("发现新版本 " + version.versionShort + "\n" + version.changelog);
                } else {
                    getHelper().showAlert(TextUtils.isEmpty(msg) ? "已是最新版本" : msg);
                }
            }
        });
    }

    @OnClick(R.id.login_agree) void click_login_agree() {
        startActivity(ActWeb.newIntent(MainApi.buildUrl("user/agreement")));
    }

    @OnClick(R.id.login_find_pwd) void click_find_pwd() {
        startActivity(ActWeb.newIntent(MainApi.buildUrl("user/findPassword")));
    }

    @OnClick(R.id.login_start) void click_login_start() {
        // Only the phone is trimmed; spaces in the password are sent as typed.
        final String phone = vPhone.getText().toString().trim();
        final String pwd = vPwd.getText().toString();
        if (phone.isEmpty()) {
            getHelper().showAlert("请输入手机号");
            return;
        }
        if (pwd.isEmpty()) {
            getHelper().showAlert("请输入密码");
            return;
        }
        getHelper().showLoading("登录中...");
        ApiClient2.subscribe(this, MainApi.getService().login(phone, pwd, "android"), new ResponseSubscriber<UserInfo>() {
            @Override public void onResult(UserInfo user, String msg, boolean ok) {
                // Preferences change only on a login that returned a token; a failed attempt keeps
                // the previously remembered values.
                if (user != null && !TextUtils.isEmpty(user.token)) {
                    // 记住账号，勾选时记住密码
                    PrefsHelper.putString("login_username", phone);
                    PrefsHelper.putBoolean("login_remember", vRemember.isChecked());
                    if (vRemember.isChecked()) {
                        PrefsHelper.putString("login_password", pwd);
                    } else {
                        PrefsHelper.remove("login_password");
                    }
                }
                handleLoginResult(user, msg);
            }
        });
    }

    @OnClick(R.id.login_wx) void click_login_wx() {
        SendAuth.Req req = new SendAuth.Req();
        // The userinfo scope is what lets the later userinfo request succeed; the state is just
        // the current time in milliseconds.
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        getHelper().showLoading("微信登录中...");
        IWXAPI api = getWxApi();
        // sendReq is skipped when WeChat is not installed; either failure undoes the loading
        // state.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            getHelper().dismissLoading();
            showToast("无法打开微信");
        }
    }

    @Override public void onReq(BaseReq req) {
    }

    @Override public void onResp(BaseResp resp) {
        // Only a successful auth response continues; a cancel gets its own toast, and every other
        // code gets the generic failure toast.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            wxAuth = null;
            wxTask.fetchAuth(((SendAuth.Resp) resp).code);
        } else {
            getHelper().dismissLoading();
            showToast(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消微信登录" : "微信授权失败");
        }
    }

    /**
     * 保存登录信息，通知用户变更，进入首页
     */
    void handleLoginResult(UserInfo user, String msg) {
        getHelper().dismissLoading();
        // A user without a token counts as failure; the server message is preferred over the
        // default text.
        if (user == null || TextUtils.isEmpty(user.token)) {
            showToast(TextUtils.isEmpty(msg) ? "登录失败" : msg);
            return;
        }
        // The session is saved before the broadcast so receivers read the new user.
        AccountSession.setToken(user.token);
        AccountSession.setUser(user);
        UserChangeReceiver.sendUserChanged(this);
        showToast(TextUtils.isEmpty(msg) ? "登录成功" : msg);
        // CLEAR_TOP with SINGLE_TOP reuses an ActHome already in the task and drops the activities
        // above it; finish then removes the login page.
        startActivity(new Intent(this, ActHome.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
