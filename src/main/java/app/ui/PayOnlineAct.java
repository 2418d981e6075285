/*
 * Collects a card number, holder name, ID number and mobile number, checks each field first for
 * emptiness and then for format, and then pays. Only when PlaceOrderAct's static orderType is 1
 * does it submit an order through MallApi, using the address, goods and quantity stored on
 * PlaceOrderAct. Otherwise, and also when that request fails, it shows a loading indicator for
 * three seconds and then a failure toast. The validators are static and do not touch activity
 * state.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiClient2;
import app.api.MallApi;
import app.api.NetworkSubscriber;
import app.base.BaseActivity;
import app.model.ApiResponse;

import butterknife.BindView;
import butterknife.OnClick;

import com.jinguanjia.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayOnlineAct extends BaseActivity {
  @BindView(R.id.tv_back_order)
  TextView tv_back_order;

  @BindView(R.id.mall_online_pay)
  TextView mall_online_pay;

  @BindView(R.id.et_credit)
  EditText et_credit;

  @BindView(R.id.et_auth_name)
  EditText et_auth_name;

  @BindView(R.id.et_auth_idcard)
  EditText et_auth_idcard;

  @BindView(R.id.et_mobile)
  EditText et_mobile;
  @Override
  protected int getLayoutId() {
    return R.layout.act_pay_online;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @OnClick({R.id.tv_back_order})
  public void goBack() {
    finish();
  }

  @OnClick({R.id.mall_online_pay})
  public void payOnline() {
    // All four emptiness checks run before any format check, so an empty field is reported before
    // any format error.
    if (TextUtils.isEmpty(et_credit.getText().toString())) {
      showToast("银行卡号不能为空");
      return;
    }
    if (TextUtils.isEmpty(et_auth_name.getText().toString())) {
      showToast("持卡人姓名不能为空");
      return;
    }
    if (TextUtils.isEmpty(et_auth_idcard.getText().toString())) {
      showToast("身份证号码不能为空");
      return;
    }
    if (TextUtils.isEmpty(et_mobile.getText().toString())) {
      showToast("手机号码不能为空");
      return;
    }

    // isValidBankCard needs a non-empty number, because it takes a substring ending one character
    // before the last. The emptiness check above guarantees this.
    if (!isValidBankCard(et_credit.getText().toString())) {
      showToast("请输入正确的银行卡号");
      return;
    }
    if (!isValidName(et_auth_name.getText().toString())) {
      showToast("请输入持卡人姓名");
      return;
    }
    if (!isValidIdCard(et_auth_idcard.getText().toString())) {
      showToast("输入的身份证号码不合法");
      return;
    }
    if (!isValidMobile(et_mobile.getText().toString())) {
      showToast("输入的手机号码不合法");
      return;
    }

    // Only orderType 1 sends a request. Any other value waits 3000 ms and reports failure without
    // contacting the server.
    if(PlaceOrderAct.orderType == 1) {
      getHelper().showLoading("正在支付...");
      submitOrder(PlaceOrderAct.addressId, PlaceOrderAct.goodsId, PlaceOrderAct.productNum);
    } else {
      getHelper().showLoading("正在支付...");
      new Handler().postDelayed(new Runnable(){
        @Override
        public void run() {
          getHelper().dismissLoading();
          showToast("支付失败：请检查个人信息是否正确");
        }
      }, 3000);
    }
  }

  private void submitOrder(int addressId, int goodsId, int productNum) {
    // updateCart is called with the action strings "submit_order" and "buy_now". Only onFailure is
    // overridden: the base handling runs first, then the loading indicator is dismissed and the
    // failure toast shown after 3000 ms.
    ApiClient2.subscribe(this, MallApi.getService().updateCart(addressId, "submit_order", "buy_now", goodsId, productNum)
      , new NetworkSubscriber<ApiResponse>() {
      @Override
      public void onFailure(ApiResponse data, String msg) {
        super.onFailure(data, msg);
        new Handler().postDelayed(new Runnable(){
          @Override
          public void run() {
            getHelper().dismissLoading();
            showToast("支付失败：请检查个人信息是否正确");
          }
        }, 3000);
      }
    });
  } 

  /**
   * 验证银行卡合法性
   * @param cardId 银行卡号码
   * @return boolean true有效/false无效
   */
  public static boolean isValidBankCard(String cardId) {
    // Example: for 79927398713, the first ten digits give check digit 3, which equals the last
    // digit, so the number passes.
    char bit = calcLuhnCheckDigit(cardId.substring(0, cardId.length() - 1));
    // 'N' means the digits before the last were empty or not all digits.
    if (bit == 'N') {
      return false;
    }
    return cardId.charAt(cardId.length() - 1) == bit;
  }

  /**
   * 处理银行卡号码
   * @param numStr 银行卡号码
   * @return char 校验位，输入无效时为'N'
   */
  public static char calcLuhnCheckDigit(String numStr) {
    if (numStr == null || numStr.trim().length() == 0 || !numStr.matches("\\d+")) {
      return 'N';
    }
    char[] numbers = numStr.trim().toCharArray();
    int result = 0;
    boolean flag = true;
    // Walks the digits right to left and doubles every other one, starting with the rightmost. A
    // two-digit product is replaced by its digit sum, e.g. 8 becomes 16, which becomes 7.
    for (int i = numbers.length - 1; i >= 0; i--) {
      int number = numbers[i] - '0';
      if (flag) {
        number = number * 2;
        int div = number / 10;
        number = number % 10;
        number += div;
      }
      flag = !flag;
      result += number;
    }
    // The check digit brings the total up to a multiple of 10. A total of 67 gives 3, and a total
    // already ending in 0 gives '0'.
    int check = result % 10;
    if (check == 0) {
      return '0';
    } else {
      return (char) ('0' + (10 - check));
    }
  }

  /**
   * 验证输入的手机号码是否合法
   */
  public static boolean isValidMobile(String mobiles) {    
      // Matches 11-digit numbers starting with 13 and any third digit, 15 and any third digit but
      // 4, or 18 and a third digit of 0, 3 or 5 to 9. For example, 13812345678 matches and
      // 15412345678 does not.
      Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,3,5-9]))\\d{8}$");     
      Matcher m = p.matcher(mobiles);     
      return m.matches();    
  }

  /**
   * 验证输入的身份证号码是否合法
   * @param idCard 身份证号码
   * @return boolean true合法/false不合法
   */
  public static boolean isValidIdCard(String idCard) {
    // Upper-casing lets a lower-case x in the last position pass. Only the shape is checked: 15
    // digits, or 17 digits followed by a digit or X, with no check-digit calculation.
    idCard = idCard.toUpperCase();
    return idCard.matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
  }

  /**
   * 验证输入名字的合法
   * @param name 姓名
   * @return boolean true合法/false不合法
   */
  public static boolean isValidName(String name) {
      // A name containing a middle dot (U+00B7) or a bullet (U+2022) must be two runs of
      // characters in U+4E00 to U+9FA5 joined by exactly one such mark. Otherwise the whole name
      // must be such characters, so spaces, Latin letters and ideographs outside that range are
      // rejected.
      boolean result = true;
      /*[\u4e00-\u9fa5]：表示unicode编码中汉字已编码部分，扩展汉字在\u3400-\u4db5之间 */
      if (name.contains("·") || name.contains("•")) {
          if (!name.matches("^[\\u4e00-\\u9fa5]+[\u00b7\u2022][\\u4e00-\\u9fa5]+$")) {
              result = false;
          }
      } else {
          if (!name.matches("^[\\u4e00-\\u9fa5]+$")) {
              result = false;
          }
      }
      return result;
  }


}
