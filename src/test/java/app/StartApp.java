package app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the launcher activity named by -Dlauncher (default
 * app.ui.ActHome) against the backend stand-in, then writes a PNG of the screen and prints the
 * texts it shows. Left out of the test run; started with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {
    @Test
    public void start() throws Exception {
        String launcher = System.getProperty("launcher", "app.ui.ActHome");
        Class<? extends Activity> cls = Class.forName(launcher).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        settle(3000);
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
