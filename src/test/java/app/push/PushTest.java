/*
 * Checks push setup and handling. PushInitializer.initialize sets the alias to the user id, stored
 * in the "cn.jpush.android" preferences, and skips the call when the id matches the cached
 * PushInitializer.alias. A delivered push reaches PushReceiver, which plays the raw sound named by
 * the "sound" extra in its static player. A message starts ActHome at once, with its redirect_url
 * carried as the x_url query parameter. A notification opens only when tapped, with its alert as
 * x_alert, which ActHome shows in a dialog.
 */
package app.push;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import app.AppTestCase;
import app.ui.ActHome;
import app.util.AccountSession;

import cn.jpush.android.api.JPushInterface;

import com.jinguanjia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The push alias, the receiver and the screen it opens, through the JPush stand-in. */
public class PushTest extends AppTestCase {

    @Test
    public void aliasOncePerUserAndPushesPlayTheirSoundAndOpenTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resets the static cache so an alias left by an earlier test cannot make the first call a
        // no-op.
        PushInitializer.alias = null;
        PushInitializer.initialize(app, "1");
        SharedPreferences jp = app.getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE);
        assertEquals("1", jp.getString("alias", null));
        // After the preferences are cleared, a second call with the same id leaves them empty,
        // which shows the cached alias "1" skipped it.
        jp.edit().clear().commit();
        PushInitializer.initialize(app, "1");
        assertNull(jp.getString("alias", null));
        PushInitializer.initialize(app, "2");
        assertEquals("2", jp.getString("alias", null));

        // ShadowMediaPlayer needs media info for every source it prepares, or playback fails.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // a message: sound "1" plays jpush_yongjin, and its link opens the app
        JPushInterface.deliverMessage(app, "t", "m", "{\"sound\":\"1\",\"redirect_url\":\"tool/x\"}");
        // The receiver's work is posted to the main looper, so it runs only when the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.raw.jpush_yongjin, shadowOf(PushReceiver.player).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(PushReceiver.player).getState());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("tool/x", open.getData().getQueryParameter("x_url"));
        // The opening intent is resolved through the manifest, so its data must match ActHome's
        // intent filter.
        assertEquals("app.ui.ActHome", app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        // ActHome asks for the location permission, then opens the link in ActWeb; a message has no alert to show
        ActivityController<ActHome> home = Robolectric.buildActivity(ActHome.class, open).create();
        AccountSession.setToken(backend.signIn("13800000001"));
        home.start().postCreate(null).resume().visible();
        // The relative link is joined to the web base address and passed to ActWeb in the "url"
        // extra.
        assertEquals("https://portal.example/tool/x", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        for (Dialog d : ShadowDialog.getShownDialogs()) assertTrue(d instanceof ProgressDialog);
        while (shadowOf(app).getNextStartedActivity() != null) ;

        // a notification: sound named "team" plays jpush_team, nothing opens until it is tapped
        JPushInterface.deliverNotification(app, "t", "您有新消息", "{\"sound\":\"team\"}", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.raw.jpush_team, shadowOf(PushReceiver.player).getSourceResId());
        // Arriving alone starts nothing; only the notification is posted.
        assertNull(shadowOf(app).getNextStartedActivity());
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // Sending the content intent stands in for a tap, and the idle that follows lets the start
        // be recorded.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Uri data = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("您有新消息", data.getQueryParameter("x_alert"));
        // the running ActHome shows its text
        home.newIntent(new Intent(Intent.ACTION_VIEW, data));
        // newIntent hands the link to the ActHome already running, which shows x_alert as the
        // dialog message.
        assertEquals("您有新消息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // an unknown sound plays nothing new, and the app still opens
        Object before = PushReceiver.player;
        JPushInterface.deliverMessage(app, "t", "m", "{\"sound\":\"nosuch\",\"redirect_url\":\"tool/y\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame shows that an unknown sound name leaves the previous player in place instead
        // of making a new one.
        assertSame(before, PushReceiver.player);
        assertEquals("tool/y", shadowOf(app).getNextStartedActivity().getData().getQueryParameter("x_url"));
    }
}
