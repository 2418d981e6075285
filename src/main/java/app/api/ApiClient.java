/*
 * Lazily builds one shared Retrofit service for the shop endpoints and hands it to every caller.
 * ShopService declares the GET requests, and each returns an rx Observable of a DataResponse
 * wrapper that the response subscribers unpack.
 */
package app.api;

import app.model.DataResponse;
import app.model.CategoryNode;
import app.model.ExtendedGoods;
import app.model.HomeData;
import app.model.PriceGoods;

import retrofit2.http.Query;

import java.util.List;

public class ApiClient {
    private static ShopService service = null;

    /**
     * Synchronized so two threads that both see null cannot build two separate services.
     */
    public static synchronized ShopService getService() {
        if (service == null) {
            service= ApiClient2.createRetrofit("http://203.0.113.1:8004").create(ShopService.class);
        }
        return service;
    }

    public interface ShopService {
        @retrofit2.http.GET("api/index/index")
        rx.Observable<DataResponse<HomeData>> getIndex();

        @retrofit2.http.GET("api/index/goods_detail")
        rx.Observable<DataResponse<ExtendedGoods>> getGoodsDetail(@Query("gid") String id);

        @retrofit2.http.GET("api/index/search_goods")
        rx.Observable<DataResponse<List<PriceGoods>>> searchGoods(@Query("keyword") String keyword, @Query("cate1") String cate1, @Query("cate2") String cate2, @Query("cate3") String cate3);

        @retrofit2.http.GET("api/index/category")
        rx.Observable<DataResponse<CategoryNode.CategoryNodeList>> getCategories();

    }
}
