/*
 * Sets up JPush once per process, turning debug mode off and registering a custom notification
 * layout as builder 1. On every call, it then registers userId as the device alias if it differs
 * from the last one set.
 */
package app.push;

import android.content.Context;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.jinguanjia.R;

public class PushInitializer {
    static boolean     initialized;
    static String      alias;
    static int         sequence=1;

    public static void initialize(Context context, String userId){
        if(!initialized) {
            initialized=true;
            JPushInterface.setDebugMode(false);
            // The application context is passed, so the SDK holds no reference to a short-lived
            // caller context.
            JPushInterface.init(context.getApplicationContext());

            CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(context,
                R.layout.jpush_note,
                R.id.jpush_note_icon,
                R.id.jpush_note_title,
                R.id.jpush_note_content);
            JPushInterface.setPushNotificationBuilder(1, builder);
        }

        // Repeated calls with the same user skip re-registering the alias.
        if(alias==null||!alias.equals(userId)) {
            alias = userId;
            // The sequence number rises with each request, so no two alias requests carry the same
            // id.
            JPushInterface.setAlias(context, sequence++, userId);
        }
    }
}
