/*
 * Launches QQ sharing through ShareActivity and builds the share request once that activity is
 * running. start packs a QqShareData into an intent extra, and the activity reads it back and
 * calls doShare, which copies its fields into the Tencent SDK parameter bundle. One Tencent
 * instance is cached in a static field, created lazily by getTencent when given a context and
 * dropped when given null.
 */
package app.tencent.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * qq分享
 */
public class QqShare {

    public static String shareInfoExtra = "share-info";

    static Tencent tencent;

    public static Tencent getTencent(Context context) {
        // Uses the application context so that the cached instance holds no reference to the
        // calling activity.
        if (context != null) {
            if (tencent == null) {
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
            }
        } else {
            if (tencent != null) {
                tencent = null;
            }
        }
        return tencent;
    }

    public static void start(Context context, QqShareData shareInfo) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(shareInfoExtra, shareInfo);
        context.startActivity(intent);
    }

    static void doShare(QqShareData shareInfo, Activity activity, IUiListener listener) {
        if (shareInfo != null) {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", shareInfo.title);
            params.putString("summary", shareInfo.desc);
            params.putString("targetUrl", shareInfo.url);
            params.putString("imageUrl", shareInfo.shareImg);
            params.putString("appName", shareInfo.name);
            if (shareInfo.hidden) {
                params.putInt("cflag", 1);
            }

            getTencent(activity).shareToQQ(activity, params, listener);
        }
    }
}
