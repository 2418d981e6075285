/*
 * Runs the WeChat login chain off the main thread. fetchAuth stores a code and starts a thread
 * that requests an Auth, and the result is posted through the handler to fetchUser, which starts
 * another thread to request the User and posts that result to notifyUser. The state field tells
 * run which step to perform, and each intercept method lets a subclass stop the chain at its step
 * by returning true.
 */
package app.tencent.wxapi;

import android.os.Handler;

// 异步获取微信授权和用户信息
public abstract class WxAsyncTask implements Runnable {

    Handler handler;
    int state = 0;

    String code;
    WXUtil.Auth auth;

    public void clear() {
        this.handler = null;
    }

    public boolean interceptCode(String code) {
        return false;
    }

    public boolean interceptAuth(WXUtil.Auth auth) {
        return false;
    }

    public boolean interceptUser(WXUtil.User user) {
        return false;
    }


    /**
     * Call this on a thread with a Looper, because new Handler() binds to the calling thread and
     * all results are posted back there.
     */
    public void fetchAuth(String code) {
        if (!interceptCode(code)) {
            if (handler == null) {
                handler = new Handler();
            }
            this.code = code;
            state = 1; // get auth
            new Thread(this).start();
        }
    }

    /**
     * Does nothing after clear, because a null handler means no thread is started and no result
     * could be posted.
     */
    void fetchUser(WXUtil.Auth auth) {
        if (!interceptAuth(auth)) {
            if (handler != null) {
                this.auth = auth;
                state = 2; // get user
                new Thread(this).start();
            }
        }
    }

    void notifyUser(WXUtil.User user) {
        if (!interceptUser(user)) {

        }
    }


    @Override
    public final void run() {
        try {
            switch (state) {
                case 1: // get auth
                    final WXUtil.Auth result = code == null ? null : WXUtil.requestAuth(code);
                    if (handler != null) {
                        handler.post(new Runnable() {
                            public void run() {
                                fetchUser(result);
                            }
                        });
                    }
                    break;
                case 2: // get user
                    final WXUtil.User user = auth == null ? null : WXUtil.requestUser(auth.accessToken, auth.openid);
                    if (handler != null) {
                        handler.post(new Runnable() {
                            public void run() {
                                notifyUser(user);
                            }
                        });
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
