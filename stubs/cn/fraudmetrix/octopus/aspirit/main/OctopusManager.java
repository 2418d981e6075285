// Stand-in for cn.fraudmetrix.octopus.aspirit.main.OctopusManager of the Tongdun Octopus SDK (not
// served by Maven Central). The SDK runs a data-collection task for a channel (e.g. a mailbox) in
// its own screens and reports the task id it got from the Tongdun service. There is no such
// service here: getChannel gives the task a new id and reports it, as the SDK does, on the main
// thread after the call returns. Without init, or without a channel code, it
// reports a failure and no task.
package cn.fraudmetrix.octopus.aspirit.main;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.fraudmetrix.octopus.aspirit.bean.OctopusParam;

import java.util.UUID;

public class OctopusManager {

    static final int CODE_SUCCESS = 0;
    static final int CODE_NOT_INIT = -1;
    static final int CODE_NO_CHANNEL = -2;

    static OctopusManager instance;

    Context context;
    String partnerCode;
    String partnerKey;

    public static synchronized OctopusManager getInstance() {
        if (instance == null) {
            instance = new OctopusManager();
        }
        return instance;
    }

    public void init(Context context, String partnerCode, String partnerKey) {
        this.context = context;
        this.partnerCode = partnerCode;
        this.partnerKey = partnerKey;
    }

    /**
     * The context given to init, or null before it.
     */
    public Context getContext() {
        return context;
    }

    public void getChannel(Activity activity, String channelCode, OctopusParam param, final OctopusTaskCallBack callBack) {
        final int code;
        final String taskId;
        if (context == null) {
            code = CODE_NOT_INIT;
            taskId = null;
        } else if (TextUtils.isEmpty(channelCode)) {
            code = CODE_NO_CHANNEL;
            taskId = null;
        } else {
            code = CODE_SUCCESS;
            taskId = UUID.randomUUID().toString().replace("-", "");
        }
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callBack.onCallBack(code, taskId);
                }
            });
        }
    }
}
