package app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.MainApi;
import app.model.DataResponse;
import app.model.UserInfo;
import app.ui.ActArticles;
import app.ui.ActLoginKe;
import app.util.AccountSession;

import com.bumptech.glide.request.Request;
import com.jinguanjia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the launcher activity named by -Dlauncher (default
 * app.ui.ActHome) against the backend stand-in on a 1080x1920 screen, then, once its images have
 * loaded, writes a PNG of the screen and prints the texts it shows. With -Dsignin=user:password
 * the main app signs in through api/user/login first (a refused sign-in is printed, and the
 * launcher shows signed out), and the mall's sign-in screen signs in and shows the screen it
 * opens. ActArticles shows the channel -Dchannel (default 1). Left out of the test run; started
 * with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-xhdpi")
public class StartApp extends AppTestCase {
    @Test
    public void start() throws Exception {
        String launcher = System.getProperty("launcher", "app.ui.ActHome");
        Class<? extends Activity> cls = Class.forName(launcher).asSubclass(Activity.class);
        String[] signin = System.getProperty("signin", "").split(":");
        Intent intent = cls == ActArticles.class ? ActArticles.newIntent(Integer.getInteger("channel", 1)) : null;
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
        if (signin.length == 2 && !(controller.get() instanceof ActLoginKe)) {
            DataResponse<UserInfo> reply = MainApi.getService().login(signin[0], signin[1], "android").toBlocking().single();
            if (reply != null && reply.data != null && !TextUtils.isEmpty(reply.data.token)) {
                AccountSession.setToken(reply.data.token);
                AccountSession.setUser(reply.data);
            } else {
                System.out.println("Sign-in of " + signin[0] + " refused: " + (reply == null ? "no reply" : reply.msg)
                        + "; showing " + launcher + " signed out");
            }
        }
        Activity activity = controller.start().postCreate(null).resume().visible().get();
        settle(3000);
        if (signin.length == 2 && activity instanceof ActLoginKe) {
            ((TextView) activity.findViewById(R.id.et_account)).setText(signin[0]);
            ((TextView) activity.findViewById(R.id.et_password)).setText(signin[1]);
            activity.findViewById(R.id.btn_login).performClick();
            settle(3000);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(cls, next).setup().get();
                settle(3000);
            }
        }
        final View root = activity.getWindow().getDecorView();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // layout frames
            return !loadingImages(root);
        });
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "screen-" + cls.getSimpleName() + ".png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen of " + launcher + " written to " + png.getAbsolutePath());
        System.out.println("Texts shown:");
        System.out.println(visibleTexts(root));
    }

    /** Whether a shown view under this one still loads an image (Glide keeps its Request as the view's tag). */
    static boolean loadingImages(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view.getTag() instanceof Request && ((Request) view.getTag()).isRunning()) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (loadingImages(group.getChildAt(i))) return true;
        }
        return false;
    }
}
