/*
 * Static helpers that send info, debug and warning lines to Android's log under one fixed tag. The
 * private constructor stops instances.
 */
package com.evrozo.ocr.scanner;

import android.util.Log;

/**
 * 日志工具类，所有日志使用同一个标签
 */
public final class Logger {

    private static final String TAG = "OcrScanner";

    private Logger() {
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
