/*
 * Fills a goods detail screen from the product held by the base fragment. The screen has a banner
 * that does not auto-play and shows a numeric indicator, plus text fields for name, two prices and
 * weight. onDataReady reads the product, builds the display strings and writes them to the bound
 * views. It therefore relies on the views being bound and the banner being configured in
 * onViewCreated before data arrives.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.BaseMallGoodFragmentKe;
import app.model.GoodsDetailResponse;
import app.view.KmBanner;

import butterknife.BindView;

import com.jinguanjia.R;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;

public class MallF9GoodKe extends BaseMallGoodFragmentKe {

  @BindView(R.id.mall_good_detail_banner) KmBanner vBanner;

  @BindView(R.id.mall_good_detail_name) TextView vName;
  @BindView(R.id.mall_good_detail_price) TextView vPrice;
  @BindView(R.id.mall_good_detail_price2) TextView vPrice2;
  @BindView(R.id.mall_good_detail_weight) TextView vWeight;

  @Override
  public int getLayoutId() {
    return R.layout.mall_f_good;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    vBanner.setAutoPlay(false);
    vBanner.setBannerStyle(BannerConfig.NUM_INDICATOR);
  }

  @Override
  protected void onDataReady() {
    GoodsDetailResponse product = this.product;
    if (product != null) {
      List<String> images = new ArrayList<>();
      // Only a non-empty original image is added, so the banner can receive an empty list.
      if (!TextUtils.isEmpty(product.goods.originalImg)) {
        images.add(product.goods.originalImg);
      }
      String price = product.goods.shopPrice;
      String price2 = product.goods.marketPrice;
      // Concatenating with an empty string turns weight into text whatever its declared type.
      String weight = product.goods.weight + "";

      if (!TextUtils.isEmpty(price)) {
        price = "¥" + price;
      }

      if (!TextUtils.isEmpty(price2)) {
        price2 = "¥" + price2;
      }

      // The second price is only shown when it differs from the first one
      if (price2 == null || price2.equals(price)) {
        // Example: shop and market prices both "10" become "¥10", so the second is blanked. A null
        // market price is blanked as well.
        price2 = "";
      }

      //商品名称
      vName.setText(product.goods.goodsName);

      vBanner.setImages(images);
      vPrice.setText(price);
      vPrice2.setText(price2);
      vWeight.setText(weight);
    }
  }
}
