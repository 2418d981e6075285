// Stand-in for cn.jpush.android.api.JPushInterface of the JPush SDK (not served by Maven Central).
// There is no push server here: init, the notification builders and the alias are kept on the
// device, and a push is handed in by deliverMessage / deliverNotification, which do what the SDK
// does on arrival: broadcast MESSAGE_RECEIVED, or post the notification and broadcast
// NOTIFICATION_RECEIVED, a tap on it broadcasting NOTIFICATION_OPENED, each with the JPush extras,
// to the app's receivers (category = the app's package).
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    static final String TAG = "JPush";
    static final String CHANNEL_ID = "jpush";
    static final String PREFS = "cn.jpush.android";

    static boolean debugMode;
    static Context appContext;
    static final SparseArray<BasicPushNotificationBuilder> builders = new SparseArray<>();
    static int notificationId;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        log("init");
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
        builders.put(builderId, builder);
    }

    /**
     * Keeps the alias of this device (the SDK registers it with the push server).
     */
    public static void setAlias(Context context, int sequence, String alias) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString("alias", alias).putInt("alias_sequence", sequence).apply();
        log("alias " + sequence + " = " + alias);
    }

    /**
     * A custom message arrives: MESSAGE_RECEIVED with title, message and extras (a JSON string).
     */
    public static void deliverMessage(Context context, String title, String message, String extras) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_MESSAGE, message);
        bundle.putString(EXTRA_EXTRA, extras);
        broadcast(context, ACTION_MESSAGE_RECEIVED, bundle);
    }

    /**
     * A notification arrives: it is posted with the builder of builderId (the basic one when none
     * is set), NOTIFICATION_RECEIVED is broadcast, and a tap on it broadcasts NOTIFICATION_OPENED,
     * all with the same extras. Returns the notification id.
     */
    public static int deliverNotification(Context context, String title, String alert, String extras, int builderId) {
        Context ctx = context.getApplicationContext();
        if (appContext == null) {
            init(ctx);
        }
        int id = ++notificationId;
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_NOTIFICATION_TITLE, title);
        bundle.putString(EXTRA_ALERT, alert);
        bundle.putString(EXTRA_EXTRA, extras);
        bundle.putInt(EXTRA_NOTIFICATION_ID, id);

        Intent opened = appIntent(ctx, ACTION_NOTIFICATION_OPENED, bundle);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent contentIntent = PendingIntent.getBroadcast(ctx, id, opened, flags);

        BasicPushNotificationBuilder builder = builders.get(builderId);
        if (builder == null) {
            builder = new BasicPushNotificationBuilder(ctx);
        }
        Notification notification = builder.buildNotification(title, alert, contentIntent);
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, notification);

        broadcast(ctx, ACTION_NOTIFICATION_RECEIVED, bundle);
        return id;
    }

    static Intent appIntent(Context context, String action, Bundle extras) {
        String pkg = context.getPackageName();
        return new Intent(action).addCategory(pkg).setPackage(pkg).putExtras(extras);
    }

    static void broadcast(Context context, String action, Bundle extras) {
        log(action + " " + extras);
        context.sendBroadcast(appIntent(context, action, extras));
    }

    static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
