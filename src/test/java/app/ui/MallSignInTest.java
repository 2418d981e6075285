/*
 * Signs in through ActLoginKe against the backend. A wrong password is refused in place, and the
 * right one stores the session and moves on to HomePageAct. signIn gives the other mall tests the
 * same stored state without going through the screen.
 */
package app.ui;

import android.content.Intent;

import app.AppTestCase;
import app.api.MainApi;
import app.model.LoginInfo;
import app.util.PrefsHelper;
import app.util.ProfileSession;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mall sign-in screen ActLoginKe against the backend stand-in.
 */
public class MallSignInTest extends AppTestCase {

    /** Signs mall01 in the way ActLoginKe stores it (token and LoginInfo), for the other mall tests. */
    static void signIn(BackendServer backend) {
        // ProfileSession writes through prefs, so some activity must be created before it is used.
        Robolectric.buildActivity(ActLoginKe.class).create();  // the prefs open through the top activity
        ProfileSession.clear();
        LoginInfo user = new LoginInfo();
        // MainApi.token and the stored user share the token the backend issued for mall01.
        user.token = MainApi.token = backend.mallSignIn("mall01");
        user.nickname = "小王";
        user.mobile = "13900000001";
        ProfileSession.setToken(user.token);
        ProfileSession.setUser(user);
    }

    @Test
    public void signInSavesSessionAndOpensHome() {
        final ActLoginKe act = Robolectric.buildActivity(ActLoginKe.class).setup().get();
        ProfileSession.clear();
        act.et_account.setText("mall01");
        act.et_password.setText("000000");
        act.btn_login.performClick();
        // With the wrong password the screen only toasts: it stays open and starts nothing.
        waitFor(() -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(act.isFinishing());
        assertNull(shadowOf(act).getNextStartedActivity());

        act.et_password.setText("123456");
        act.btn_login.performClick();
        // The request answers asynchronously, so the activity finishing is what marks a successful
        // login.
        waitFor(act::isFinishing);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(HomePageAct.class.getName(), next.getComponent().getClassName());
        // The backend's token is 32 characters. It is saved under "token", the user is saved as
        // JSON under "user", and the mobile under "login_username".
        assertEquals(32, MainApi.token.length());
        assertEquals(MainApi.token, PrefsHelper.getString("token", null));
        assertTrue(PrefsHelper.getString("user", "").contains("\"nickname\":\"小王\""));
        assertEquals("13900000001", PrefsHelper.getString("login_username", null));
    }
}
