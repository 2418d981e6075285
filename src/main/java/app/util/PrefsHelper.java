/*
 * Thin static wrappers over the private SharedPreferences file "config". Writes use apply, so the
 * new value is visible in memory at once and saved to disk in the background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.App;

public class PrefsHelper {
  private static SharedPreferences getPrefs() {
    // The Context comes from App.getTopActivity(). Any Context of the app opens the same named
    // file, so every screen shares one store.
    return getPrefs(App.getTopActivity());
  }

  private static SharedPreferences getPrefs(Context ctx) {
    return ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
  }

  public static void putString(String key, String value) {
    // Because apply is used, a getString right after this returns the new value even before the
    // disk write completes.
    getPrefs().edit().putString(key, value).apply();
  }

  public static String getString(String key, String def) {
    return getPrefs().getString(key, def);
  }

  public static void putBoolean(String key, Boolean value) {
    getPrefs().edit().putBoolean(key, value).apply();
  }

  /**
   * def is unboxed, so passing null throws NullPointerException. The same holds for value in
   * putBoolean.
   */
  public static boolean getBoolean(String key, Boolean def) {
    return getPrefs().getBoolean(key, def);
  }

  /**
   * Removing an absent key is a no-op write.
   */
  public static void remove(String key) {
    getPrefs().edit().remove(key).apply();
  }
}
