package app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import app.ui.ActLoginKe;
import app.util.AccountSession;

import com.jinguanjia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the launcher activity named by -Dlauncher (default
 * app.ui.ActHome) against the backend stand-in, then writes a PNG of the screen and prints the
 * texts it shows. With -Dsignin=user:password the main app starts signed in, and the mall's
 * sign-in screen signs in and shows the screen it opens. Left out of the test run; started with
 * -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {
    @Test
    public void start() throws Exception {
        String launcher = System.getProperty("launcher", "app.ui.ActHome");
        Class<? extends Activity> cls = Class.forName(launcher).asSubclass(Activity.class);
        String[] signin = System.getProperty("signin", "").split(":");
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls).create();
        if (signin.length == 2 && !(controller.get() instanceof ActLoginKe)) {
            AccountSession.setToken(backend.signIn(signin[0]));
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
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "screen-" + cls.getSimpleName() + ".png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen of " + launcher + " written to " + png.getAbsolutePath());
        System.out.println("Texts shown:");
        System.out.println(visibleTexts(root));
    }
}
