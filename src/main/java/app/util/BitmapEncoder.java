/*
 * Compresses a bitmap and returns its Base64 text, optionally as a data URI, or "" on any failure,
 * including a null bitmap.
 */
package app.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapEncoder {
  public static String toBase64(Bitmap bitmap, boolean prefix) {
    String ret = "";
    try {
      // ARGB_8888 is treated as possibly transparent and written as PNG. Other configs go to JPEG
      // at quality 90, a value that PNG ignores.
      boolean transparent = Bitmap.Config.ARGB_8888 == bitmap.getConfig();
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      bitmap.compress(transparent ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os);
      byte[] buffer = os.toByteArray();
      // The caller's bitmap is recycled here, so it must not be drawn or reused after this call.
      bitmap.recycle();
      // Base64.DEFAULT inserts line breaks into long output.
      ret = Base64.encodeToString(buffer, Base64.DEFAULT);
      if (prefix) {
        ret = "data:image/" + (transparent ? "png" : "jpeg") + ";base64," + ret;
      }
    } catch (Throwable t) {
      t.printStackTrace();
      ret = "";
    }
    return ret;
  }
}
