/*
 * Checks that App.installCrashHandler writes each uncaught exception to a log file and then hands
 * the same throwable on to the default handler that was set before it. A recording handler is made
 * the default first, so it is the one passed to. The finally block puts the real default back, so
 * later tests keep it.
 */
package app.base;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppCrashLogTest {
    @Test
    public void crashIsWrittenToLogAndPassedOn() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> passed = new ArrayList<>();
        // This must come before installCrashHandler, so it is the previous default the crash
        // handler forwards to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed.add(e));
        try {
            Context context = RuntimeEnvironment.getApplication();
            App.installCrashHandler(context);
            RuntimeException error = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);

            // The log directory sits beside the external cache directory, under the same parent.
            File[] logs = new File(context.getExternalCacheDir().getParent(), "log").listFiles();
            assertEquals(1, logs.length);
            // Eight, six and three digits joined by underscores, e.g. 11112222_333444_555.txt.
            assertTrue(logs[0].getName(), logs[0].getName().matches("\\d{8}_\\d{6}_\\d{3}\\.txt"));
            String text = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
            // The log holds the simple class name, a colon and the message with no space between
            // them, then a newline and the first stack frame.
            assertTrue(text, text.contains("RuntimeException:boom\n" + error.getStackTrace()[0]));
            assertEquals(1, passed.size());
            assertSame(error, passed.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
