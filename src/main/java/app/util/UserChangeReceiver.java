/*
 * Sends and receives an app-local "user_changed" broadcast. Subclasses call register with a
 * Context and implement onUserUpdated, which gets the user currently cached in AccountSession.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.model.UserInfo;

public abstract class UserChangeReceiver extends BroadcastReceiver {
  /**
   * Remembers where this receiver is registered, so register can first unregister it. Passing null
   * just unregisters.
   */
  Context ctx;

  public static void sendUserChanged(Context from) {
    // setPackage limits delivery to receivers in this app.
    from.sendBroadcast(new Intent("user_changed").setPackage(from.getPackageName()));
  }

  public void register(Context context) {
    if (ctx != null) {
      ctx.unregisterReceiver(this);
    }
    if ((ctx = context) != null) {
      context.registerReceiver(this, new IntentFilter("user_changed"));
    }
  }

  @Override public void onReceive(Context context, Intent intent) {
    switch (intent.getAction()) {
    case "user_changed": onUserChanged(); break;
    }
  }

  public void onUserChanged() {
    // This reads AccountSession, so senders should call AccountSession.setUser before
    // sendUserChanged for receivers to see the new data.
    onUserUpdated(AccountSession.getUser());
  }

  public abstract void onUserUpdated(UserInfo userInfo);
}
