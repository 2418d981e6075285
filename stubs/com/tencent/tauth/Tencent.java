// Stand-in for com.tencent.tauth.Tencent of the QQ open SDK (not served by Maven Central). The SDK
// checks the share parameters, hands the share to the QQ app and reports QQ's answer through
// onActivityResultData. There is no QQ app here: a share whose parameters pass the SDK's check is
// reported done ({"ret":0}), one that fails it gets the SDK's parameter error, each on the main
// thread after the call returns. No request is ever handed on, so no activity result is the QQ
// app's and onActivityResultData handles none.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    static final int ERROR_PARAM = -6;

    final String appId;
    final Context context;

    Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /**
     * As the SDK: the default (image and text) share needs a title and a target URL.
     */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        final UiError error;
        if (params == null || TextUtils.isEmpty(params.getString("title")) || TextUtils.isEmpty(params.getString("targetUrl"))) {
            error = new UiError(ERROR_PARAM, "传入参数有误!", null);
        } else {
            error = null;
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        listener.onError(error);
                    } else {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("ret", 0);
                        } catch (JSONException ignored) {
                        }
                        listener.onComplete(result);
                    }
                }
            });
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
