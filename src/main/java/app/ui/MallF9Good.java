/*
 * Fills the product summary page: when the base fragment reports its data ready, the banner gets
 * the product's non-empty thumbnails as absolute URLs. The text views get the name, the
 * yen-prefixed price and market price, and the weight. The banner is set to manual paging with a
 * number indicator when the view is created.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.adapter.ItemCounter;
import app.base.BaseMallGoodFragment;
import app.model.ExtendedGoods;
import app.view.KmBanner;

import butterknife.BindView;

import com.jinguanjia.R;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;

public class MallF9Good extends BaseMallGoodFragment {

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
    // Read once into a local so the null check and every use below see the same product.
    ExtendedGoods product = this.product;
    if (product != null) {
      List<String> images = new ArrayList<>();
      // The banner shows the non-empty thumbnails in order; relative paths are on the image host.
      for (String thumb : new String[]{product.thumb1, product.thumb2, product.thumb3, product.thumb4, product.thumb5}) {
        if (!TextUtils.isEmpty(thumb)) {
          images.add(ItemCounter.toAbsoluteUrl(thumb));
        }
      }
      String price = product.getPrice();
      String price2 = product.getMarketPrice();
      String weight = product.getWeight();

      if (!TextUtils.isEmpty(price)) {
        price = "¥" + price;
      }

      if (!TextUtils.isEmpty(price2)) {
        price2 = "¥" + price2;
      }

      // The second price is only shown when it differs from the first one
      if (price2 == null || price2.equals(price)) {
        // Example: price "10" and market price "10" both become "¥10" and match, so the market
        // price view is blanked; a null market price is blanked too.
        price2 = "";
      }

      //商品名称
      vName.setText(product.getName());

      // With no thumbnails the banner gets an empty list.
      vBanner.setImages(images);
      vPrice.setText(price);
      vPrice2.setText(price2);
      vWeight.setText(weight);
    }
  }
}
