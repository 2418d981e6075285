package app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.AppTestCase;
import app.api.MainApi;
import app.model.DataResponse;
import app.model.UserInfo;
import app.tencent.wxapi.WXUtil;
import app.util.AccountSession;

import com.jinguanjia.R;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in screen ActLogin, by password and by WeChat, against the backend stand-in. */
public class LoginTest extends AppTestCase {

    public static void tap(View view) {
        view.performClick();
        settle(0);
    }

    static ActLogin open() {
        ActLogin act = Robolectric.buildActivity(ActLogin.class).setup().get();
        AccountSession.clear();
        return act;
    }

    static String opened(ActLogin act) {
        Intent next = shadowOf(act).getNextStartedActivity();
        return next.getComponent().getClassName() + " " + next.getStringExtra("url");
    }

    @Test
    public void passwordSignInSavesSessionRemembersAndOpensHome() {
        ActLogin act = open();
        // the version label and the update check read the manifest's version
        assertEquals("版本 1.0", ((TextView) act.findViewById(R.id.login_version)).getText().toString());
        tap(act.findViewById(R.id.login_version));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("已是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        tap(act.findViewById(R.id.login_start));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请输入手机号", shadowOf(alert).getMessage().toString());
        alert.dismiss();

        act.vPhone.setText("13800000001");
        act.vPwd.setText("000000");
        act.vRemember.setChecked(true);
        tap(act.findViewById(R.id.login_start));
        waitFor(() -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(AccountSession.isLoggedIn());
        assertNull(shadowOf(act).getNextStartedActivity());

        act.vPwd.setText("123456");
        tap(act.findViewById(R.id.login_start));
        waitFor(act::isFinishing);
        assertEquals(ActHome.class.getName() + " null", opened(act));
        assertEquals(32, AccountSession.getToken().length());
        assertEquals("张三", AccountSession.getUser().userNickname);
        assertEquals("user_changed", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        // the next start fills in the remembered phone and password; the links open web pages
        ActLogin again = Robolectric.buildActivity(ActLogin.class).setup().get();
        assertEquals("13800000001", again.vPhone.getText().toString());
        assertEquals("123456", again.vPwd.getText().toString());
        assertTrue(again.vRemember.isChecked());
        tap(again.findViewById(R.id.login_agree));
        assertEquals(ActWeb.class.getName() + " https://portal.example/user/agreement", opened(again));
        tap(again.findViewById(R.id.login_find_pwd));
        assertEquals(ActWeb.class.getName() + " https://portal.example/user/findPassword", opened(again));

        // unticked, the password is forgotten and the phone kept
        again.vRemember.setChecked(false);
        tap(again.findViewById(R.id.login_start));
        waitFor(again::isFinishing);
        ActLogin third = Robolectric.buildActivity(ActLogin.class).setup().get();
        assertEquals("13800000001 false", third.vPhone.getText() + third.vPwd.getText().toString() + " " + third.vRemember.isChecked());
    }

    /**
     * Delivers WeChat's reply with the code, as the WeChat app sends it to its entry (an alias of
     * ActLogin): to a fresh ActLogin, or to one that is running.
     */
    static ActLogin weChatReply(String code, boolean fresh) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=" + WXUtil.APP_ID;
        Intent reply = new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        if (fresh) return Robolectric.buildActivity(ActLogin.class, reply).setup().get();
        ActivityController<ActLogin> c = Robolectric.buildActivity(ActLogin.class).setup();
        AccountSession.clear();
        c.newIntent(reply);
        return c.get();
    }

    @Test
    public void weChatCodeSignsInANewUserOnce() {
        // WeChat answers with a code: traded for the WeChat user, who is signed up and in
        ActLogin first = weChatReply("code-1", true);
        waitFor(first::isFinishing);
        assertTrue(backend.state("users"), backend.state("users").contains("\"id\":\"4\",\"mobile\":\"\",\"openid\":\"wx-"));
        assertEquals("微信用户1", AccountSession.getUser().userNickname);

        // a used code is refused: no one signs in
        ActLogin second = weChatReply("code-1", false);
        waitFor(() -> "微信登录失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(second.isFinishing());
        assertFalse(AccountSession.isLoggedIn());

        // without a WeChat app here the button only says so
        tap(second.findViewById(R.id.login_wx));
        assertEquals("无法打开微信", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        assertFalse(AccountSession.isLoggedIn());

        // the WeChat sign-in takes only a sign that WeChat issued for that user
        DataResponse<UserInfo> forged = MainApi.getService().snsLogin("{\"openid\":\"wx-openid-3\"}", "forged", "wechat", "android")
                .toBlocking().first();
        assertEquals("授权无效", forged.msg);

        // a running ActLogin signs in with a new code
        ActLogin third = weChatReply("code-2", false);
        waitFor(third::isFinishing);
        assertEquals(ActHome.class.getName() + " null", opened(third));
        assertEquals("微信用户2", AccountSession.getUser().userNickname);
    }
}
