/*
 * Mirrors AccountSession for a LoginInfo object and a token, using the same "user" and "token"
 * keys. Whatever one class stores is what the other reads on its next load from prefs, parsed as
 * its own type.
 */
package app.util;

import android.text.TextUtils;

import app.model.LoginInfo;

import com.google.gson.Gson;

public class ProfileSession {
  private static String token;
  private static LoginInfo user;
  private static Gson gson = new Gson();

  /**
   * A null value is ignored; clear is the only way to drop the stored user.
   */
  public synchronized static void setUser(LoginInfo value) {
    if (value != null) {
      PrefsHelper.putString("user", gson.toJson(user = value));
    }
  }

  /**
   * Never returns null: bad JSON is removed, and a missing user becomes an unsaved new LoginInfo.
   */
  public synchronized static LoginInfo getUser() {
    if (user == null) {
      String text = PrefsHelper.getString("user", null);
      if (!TextUtils.isEmpty(text)) {
        try {
          user = gson.fromJson(text, LoginInfo.class);
        } catch (Throwable ex) {
          ex.printStackTrace();
          PrefsHelper.remove("user");
        }
      }
    }
    return user != null ? user : (user = new LoginInfo());
  }

  public synchronized static void setToken(String value) {
    if (value != null) {
      PrefsHelper.putString("token", token = value);
    }
  }

  /**
   * Clearing here also empties the entries that AccountSession reads, since the keys are shared.
   */
  public static void clear() {
    token = null;
    PrefsHelper.remove("token");
    user = null;
    PrefsHelper.remove("user");
  }
}
