/*
 * Resets the login password: the phone field starts with the session user's mobile, and click_send
 * asks the inherited sendSmsCode for a code. click_submit validates the form and calls
 * resetPassword. The reply is handled in onFailure, the only callback overridden, which tells
 * success from response.isSuccess().
 */
package app.ui.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.api.ApiClient2;
import app.api.MainApi;
import app.api.NetworkSubscriber;
import app.base.TitleBarActivity;
import app.model.DataResponse;
import app.util.AccountSession;

import com.jinguanjia.R;

/**
 * 登录密码：短信验证码验证后重设
 */
public class ActPassword extends TitleBarActivity {
    TextView vPhone;
    TextView vCode;
    TextView vPwd;
    TextView vPwd2;

    @Override protected int getLayoutId() {
        return R.layout.act_m_password;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("登录密码");

        vPhone = (TextView) findViewById(R.id.password_phone);
        vCode = (TextView) findViewById(R.id.password_code);
        vPwd = (TextView) findViewById(R.id.password_new);
        vPwd2 = (TextView) findViewById(R.id.password_confirm);
        // Reads from the session user, so this screen needs a user signed in.
        vPhone.setText(AccountSession.getUser().mobile);
        findViewById(R.id.password_send).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                click_send();
            }
        });
        findViewById(R.id.password_submit).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                click_submit();
            }
        });
    }

    void click_send() {
        sendSmsCode(vPhone.getText().toString().trim());
    }

    void click_submit() {
        String phone = vPhone.getText().toString().trim();
        String code = vCode.getText().toString().trim();
        // Passwords are not trimmed, so spaces are part of the password and of the match check.
        String pwd = vPwd.getText().toString();
        String pwd2 = vPwd2.getText().toString();
        // Checks run in order and the first one that fails shows its alert and stops, so only one
        // message appears.
        if (phone.isEmpty()) {
            getHelper().showAlert("请输入手机号");
            return;
        }
        if (code.isEmpty()) {
            getHelper().showAlert("请输入验证码");
            return;
        }
        if (pwd.isEmpty()) {
            getHelper().showAlert("请输入新密码");
            return;
        }
        if (!pwd.equals(pwd2)) {
            getHelper().showAlert("两次输入的密码不一致");
            return;
        }
        getHelper().showLoading("提交中...");
        // Both password entries are sent, not only the first.
        ApiClient2.subscribe(this, MainApi.getService().resetPassword(phone, code, pwd, pwd2), new NetworkSubscriber<DataResponse>() {
            @Override public void onFailure(DataResponse response, String msg) {
                getHelper().dismissLoading();
                boolean success = false;
                // With no response, success stays false and the passed msg is kept; with one, its
                // msg replaces it even when empty. Example: success with an empty msg toasts the
                // default and closes; a null response with msg "timeout" alerts "timeout".
                if (response != null) {
                    success = response.isSuccess();
                    msg = response.msg;
                }
                if (success) {
                    showToast(TextUtils.isEmpty(msg) ? "密码已修改" : msg);
                    finish();
                } else {
                    getHelper().showAlert(TextUtils.isEmpty(msg) ? "修改失败" : msg);
                }
            }
        });
    }
}
