package app.ui;

import app.adapter.ItemCounter;
import app.base.BaseMallGoodFragment;
import app.model.ExtendedGoods;
import app.view.KmWebView;

import butterknife.BindView;

import com.jinguanjia.R;

/**
 * Shows the goods description (HTML in introduce) in a web view.
 */
public class MallF9GoodDetail extends BaseMallGoodFragment {

  @BindView(R.id.mall_good_detail_web) KmWebView vWeb;

  @Override
  public int getLayoutId() {
    return R.layout.mall_f_good_detail;
  }

  @Override
  protected void onDataReady() {
    ExtendedGoods product = this.product;
    if (product != null) {
      // Relative image paths in the HTML resolve against the image host.
      vWeb.loadDataWithBaseURL(ItemCounter.toAbsoluteUrl("/"), product.introduce, "text/html", "utf-8", null);
    }
  }
}
