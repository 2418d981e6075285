/*
 * Holds the shared token and base URL and the Retrofit interface for the main API host. getService
 * builds the service once through ApiClient2.createRetrofit and caches it; it is synchronized so
 * concurrent first calls create only one instance. The header interceptor in ApiClient2 reads
 * token on every own-host request, so changing it affects every later call. withToken, buildUrl
 * and joinUrl are string helpers for building page URLs against baseUrl.
 */
package app.api;

import android.text.TextUtils;

import app.model.Auth;
import app.model.ArticleInfo;
import app.model.BannerItem;
import app.model.ChannelPage;
import app.model.DomainInfo;
import app.model.EmptyModel;
import app.model.HomeConfig;
import app.model.IdCardAuth;
import app.model.ImageUrl;
import app.model.NamedId;
import app.model.OrderInfo;
import app.model.PriceText;
import app.model.Reminder;
import app.model.Region;
import app.model.UrlStatus;
import app.model.UserInfo;
import app.model.DataResponse;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import java.util.List;

public class MainApi {
    /**
     * An empty value makes the header interceptor fall back to the stored session token.
     */
    public static String token = "";
    private static MainApiService cachedService = null;
    /**
     * Used only by buildUrl; the Retrofit service uses its own fixed base.
     */
    public static String baseUrl = "https://portal.example";
    public static String sessionKey = null;

    public static String withToken(String url, String token) {
        if (!TextUtils.isEmpty(url)) {
            String extra = "newWechat=0&newDeviceType=android&newtoken=" + token;
            if (url.indexOf('?') == -1) {
                url += ("?" + extra);
            } else {
                url += ("&" + extra);
            }
        }
        return url;
    }

    public static String buildUrl(String path) {
        return joinUrl(baseUrl, path);
    }

    public static String joinUrl(String base, String path) {
        if (base == null) base = "";
        if (path == null) path = "";
        while (base.endsWith("/") || base.endsWith("\\")) {
            base = base.substring(0, base.length() - 1);
        }
        while (path.startsWith("/") || path.startsWith("\\")) {
            path = path.substring(1);
        }
        return base + "/" + path;
    }

    public static synchronized MainApiService getService() {
        if (null == cachedService) {
            // The fixed base matches the header interceptor's prefix, so every call on this
            // service gets the token headers and is also subject to backend routing.
            Retrofit retrofit = ApiClient2.createRetrofit("https://203.0.113.10");
            cachedService = retrofit.create(MainApiService.class);
        }
        return cachedService;
    }

    /**
     * Each method returns a Retrofit Observable that sends its request when subscribed; relative
     * paths resolve against the service's base URL, and form fields are sent URL-encoded.
     */
    public interface MainApiService {
        @FormUrlEncoded
        @POST("api/user/sms_code/send")
        Observable<DataResponse> sendSmsCode(
                @Field("phone") String phone
        );

        // 添加邮箱认证
        @FormUrlEncoded
        @POST("api/td/add_email")
        Observable<DataResponse> addEmail(@Field("order_id") String orderId, @Field("task_id") String taskId);

        // 更新手机号
        @FormUrlEncoded
        @POST("api/profile/update")
        Observable<DataResponse<String>> updatePhone(@Field("mobile") String mobile, @Field("verification_code") String verification_code, @Field("is_delete_account") int is_delete_account);

        @FormUrlEncoded
        @POST("api/user/login")
        Observable<DataResponse<UserInfo>> login(@Field("username") String username, @Field("password") String password, @Field("device_type") String device_type);

        @FormUrlEncoded
        @POST("api/user/sns_login/app")
        Observable<DataResponse<UserInfo>> snsLogin(@Field("data") String data, @Field("sign") String sign, @Field("channel") String channel, @Field("device_type") String device_type);

        /**
         * The id query is fixed in the path string and cannot be changed per call.
         */
        @GET("api/home/index/w_i_s?id=3")
        Observable<DataResponse<UrlStatus>> getHomeData();

        @FormUrlEncoded
        @POST("api/user/public/upload_image")
        Observable<DataResponse<ImageUrl>> uploadImage(@Field("image") String image);

        @FormUrlEncoded
        @POST("api/user/public/password_reset")
        Observable<DataResponse> resetPassword(@Field("mobile") String mobile, @Field("verification_code") String verificationCode, @Field("password") String password, @Field("password_confirm") String password_confirm);

        @GET("api/user/veriface/id_card")
        Observable<DataResponse<Auth>> getIdCard();

        @GET("api/profile/get")
        Observable<DataResponse<UserInfo>> getProfile();

        @GET("api/user/public/work_list")
        Observable<DataResponse> getWorkList();

        @GET("api/home/index/income_tip")
        Observable<DataResponse<List<PriceText>>> getIncomeTips();

        @GET("api/home/index/ad_conf_list")
        Observable<DataResponse<HomeConfig>> getAdConfigs();

        @GET("api/doctor/mail/type_v2")
        Observable<DataResponse<ChannelPage>> getMailTypes();

        @GET("api/home/index/get_version")
        Observable<DataResponse<Object>> getVersion(@Query("app_version") int version_code, @Query("app_type") String app);

        @GET("api/home/web_domain")
        Observable<DataResponse<DomainInfo>> getWebDomain();

        /**
         * The enum is sent as its string form in the type query parameter.
         */
        @GET("api/home/marquee/main")
        Observable<DataResponse<Reminder>> getMarquee(@Query("type") Reminder.ReminderKind type);

        @GET("api/article/index/article_list")
        Observable<DataResponse<ArticleInfo.ArticleListResponse>> listArticles(@Query("cate_id") int cateId, @Query("page") int page);

        @GET("api/article/index/index")
        Observable<DataResponse<List<NamedId>>> getArticleIndex();

        /**
         * The body is written as JSON by the ApiClient2 request converter, not as form fields.
         */
        @POST("api/user/veriface/verifyv2")
        Observable<DataResponse> verifyFace(@Body IdCardAuth auth);

        @FormUrlEncoded
        @POST("api/cash/order/hlbqr")
        Observable<DataResponse<OrderInfo>> createHlbOrder(
                @Field("money") String money,
                @Field("auth_code") String authCode,
                @Field("card_id") String cardId,
                @Field("area_code") String areaCode
        );

        /**
         * The region id fills the {id} segment of the path.
         */
        @GET("api/region/region_id/{id}")
        Observable<DataResponse<Region.RegionList>> getRegion(@Path("id") int regionId);

        /**
         * The whole task list travels as one string form field, so the caller must encode it
         * beforehand.
         */
        @FormUrlEncoded
        @POST("api/user/profile/phone_task")
        Observable<DataResponse> submitPhoneTasks(@Field("list") String list);

        // 修改个人信息
        @POST("api/profile/update")
        Observable<DataResponse<String>> updateProfile(@Body UserInfo userInfo);

        @GET("api/advert/getAdvert?pos_id=3")
        Observable<DataResponse<List<BannerItem>>> getAdverts();

        @GET("api/owner/owner/userList")
        Observable<DataResponse<EmptyModel>> getOwnerUsers();
    }
}
