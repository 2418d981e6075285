/*
 * Order confirmation screen. It reads a product's name, unit price, quantity, icon, id and order
 * type from the intent extras and shows them with the current user's name and mobile. The plus and
 * minus buttons change the quantity, and the total is kept equal to unit price times quantity. It
 * then requests the address list and shows the first entry. The buy label opens a PayModeFragment
 * and the back icon leaves the screen; quantity, goods id, total, address id and order type are
 * public static, so they hold the values last set by any instance.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient2;
import app.api.ListResponseSubscriber;
import app.api.MallApi;
import app.base.BaseActivity;
import app.model.AddressListResponse;
import app.util.ProfileSession;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jinguanjia.R;

public class PlaceOrderAct extends BaseActivity {

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_mobile)
    TextView tv_user_mobile;
    @BindView(R.id.tv_user_address)
    TextView tv_user_address;
    @BindView(R.id.tv_product_name_detail)
    TextView tv_product_name_detail;
    @BindView(R.id.tv_product_price)
    TextView tv_product_price;
    @BindView(R.id.tv_product_num)
    TextView tv_product_num;
    @BindView(R.id.tv_product_price2)
    TextView tv_product_price2;
    @BindView(R.id.tv_product_price3)
    TextView tv_product_price3;
    @BindView(R.id.mall_good_detail_buy)
    TextView mall_buy;
    @BindView(R.id.iv_private_chat_back)
    ImageView iv_home;
    @BindView(R.id.iv_product_icon)
    ImageView iv_product_icon;
    @BindView(R.id.btn_reduce_product_num)
    Button btn_reduce;
    @BindView(R.id.btn_add_product_num)
    Button btn_add;
    /**
     * Parsed from the price extra; every total is recomputed from it rather than adjusted step by
     * step.
     */
    double unitPrice;
    public static int productNum;
    public static int goodsId;
    public static String totalPrice;
    public static int addressId;
    /**
     * Set from the extras. Value 2 swaps in the left-arrow back icon, and value 1 sends the back
     * click to the home page first.
     */
    public static int orderType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.act_place_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Handler created here on the main thread dismisses the loading tip after a fixed 1000
        // ms, whether or not the address request has returned.
        getHelper().showToast("加载中...");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getHelper().dismiss();
            }
        }, 1000);
        initProductInfo();
        initData();
    }

    private void initProductInfo() {
        //获取数据
        Bundle bundle=getIntent().getExtras();
        //得到数据
        String product_name=(String)bundle.get("product");
        String price=(String)bundle.get("price");
        // The extras must hold product, price, sales_sum, orderType, goodsId and icon, and price
        // must parse as a double; the int casts unbox the stored values.
        int sales_num=(int)bundle.get("sales_sum");
        orderType=(int)bundle.get("orderType");
        if (orderType==2){
            iv_home.setImageResource(R.mipmap.icon_arrow_left);
        }
        goodsId=(int)bundle.get("goodsId");
        String icon_url=(String)bundle.get("icon");
        productNum=sales_num;
        unitPrice=Double.parseDouble(price);
        // Two decimals are kept: price 12.5 with sales_sum 3 gives 37.50, which both total labels
        // show as ￥37.50.
        totalPrice=String.format("%.2f",unitPrice*productNum);
        tv_product_price.setText("￥"+price);
        tv_product_price2.setText("￥"+totalPrice);
        tv_product_price3.setText("￥"+totalPrice);
        tv_user_name.setText(ProfileSession.getUser().nickname);
        tv_user_mobile.setText(ProfileSession.getUser().mobile);
        tv_product_name_detail.setText(product_name);
        tv_product_num.setText(sales_num+"");
        Glide.with(this).load(icon_url).placeholder(R.mipmap.mall_pc_order_all).into(iv_product_icon);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productNum++;
                tv_product_num.setText(productNum+"");
                totalPrice=String.format("%.2f",unitPrice*productNum);
                tv_product_price2.setText("￥"+totalPrice);
                tv_product_price3.setText("￥"+totalPrice);
            }
        });
        btn_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity never drops below 1. At 1 the click still rewrites the labels with
                // the same total.
                if(productNum>1){
                    productNum--;
                }
                tv_product_num.setText(productNum+"");
                totalPrice=String.format("%.2f",unitPrice*productNum);
                tv_product_price2.setText("￥"+totalPrice);
                tv_product_price3.setText("￥"+totalPrice);
            }
        });
    }

    private void initData() {
        loadAddress();
    }

    private void loadAddress() {
        // Reset before the request so that a value left in the static field by an earlier order is
        // not kept when the reply has no address.
        addressId=0;
        ApiClient2.subscribe(this, MallApi.getService().getAddressList(), new ListResponseSubscriber<AddressListResponse>() {
            @Override
            public void onResult(AddressListResponse responseModel, String message, boolean success) {
                super.onResult(responseModel, message, success);
                // Only the first address is used. A null response or an empty list leaves the
                // address label as laid out and addressId 0.
                if (responseModel != null && !responseModel.addresses.isEmpty()) {
                    // Province, city, district and detail are joined with no separator.
                    String address = responseModel.addresses.get(0).provinceName + responseModel.addresses.get(0).cityName+responseModel.addresses.get(0).districtName+responseModel.addresses.get(0).detail;
                    tv_user_address.setText(address);
                    addressId=responseModel.addresses.get(0).id;
                }
            }
        });

    }

    @OnClick({R.id.mall_good_detail_buy,R.id.iv_private_chat_back})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.mall_good_detail_buy:
                FragmentManager fm = getSupportFragmentManager();
                PayModeFragment payMode = new PayModeFragment();
                payMode.show(fm, "payMode");
                break;
            case R.id.iv_private_chat_back:
                // Order type 1 opens the home page before finishing. Any other type just finishes,
                // returning to the screen below.
                if (orderType==1){
                    HomePageAct.start(this);
                    finish();
                }else {
                    finish();
                }
                break;
            default:
                break;

        }
    }


}
