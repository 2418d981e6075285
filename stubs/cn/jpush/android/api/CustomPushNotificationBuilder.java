// Stand-in for cn.jpush.android.api.CustomPushNotificationBuilder of the JPush SDK (not served by
// Maven Central): a notification whose content is the given layout, with the app icon, title and
// alert put into the views of the given ids.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {

    final int layoutId;
    final int iconViewId;
    final int titleViewId;
    final int contentViewId;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId, int contentViewId) {
        super(context);
        this.layoutId = layoutId;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.contentViewId = contentViewId;
    }

    @Override
    Notification buildNotification(String title, String alert, PendingIntent contentIntent) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
        views.setImageViewResource(iconViewId, context.getApplicationInfo().icon);
        views.setTextViewText(titleViewId, title);
        views.setTextViewText(contentViewId, alert);
        return newBuilder(title, alert, contentIntent).setContent(views).build();
    }
}
