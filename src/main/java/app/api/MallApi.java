/*
 * Retrofit interface for the mall host, with a service that is built once and cached. Because the
 * base URL matches the mall prefix in ApiClient2, each call gets the token headers and can be
 * rerouted to backend. Responses parse into ApiResponse, whose code 10001 triggers the same logout
 * and login-screen handling as the main API.
 */
package app.api;

import app.model.AddressListResponse;
import app.model.CityInfo;
import app.model.GoodsDetailResponse;
import app.model.GoodsListResponse;
import app.model.GoodsListResponse2;
import app.model.LoginInfo;
import app.model.OrderListResponse;
import app.model.ApiResponse;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public class MallApi {
    private static MallApiService cachedService = null;

    /**
     * Synchronized so concurrent first calls share one service; the base URL is fixed and cannot
     * change afterwards.
     */
    public static synchronized MallApiService getService() {
        if (null == cachedService) {
            Retrofit retrofit = ApiClient2.createRetrofit("https://mall.example");
            cachedService = retrofit.create(MallApiService.class);
        }
        return cachedService;
    }

    public interface MallApiService {
        @FormUrlEncoded
        @POST("api/User/do_login")
        Observable<ApiResponse<LoginInfo>> doLogin(@Field("username") String username, @Field("password") String password);

        @GET("api/User/address_list")
        Observable<ApiResponse<AddressListResponse>> getAddressList();

        @GET("api/Goods/goodsInfo")
        Observable<ApiResponse<GoodsDetailResponse>> getGoodsInfo(@Query("id") int goodsId);

        /**
         * Every field is required by the form encoding; int parameters are sent as their decimal
         * text.
         */
        @FormUrlEncoded
        @POST("api/Cart/cart3")
        Observable<ApiResponse> updateCart(@Field("address_id") int address_id, @Field("act") String act, @Field("action") String action, @Field("goods_id") int goodsId, @Field("goods_num") int goodsNum);

        @FormUrlEncoded
        @POST("api/Order/order_list")
        Observable<ApiResponse<OrderListResponse>> getOrderList(@Field("type") String type, @Field("p") int page);

        @GET("api/Goods/indexZero")
        Observable<ApiResponse<GoodsListResponse>> getZeroGoods();

        /**
         * The page number is put in the path, not in a query parameter.
         */
        @GET("api/Goods/index/{page}")
        Observable<ApiResponse<GoodsListResponse2>> getGoodsPage(@Path("page") int page);

        @GET("api/User/get_user_info")
        Observable<ApiResponse<LoginInfo>> getUserInfo();

        @FormUrlEncoded
        @POST("api/Order/cancel_order")
        Observable<ApiResponse> cancelOrder(@Field("id") int id);

        @GET("api/Index/getMyAddress")
        Observable<ApiResponse<CityInfo>> getMyAddress();
    }
}
