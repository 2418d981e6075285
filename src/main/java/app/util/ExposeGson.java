/*
 * Builds a Gson that honours @Expose's serialize and deserialize flags per direction. Unlike
 * Gson's expose-only mode, fields without @Expose are still included.
 */
package app.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

public class ExposeGson {
  /**
   * buildGson creates a new Gson on every call, so each fromJson pays the construction cost.
   */
  public static <T> T fromJson(String json, Class<T> classOfT) {
    return buildGson().fromJson(json, classOfT);
  }

  public static Gson buildGson() {
    return new GsonBuilder()
    // serialize = false意味着在序列化的时候该属性不会出现在输出的串中
    // 而serialize = true是指在序列化时这个属性是不会被过滤的；下面的deserialize也是同理
    .addSerializationExclusionStrategy(new ExclusionStrategy() {
      // For example, a field marked @Expose(serialize = false) is left out of toJson output but is
      // still filled by fromJson.
      @Override public boolean shouldSkipField(FieldAttributes f) {
        Expose annotation = f.getAnnotation(Expose.class);
        if (annotation != null)
          return !annotation.serialize();
        return false;
      }

      @Override public boolean shouldSkipClass(Class<?> clazz) {
        Expose annotation = clazz.getAnnotation(Expose.class);
        if (annotation != null)
          return !annotation.serialize();
        return false;
      }
    })
    .addDeserializationExclusionStrategy(new ExclusionStrategy() {
      // This mirrors the serialisation rule for reads: @Expose(deserialize = false) fields keep
      // their default value after fromJson.
      @Override public boolean shouldSkipField(FieldAttributes f) {
        Expose annotation = f.getAnnotation(Expose.class);
        if (annotation != null)
          return !annotation.deserialize();
        return false;
      }

      @Override public boolean shouldSkipClass(Class<?> clazz) {
        Expose annotation = clazz.getAnnotation(Expose.class);
        if (annotation != null)
          return !annotation.deserialize();
        return false;
      }
    })
    .create();
  }
}
