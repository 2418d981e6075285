/*
 * Rebinds the account to a new phone number: the old number comes from the session user, and the
 * SMS code goes to the number typed in the new field. click_submit sends that number with the
 * code. On success the session user gets the new mobile and other screens are told through a
 * user-changed broadcast; on failure the session is left alone.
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
import app.util.UserChangeReceiver;

import com.jinguanjia.R;

/**
 * 绑定手机号：短信验证码验证新号码后换绑
 */
public class ActPhoneBind extends TitleBarActivity {
    TextView vOldPhone;
    TextView vPhone;
    TextView vCode;

    @Override protected int getLayoutId() {
        return R.layout.act_m_phone_bind;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("绑定手机");

        vOldPhone = (TextView) findViewById(R.id.phone_bind_old);
        vPhone = (TextView) findViewById(R.id.phone_bind_phone);
        vCode = (TextView) findViewById(R.id.phone_bind_code);
        vOldPhone.setText(AccountSession.getUser().mobile);
        findViewById(R.id.phone_bind_send).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                click_send();
            }
        });
        findViewById(R.id.phone_bind_submit).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                click_submit();
            }
        });
    }

    void click_send() {
        // The code goes to the new number, not the one shown in vOldPhone.
        sendSmsCode(vPhone.getText().toString().trim());
    }

    void click_submit() {
        // Final so the callback can store it after the server accepts.
        final String phone = vPhone.getText().toString().trim();
        String code = vCode.getText().toString().trim();
        if (phone.isEmpty()) {
            getHelper().showAlert("请输入手机号");
            return;
        }
        if (code.isEmpty()) {
            getHelper().showAlert("请输入验证码");
            return;
        }
        getHelper().showLoading("提交中...");
        // The session user's isDeleteAccount flag travels with the request.
        ApiClient2.subscribe(this, MainApi.getService().updatePhone(phone, code, AccountSession.getUser().isDeleteAccount), new NetworkSubscriber<DataResponse<String>>() {
            @Override public void onFailure(DataResponse<String> response, String msg) {
                getHelper().dismissLoading();
                boolean success = false;
                // A null response counts as failure and keeps the passed msg; otherwise the
                // response's msg replaces it, and an empty one falls back to the defaults below.
                if (response != null) {
                    success = response.isSuccess();
                    msg = response.msg;
                }
                if (success) {
                    // The session is updated before the broadcast so receivers that read it see
                    // the new number.
                    AccountSession.setUser(AccountSession.getUser().setMobile(phone));
                    UserChangeReceiver.sendUserChanged(ActPhoneBind.this);
                    showToast(TextUtils.isEmpty(msg) ? "绑定成功" : msg);
                    finish();
                } else {
                    getHelper().showAlert(TextUtils.isEmpty(msg) ? "绑定失败" : msg);
                }
            }
        });
    }
}
