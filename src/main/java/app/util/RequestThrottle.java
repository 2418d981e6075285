package app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录上一次调用时间，判断一定时间间隔内是否调用过
 */
public class RequestThrottle {
    static final Map<String, Long> timestamps = new HashMap<>();

    public static void record(String key) {
        timestamps.put(key, System.currentTimeMillis());
    }

    public static long getLastTime(String key) {
        Long v = timestamps.get(key);
        return v == null ? 0 : v;
    }

    /**
     * True for 60000 ms (one minute) after record(key). A key never recorded reads as time 0, so
     * it is never recent.
     */
    public static boolean isRecent(String key) {
        return System.currentTimeMillis() - getLastTime(key) < 60000;
    }
}
