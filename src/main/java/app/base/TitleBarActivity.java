/*
 * Activity base that binds a TitleBar to the title_bar_root view and routes its left, right and
 * center clicks to onBackClick, onRightClick and onExtraClick for subclasses to override. setTitle
 * writes the title bar's center text instead of the window title. sendSmsCode requests a
 * verification code through MainApi while the delegate's loading dialog is shown.
 */
package app.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.api.ApiClient2;
import app.api.MainApi;
import app.api.NetworkSubscriber;
import app.model.DataResponse;
import app.util.RequestThrottle;

import com.jinguanjia.R;

public class TitleBarActivity extends BaseActivity {
    TitleBar titleBar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after BaseActivity.onCreate has set the layout from getLayoutId, so findViewById
        // can find the title bar root.
        initTitleBar();
    }

    public TitleBar getTitleBar() {
        if (titleBar == null) {
            titleBar = new TitleBar();
        }
        return titleBar;
    }

    public void initTitleBar() {
        getTitleBar().bind(findViewById(R.id.title_bar_root));
        // titleBar is non-null here because getTitleBar just created it if needed.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
        titleBar.setCenterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExtraClick();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        getTitleBar().setCenterTitle(title);
    }

    protected void onBackClick() {
        onBackPressed();
    }

    protected void onRightClick() {}

    protected void onExtraClick() {}

    /**
     * Sends an SMS code to the phone; one number is not sent to again while the throttle holds.
     */
    public void sendSmsCode(final String phone) {
        if(phone.isEmpty()) {
            getHelper().showAlert("请输入手机号");
            return;
        }
        // The throttle is keyed by phone number, so a different number can still be sent to at
        // once.
        if(RequestThrottle.isRecent(phone)) {
            getHelper().showAlert("验证码已发送");
            return;
        }
        getHelper().showLoading("验证码发送中...");
        ApiClient2.subscribe(this,
                MainApi.getService().sendSmsCode(phone),
                new NetworkSubscriber<DataResponse>() {
                    @Override
                    public void onFailure(DataResponse response, String msg) {
                        // The outcome is read here: success comes from response.isSuccess(), and
                        // when a response exists its msg replaces the one passed in.
                        getHelper().dismissLoading();
                        boolean success = false;
                        if(response != null) {
                            success = response.isSuccess();
                            msg = response.msg;
                        }
                        // An empty message falls back to a generic success or failure text.
                        getHelper().showAlert(TextUtils.isEmpty(msg) ? (success ? "发送成功" : "发送失败") : msg);
                        if(success) {
                            // Only successful sends are recorded, so a failed send can be retried
                            // right away.
                            RequestThrottle.record(phone);
                        }
                    }
                }
        );
    }
}
