package app.tencent.wxapi;

import android.text.TextUtils;

import app.api.ApiClient2;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

// 微信授权：用授权码换取 access_token，再用它取用户信息（在工作线程调用）
public class WXUtil {

    public static final String APP_ID = "YOUR_WX_APP_ID";
    static final String APP_SECRET = "YOUR_WX_APP_SECRET";

    /**
     * Root of WeChat's OAuth web API; ApiClient2.route sends it to the backend setting too.
     */
    static final String API_BASE = "https://api.weixin.qq.com";

    static final Gson gson = new Gson();

    public static class Auth {
        @SerializedName("access_token")
        public String accessToken;

        @SerializedName("openid")
        public String openid;
    }

    public static class User {
        @SerializedName("openid")
        public String openid;

        /**
         * The user as WeChat returned it (openid, nickname, headimgurl, unionid, ...).
         */
        public transient String json;
    }

    /**
     * Null when the request fails or WeChat answers with an error (no access_token).
     */
    public static Auth requestAuth(String code) {
        String json = get(API_BASE + "/sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code");
        Auth auth = json == null ? null : gson.fromJson(json, Auth.class);
        return auth == null || TextUtils.isEmpty(auth.accessToken) ? null : auth;
    }

    /**
     * Null when the request fails or WeChat answers with an error (no openid).
     */
    public static User requestUser(String accessToken, String openid) {
        String json = get(API_BASE + "/sns/userinfo?access_token=" + accessToken + "&openid=" + openid);
        User user = json == null ? null : gson.fromJson(json, User.class);
        if (user == null || TextUtils.isEmpty(user.openid)) {
            return null;
        }
        user.json = json;
        return user;
    }

    /**
     * The body of a successful answer, else null.
     */
    static String get(String url) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(ApiClient2.route(url)).build()).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
