package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.api.ApiClient2;
import app.api.ListResponseSubscriber;
import app.api.MallApi;
import app.base.TitleBarActivity;
import app.model.GoodsDetailResponse;

import com.jinguanjia.R;

/**
 * Goods page of the mall (Goods/goodsInfo): MallF9GoodKe shows the loaded goods, and the buy button
 * opens PlaceOrderAct for one piece of it.
 */
public class ActMallGoodKe extends TitleBarActivity {
    static final String EXTRA_ID = "id";
    static final String EXTRA_NAME = "name";

    MallF9GoodKe goodFragment;
    GoodsDetailResponse product;

    /**
     * id is the numeric goods id as text; name is the title shown until the goods has loaded.
     */
    public static Intent newIntent(String id, String name) {
        return new Intent().setClassName("com.jinguanjia", ActMallGoodKe.class.getName())
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_NAME, name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_mall_good_ke;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_NAME));

        goodFragment = new MallF9GoodKe();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.mall_good_container, goodFragment)
                .commit();

        findViewById(R.id.mall_good_detail_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
        loadGood();
    }

    void loadGood() {
        int id = Integer.parseInt(getIntent().getStringExtra(EXTRA_ID));
        getHelper().showLoading(null);
        ApiClient2.subscribe(this, MallApi.getService().getGoodsInfo(id), new ListResponseSubscriber<GoodsDetailResponse>() {
            @Override
            public void onResult(GoodsDetailResponse data, String msg, boolean succ) {
                getHelper().dismissLoading();
                if (data != null && data.goods != null) {
                    product = data;
                    setTitle(data.goods.goodsName);
                    goodFragment.setProduct(data);
                } else if (msg != null) {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * Opens the order screen for one piece of the loaded goods; does nothing before it has loaded.
     */
    void buy() {
        if (product == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("product", product.goods.goodsName);
        bundle.putString("price", product.goods.shopPrice);
        bundle.putString("icon", product.goods.originalImg);
        bundle.putInt("sales_sum", 1);
        // orderType 1 is a new purchase: PayOnlineAct submits it to Cart/cart3.
        bundle.putInt("orderType", 1);
        bundle.putInt("goodsId", product.goods.goodsId);
        Intent intent = new Intent(this, PlaceOrderAct.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
