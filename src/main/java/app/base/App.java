/*
 * Application class that keeps a list of live activities, newest first, so other code can reach
 * the top one or finish them all. MultiDex is installed before anything else. Only in the main
 * process does onCreate install a crash logger, run the base onCreate and set a StrictMode VM
 * policy. The crash logger writes a text report to a log folder beside the external cache
 * directory and then hands the error to the handler it replaced.
 */
package app.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class App extends BaseApplication {
    /**
     * Index 0 is the most recently created activity still tracked; BaseActivity adds itself in
     * onCreate and removes itself in onDestroy.
     */
    static final List<Activity> activityStack = new LinkedList<>();

    public static void trackActivity(Activity activity, boolean add) {
        // Removing first keeps each activity in the list once, and a repeated add moves it to the
        // front.
        activityStack.remove(activity);
        if (add) {
            activityStack.add(0, activity);
        }
    }

    public static Context getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(0);
    }

    public static void finishAllActivities() {
        for (Activity activity : activityStack) {
            // Activities already finishing are skipped, and entries leave the list later, when
            // their own onDestroy calls trackActivity.
            if (activity != null && !activity.isFinishing()) activity.finish();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes from secondary dex files can load before
        // onCreate.
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        String pkg = getProcessName(this, android.os.Process.myPid());
        // A null process name fails this check, so that process skips all of the setup, including
        // super.onCreate.
        if (getPackageName().equals(pkg)) {
            installCrashHandler(this);
            super.onCreate();
            initStrictMode();
        }
    }

    static void initStrictMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //7.0
            // An empty builder sets a policy with no checks enabled, replacing any earlier VM
            // policy.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
    }

    /**
     * Returns null when the process list is unavailable or has no entry for pid.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
        if (lists != null) {
            for (ActivityManager.RunningAppProcessInfo info : lists) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    static void installCrashHandler(final Context context) {
        // The previous handler is captured so it still runs after the report is written.
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                try {
                    // If there is no external cache directory, the failure is caught below and
                    // only the previous handler runs.
                    File dir = new File(context.getExternalCacheDir().getParent(), "log");
                    // Goes ahead when the folder already exists as a directory or could be
                    // created.
                    if (dir.exists() ? (dir.isDirectory()) : (dir.mkdirs())) {
                        // The timestamp includes milliseconds and serves as both the report's
                        // first line and its file name.
                        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(System.currentTimeMillis());
                        StringBuilder sb = new StringBuilder(time);
                        sb.append("\n");
                        sb.append("\n").append(thread).append("\n");
                        sb.append("\n").append(error.getClass().getSimpleName()).append(":").append(error.getMessage());
                        StackTraceElement[] stackTrace = error.getStackTrace();
                        for (StackTraceElement aStackTrace : stackTrace) {
                            sb.append("\n").append(aStackTrace.toString());
                        }
                        byte[] bytes = sb.toString().getBytes("utf-8");
                        FileOutputStream outputStream = new FileOutputStream(new File(dir, time + ".txt"));
                        outputStream.write(bytes);
                        outputStream.close();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // Runs whether or not the report was written, so the platform's normal crash
                // handling still happens.
                handler.uncaughtException(thread, error);
            }
        });
    }
}
