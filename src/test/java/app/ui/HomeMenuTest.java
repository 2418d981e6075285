/*
 * Drives the drawer FmHomeMenu in a signed-in ActHome. The header fills from the user_changed
 * broadcast, and the push switch saves app_msg_push to the backend, falling back to off when the
 * request fails. The items open the profile, phone-binding and message screens, and logout asks
 * first before clearing the session and moving to ActLogin. tap idles before each click so posted
 * layout work has run.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import app.AppTestCase;
import app.ui.menu.ActPhoneBind;
import app.ui.menu.ActProfile;
import app.util.AccountSession;

import com.google.gson.JsonParser;
import com.jinguanjia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The drawer menu FmHomeMenu of ActHome. */
public class HomeMenuTest extends AppTestCase {
    ActHome home;
    FmHomeMenu menu;

    /**
     * The 100 ms idle lets posted view work settle before the click.
     */
    void tap(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        menu.getView().findViewById(id).performClick();
    }

    int pushFlag() {
        // Reads app_msg_push of the first entry in the backend's users JSON array.
        return new JsonParser().parse(backend.state("users")).getAsJsonArray().get(0).getAsJsonObject().get("app_msg_push").getAsInt();
    }

    @Test
    public void menuFollowsTheUserSavesPushOpensItemsAndLogsOut() {
        ActivityController<ActHome> c = Robolectric.buildActivity(ActHome.class).create();
        AccountSession.clear();
        AccountSession.setToken(backend.signIn("13800000001"));
        home = c.start().postCreate(null).resume().visible().get();
        menu = (FmHomeMenu) home.getSupportFragmentManager().findFragmentById(R.id.home_menu);
        // F1's profile load sends user_changed: the header shows the user, level 30/30 and push on
        waitFor(() -> "张三".equals(menu.vName.getText().toString()));
        assertEquals(R.mipmap.level_09, shadowOf(menu.vLevel.getDrawable()).getCreatedFromResId());
        assertTrue(menu.vSound.isChecked());

        tap(R.id.home_sound);
        assertFalse(menu.vSound.isChecked());
        // The switch flips at once, but the save is asynchronous, so the backend flag is polled.
        waitFor(() -> pushFlag() == 0);

        tap(R.id.home_user_name);
        assertEquals(ActProfile.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.home_phone_bind);
        assertEquals(ActPhoneBind.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.home_system_msg);
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("url").endsWith("/message/total"));

        // the backend gone: the switch goes back off and the user flag with it
        backend.stop();
        tap(R.id.home_sound);
        // With the backend stopped, the switch still flips on straight away.
        assertTrue(menu.vSound.isChecked());
        // Once the request fails, the switch and the cached user's flag both end up off.
        waitFor(() -> !menu.vSound.isChecked() && !AccountSession.getUser().isAppMsgPushEnabled());

        // logout asks first; "返回" keeps the session
        tap(R.id.home_logout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("返回", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The negative button only dismisses, so the session survives.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(AccountSession.isLoggedIn());
        tap(R.id.home_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logout's posted work runs only when the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AccountSession.isLoggedIn());
        // The header falls back to "未登录" once the session is cleared.
        assertEquals("未登录", menu.vName.getText().toString());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActLogin.class.getName(), next.getComponent().getClassName());
        // Home finishes itself after starting ActLogin.
        assertTrue(home.isFinishing());
        // signed out, the name opens the sign-in screen instead of the profile
        tap(R.id.home_user_name);
        assertEquals(ActLogin.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
