/*
 * Exercises the profile, phone binding, login password, gesture password, cache and account
 * screens against the backend, reading backend state as JSON to check what each screen saved.
 * signIn puts a backend-issued token and the matching user record into AccountSession. user,
 * alert, waitForToast and pick read that state or the latest dialog or toast, and draw turns dot
 * numbers into touch events on NineLockView. SMS codes are read back from the backend, and a wrong
 * code is made by appending a digit.
 */
package app.ui.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import app.AppTestCase;
import app.model.UserInfo;
import app.util.AccountSession;
import app.util.PrefsHelper;
import app.view.NineLockView;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jinguanjia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import static app.ui.LoginTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The profile and the account screens opened from the menu and ActAccountManage. */
public class AccountScreensTest extends AppTestCase {

    /** Signs the user in as ActLogin stores it: token and user in AccountSession. */
    public static void signIn(BackendServer backend, String mobile) {
        // AccountSession writes through prefs, so an activity is created first.
        Robolectric.buildActivity(ActAboutUs.class).create();  // the prefs open through the top activity
        AccountSession.clear();
        AccountSession.setToken(backend.signIn(mobile));
        // The session user is the backend's own record for that mobile, parsed into UserInfo.
        AccountSession.setUser(new Gson().fromJson(user(backend, mobile), UserInfo.class));
    }

    static JsonObject user(BackendServer backend, String mobile) {
        // Scans the backend's users array for the mobile and returns the first match, or null when
        // no user has it.
        for (JsonElement u : new JsonParser().parse(backend.state("users")).getAsJsonArray()) {
            if (mobile.equals(u.getAsJsonObject().get("mobile").getAsString())) return u.getAsJsonObject();
        }
        return null;
    }

    /**
     * Returns the message of the latest alert dialog, for screens that report through alerts
     * instead of toasts.
     */
    static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Picks the item from the list dialog once it shows. */
    static void pick(String item) {
        // List dialogs open only after requests answer, so pick waits for a list dialog holding
        // the item. This also passes over an earlier list, such as the province list when a city
        // is picked next.
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.getListView() != null && Arrays.asList(shadowOf(d).getItems()).contains(item);
        });
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Clicks by the item's index among the dialog's items.
        dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(item));
    }

    @Test
    public void profileShowsSavesAndRefusesAWrongSmsCode() throws Exception {
        signIn(backend, "13800000001");
        // With an empty session user, the values shown next can only come from the profile
        // request.
        AccountSession.setUser(new UserInfo());
        final ActProfile act = Robolectric.buildActivity(ActProfile.class).setup().get();
        waitFor(() -> "张三".equals(act.vName.getText().toString()));
        assertEquals("13800000001 广东省广州市 上班族 zhangsan", act.vPhone.getText() + " " + act.vAddr.getText() + " "
                + act.vWork.getText() + " " + act.vWeixin.getText());
        assertTrue(((RadioButton) act.vHasCard.getChildAt(0)).isChecked());

        // Choosing the second has-card button saves at once, and the backend then holds 0.
        act.vHasCard.getChildAt(1).performClick();
        waitForToast("保存成功");
        assertEquals(0, user(backend, "13800000001").get("has_card").getAsInt());
        // the saved profile is loaded again (each load sends user_changed)
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() == 2);
        // city: a province, then one of its cities; work from the work list; each saved at once
        tap(act.findViewById(R.id.profile_location_item));
        pick("浙江省");
        pick("杭州市");
        // Once the city is saved, the address shows province and city together.
        waitFor(() -> "浙江省杭州市".equals(act.vAddr.getText().toString()));
        tap(act.findViewById(R.id.profile_work_item));
        pick("企业主");
        waitFor(() -> "企业主".equals(act.vWork.getText().toString()));
        assertEquals(330100, user(backend, "13800000001").get("city").getAsInt());
        // the avatar: a gallery photo, cropped square, uploaded and saved
        tap(act.findViewById(R.id.profile_avatar_item));
        // The avatar tap asks for a gallery pick; answering with a content Uri makes the screen
        // ask for a crop next.
        Intent gallery = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(act).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(act).getNextStartedActivityForResult().intent;
        // The crop result is the file named in EXTRA_OUTPUT; the test writes a 48×48 JPEG there
        // itself before reporting success.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(act).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Waiting for 5 broadcasts, 3 more than before, lets the upload finish before the avatar
        // URL is read.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() == 5);
        assertEquals(backend.url() + "/files/u1.png", user(backend, "13800000001").get("avatar_full").getAsString());

        // a new phone needs its SMS code: a wrong one is refused and the saved values come back
        act.vPhone.setText("13911112222");
        tap(act.findViewById(R.id.profile_send_code));
        waitFor(() -> backend.lastSmsCode("13911112222") != null);
        // Appending 0 makes the code wrong, and clicking a has-card button is what submits the
        // changed phone.
        act.vCode.setText(backend.lastSmsCode("13911112222") + "0");
        act.vHasCard.getChildAt(0).performClick();
        waitForToast("验证码错误");
        // After the refusal the screen restores the saved phone and has-card choice, and the
        // backend's has_card is unchanged.
        assertEquals("13800000001", act.vPhone.getText().toString());
        assertTrue(((RadioButton) act.vHasCard.getChildAt(1)).isChecked());
        assertEquals(0, user(backend, "13800000001").get("has_card").getAsInt());
    }

    @Test
    public void phoneBindNeedsTheRightSmsCode() {
        signIn(backend, "13800000002");
        ActPhoneBind act = Robolectric.buildActivity(ActPhoneBind.class).setup().get();
        // The old phone shown comes from the session user.
        assertEquals("13800000002", act.vOldPhone.getText().toString());
        act.vPhone.setText("13922223333");
        tap(act.findViewById(R.id.phone_bind_send));
        waitFor(() -> "验证码已发送".equals(alert()));
        act.vCode.setText(backend.lastSmsCode("13922223333") + "0");
        tap(act.findViewById(R.id.phone_bind_submit));
        waitFor(() -> "验证码错误".equals(alert()));
        // After the wrong code the user is still found under the old mobile.
        assertNotNull(user(backend, "13800000002"));

        act.vCode.setText(backend.lastSmsCode("13922223333"));
        tap(act.findViewById(R.id.phone_bind_submit));
        waitFor(act::isFinishing);
        // With the right code the backend moves the same user, nickname 李四, to the new mobile, and
        // the session user follows it.
        assertEquals("李四", user(backend, "13922223333").get("user_nickname").getAsString());
        assertEquals("13922223333", AccountSession.getUser().mobile);
    }

    @Test
    public void passwordIsResetWithTheSmsCode() {
        signIn(backend, "13800000001");
        ActPassword act = Robolectric.buildActivity(ActPassword.class).setup().get();
        tap(act.findViewById(R.id.password_submit));
        // Submitting with no code alerts at once, before any request is sent.
        assertEquals("请输入验证码", alert());
        tap(act.findViewById(R.id.password_send));
        waitFor(() -> "验证码已发送".equals(alert()));
        act.vCode.setText(backend.lastSmsCode("13800000001"));
        act.vPwd.setText("654321");
        act.vPwd2.setText("654320");
        tap(act.findViewById(R.id.password_submit));
        // The passwords 654321 and 654320 differ, and the screen refuses them without a request.
        assertEquals("两次输入的密码不一致", alert());

        act.vPwd2.setText("654321");
        tap(act.findViewById(R.id.password_submit));
        waitFor(act::isFinishing);
        // The backend keeps the new password exactly as it was entered.
        assertEquals("654321", user(backend, "13800000001").get("password").getAsString());
    }

    /** Draws the pattern through the dots, numbered 0-8 row by row. */
    static void draw(NineLockView lock, int... dots) {
        // r is half the lock's text size, and the first dot's centre sits r inside the top-left
        // padding. dx and dy are half the span from the first centre to the last, so dot d lies at
        // column d % 3 and row d / 3; for example, dot 5 is at x + 2·dx, y + dy.
        float r = lock.getTextSize() / 2, x = lock.getPaddingLeft() + r, y = lock.getPaddingTop() + r;
        float dx = (lock.getWidth() - lock.getPaddingRight() - r - x) / 2, dy = (lock.getHeight() - lock.getPaddingBottom() - r - y) / 2;
        // The loop runs one step past the last dot. Step 0 sends DOWN on the first dot, the middle
        // steps send MOVE, and the extra step sends UP on the last dot, whose index Math.min
        // clamps.
        for (int i = 0; i <= dots.length; i++) {
            int d = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + dx * (d % 3), y + dy * (d / 3), 0));
        }
    }

    @Test
    public void gesturePasswordIsSavedWhenDrawnTwiceAlike() {
        signIn(backend, "13800000001");
        ActPasswordLock act = Robolectric.buildActivity(ActPasswordLock.class).setup().get();
        assertEquals("请绘制手势密码", act.vTip.getText().toString());
        draw(act.vLock, 0, 1, 2);
        // A pattern of three dots is too short and is refused.
        assertEquals("至少连接4个点，请重新绘制", act.vTip.getText().toString());
        // a set text replaces the drawn pattern, and an empty one clears it
        act.vLock.setText("48");
        assertEquals("48", act.vLock.getText().toString());
        act.vLock.setText("");
        assertEquals("", act.vLock.getText().toString());
        draw(act.vLock, 0, 1, 2, 5);
        // A valid first pattern makes the screen ask for a second drawing; when that drawing
        // differs, it is refused and nothing is stored.
        assertEquals("请再次绘制手势密码", act.vTip.getText().toString());
        draw(act.vLock, 0, 3, 6, 7);
        assertEquals("两次绘制不一致，请重新绘制", act.vTip.getText().toString());
        assertNull(PrefsHelper.getString("gesture_password", null));

        draw(act.vLock, 0, 4, 8, 5);
        draw(act.vLock, 0, 4, 8, 5);
        assertTrue(act.isFinishing());
        // Two equal drawings store the dots in order as a string and close the screen. When the
        // screen is reopened with a pattern saved, its tip asks for a new one.
        assertEquals("0485", PrefsHelper.getString("gesture_password", null));
        act = Robolectric.buildActivity(ActPasswordLock.class).setup().get();
        assertEquals("请绘制新的手势密码", act.vTip.getText().toString());
    }

    @Test
    public void clearCacheEmptiesBothCacheDirs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // One file sits in a subfolder of the inner cache and one in the external cache, 2048
        // bytes each, so the shown size is not 0 B.
        File inner = new File(app.getCacheDir(), "web/page.html"), outer = new File(app.getExternalCacheDir(), "photo.jpg");
        inner.getParentFile().mkdirs();
        for (File f : new File[]{inner, outer}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[2048]);
            }
        }
        ActClearCache act = Robolectric.buildActivity(ActClearCache.class).setup().get();
        assertNotEquals("0 B", act.vSize.getText().toString());
        tap(act.findViewById(R.id.clear_cache_start));
        waitForToast("缓存已清除");
        // Clearing removes both files and the subfolder but keeps the cache folder itself.
        assertFalse(inner.exists() || inner.getParentFile().exists() || outer.exists());
        assertTrue(app.getCacheDir().exists());
    }

    static String opened(Activity act) {
        // Returns the class name of the next started activity; each call takes that intent off the
        // shadow's queue.
        return shadowOf(act).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void accountManageRowsAboutAndMessagesOpen() {
        signIn(backend, "13800000001");
        ActAccountManage act = Robolectric.buildActivity(ActAccountManage.class).setup().get();
        assertEquals("13800000001", act.vPhone.getText().toString());
        tap(act.findViewById(R.id.manage_phone));
        assertEquals(ActPhoneBind.class.getName(), opened(act));
        tap(act.findViewById(R.id.manage_login_password));
        assertEquals(ActPassword.class.getName(), opened(act));
        tap(act.findViewById(R.id.manage_gesture_password));
        assertEquals(ActPasswordLock.class.getName(), opened(act));
        tap(act.findViewById(R.id.manage_accounts));
        // The accounts row opens a web page given by its url extra rather than a named screen.
        assertEquals("https://portal.example/user/toggleAccount", shadowOf(act).getNextStartedActivity().getStringExtra("url"));
        // not fully qualified: no accounts row
        signIn(backend, "13800000002");
        // The second user's session replaces the first, and the screen is rebuilt so that it reads
        // the new one.
        act = Robolectric.buildActivity(ActAccountManage.class).setup().get();
        assertEquals(View.GONE, act.findViewById(R.id.manage_accounts).getVisibility());

        ActAboutUs about = Robolectric.buildActivity(ActAboutUs.class).setup().get();
        assertTrue(visibleTexts(about.getWindow().getDecorView()).contains("关于我们"));
        ActSystemMsg msg = Robolectric.buildActivity(ActSystemMsg.class).setup().get();
        // The message list loads asynchronously; 100 ms of looper time lets it bind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        String texts = visibleTexts(msg.getWindow().getDecorView());
        // The list starts with its header and the first message's title, content and publisher,
        // and it runs on to message 3.
        assertTrue(texts, texts.startsWith("系统消息\n标题1\n消息内容1\n发布者1\n") && texts.contains("标题3"));
    }
}
