/*
 * Keeps the login token and a UserInfo in static fields, backed by the "token" and "user" keys in
 * PrefsHelper; the user is stored as Gson JSON. The getters load from prefs on first use and then
 * serve the cached value, and clear wipes memory and prefs together.
 */
package app.util;

import android.text.TextUtils;

import app.model.UserInfo;

import com.google.gson.Gson;

public class AccountSession {
  private static String token;
  private static UserInfo user;
  private static Gson gson = new Gson();

  /**
   * A null value is ignored, so this cannot log out; use clear for that.
   */
  public synchronized static void setUser(UserInfo value) {
    if (value != null) {
      PrefsHelper.putString("user", gson.toJson(user = value));
    }
  }

  /**
   * Never returns null: corrupt stored JSON is logged and removed, and a missing user becomes a
   * fresh UserInfo that is cached but not saved.
   */
  public synchronized static UserInfo getUser() {
    if (user == null) {
      String text = PrefsHelper.getString("user", null);
      if (!TextUtils.isEmpty(text)) {
        try {
          user = gson.fromJson(text, UserInfo.class);
        } catch (Throwable ex) {
          ex.printStackTrace();
          PrefsHelper.remove("user");
        }
      }
    }
    return user != null ? user : (user = new UserInfo());
  }

  public synchronized static void setToken(String value) {
    if (value != null) {
      PrefsHelper.putString("token", token = value);
    }
  }

  public static String getToken() {
    // A missing token is cached as "", so later calls skip prefs and isLoggedIn stays false until
    // setToken.
    return token == null ? (token = PrefsHelper.getString("token", "")) : token;
  }

  public synchronized static boolean isLoggedIn() {
    return !TextUtils.isEmpty(getToken());
  }

  /**
   * clear is not synchronized, unlike the setters and getUser.
   */
  public static void clear() {
    token = null;
    PrefsHelper.remove("token");
    user = null;
    PrefsHelper.remove("user");
  }
}
