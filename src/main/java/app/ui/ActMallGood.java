/*
 * Adds both fragments empty, then one goods-detail request fills both of them and replaces the
 * title. While the request runs, the title is the name passed in newIntent. If the request fails,
 * the fragments stay empty and only a server message is shown.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;

import app.api.ApiClient;
import app.api.ApiClient2;
import app.api.ResponseSubscriber;
import app.base.TitleBarActivity;
import app.model.ExtendedGoods;

import com.jinguanjia.R;

/**
 * Goods page of the shop (index/goods_detail): MallF9Good shows the goods and MallF9GoodDetail its
 * HTML description below it.
 */
public class ActMallGood extends TitleBarActivity {
    static final String EXTRA_GID = "gid";
    static final String EXTRA_NAME = "name";

    MallF9Good goodFragment;
    MallF9GoodDetail detailFragment;

    /**
     * name is the title shown until the goods has loaded.
     */
    public static Intent newIntent(String gid, String name) {
        return new Intent().setClassName("com.jinguanjia", ActMallGood.class.getName())
                .putExtra(EXTRA_GID, gid)
                .putExtra(EXTRA_NAME, name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_mall_good;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_NAME));

        goodFragment = new MallF9Good();
        detailFragment = new MallF9GoodDetail();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.mall_good_container, goodFragment)
                .add(R.id.mall_good_detail_container, detailFragment)
                .commit();
        // Runs after the fragments are added, so the callback always has both objects to fill.
        loadGood();
    }

    void loadGood() {
        getHelper().showLoading(null);
        // The gid extra is sent unchanged as text.
        ApiClient2.subscribe(this, ApiClient.getService().getGoodsDetail(getIntent().getStringExtra(EXTRA_GID)), new ResponseSubscriber<ExtendedGoods>() {
            @Override
            public void onResult(ExtendedGoods data, String msg, boolean succ) {
                getHelper().dismissLoading();
                // On failure the name from newIntent stays as the title; without a message nothing
                // is shown.
                if (data != null) {
                    setTitle(data.getName());
                    goodFragment.setProduct(data);
                    detailFragment.setProduct(data);
                } else if (msg != null) {
                    showToast(msg);
                }
            }
        });
    }
}
