package app.api;

import app.model.DataResponse;
import app.model.CategoryNode;
import app.model.ExtendedGoods;
import app.model.HomeData;
import app.model.PriceGoods;

import g.b.t;

import java.util.List;

public class ApiClient {
    private static ShopService service = null;

    public static synchronized ShopService getService() {
        if (service == null) {
            service= ApiClient2.createRetrofit("http://203.0.113.1:8004").a(ShopService.class);
        }
        return service;
    }

    public interface ShopService {
        @g.b.f_2(a = "api/index/index")
        h.b_2<DataResponse<HomeData>> getIndex();

        @g.b.f_2(a = "api/index/goods_detail")
        h.b_2<DataResponse<ExtendedGoods>> getGoodsDetail(@t(a = "gid") String id);

        @g.b.f_2(a = "api/index/search_goods")
        h.b_2<DataResponse<List<PriceGoods>>> searchGoods(@t(a = "keyword") String keyword, @t(a = "cate1") String cate1, @t(a = "cate2") String cate2, @t(a = "cate3") String cate3);

        @g.b.f_2(a = "api/index/category")
        h.b_2<DataResponse<CategoryNode.CategoryNodeList>> getCategories();

    }
}
