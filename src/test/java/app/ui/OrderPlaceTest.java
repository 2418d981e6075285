/*
 * Covers buying from a goods page: PlaceOrderAct's quantity and totals, the pay dialog, the card
 * form in PayOnlineAct, and what reaches the backend's order list, which orders() reads back as
 * JSON. The backend starts with 4 orders, so a count of 5 means one order was submitted and 4
 * means none was. The second test runs PayOnlineAct on its own with orderType set for an existing
 * order.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.AppTestCase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jinguanjia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static app.ui.MallHomeScreenTest.open;
import static app.ui.MallHomeScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new purchase from the goods page through PlaceOrderAct, PayModeFragment and
 * PayOnlineAct submits the order (Cart/cart3) and leaves it unpaid.
 */
public class OrderPlaceTest extends AppTestCase {

    @Test
    public void buyChangesQuantityAndSubmitsUnpaidOrder() throws Exception {
        MallSignInTest.signIn(backend);
        final ActMallGoodKe good = Robolectric.buildActivity(ActMallGoodKe.class, ActMallGoodKe.newIntent("2", "")).setup().get();
        waitFor(() -> good.product != null);
        // Buy on goods 2 opens PlaceOrderAct, whose address fills in from a request; hence the
        // wait before reading it.
        tap(good.findViewById(R.id.mall_good_detail_buy));
        final PlaceOrderAct place = (PlaceOrderAct) open(good);
        waitFor(() -> place.tv_user_address.length() > 0);
        assertEquals("广东省广州市天河区体育西路1号", place.tv_user_address.getText().toString());
        assertEquals("折叠雨伞", place.tv_product_name_detail.getText().toString());

        // the quantity stays at 1 or more and the totals follow it
        tap(place.btn_reduce);
        // Reduce at a count of 1 leaves it at 1, so the unit price 39.90 is still the total.
        assertEquals("1 ￥39.90", place.tv_product_num.getText() + " " + place.tv_product_price3.getText());
        tap(place.btn_add);
        tap(place.btn_add);
        // Add, add, reduce takes the count 1→2→3→2, and 2×39.90 = 79.80 shows in both total
        // fields.
        tap(place.btn_reduce);
        assertEquals("2 ￥79.80 ￥79.80", place.tv_product_num.getText() + " " + place.tv_product_price2.getText()
                + " " + place.tv_product_price3.getText());

        // buy shows the pay dialog with the amount; confirming asks to bind a card, then opens the form
        tap(place.mall_buy);
        // The pay dialog is a plain Dialog read through ShadowDialog. Its confirm button leads to
        // an alert asking to bind a card, and that alert's positive button starts PayOnlineAct.
        Dialog payMode = ShadowDialog.getLatestDialog();
        assertEquals("￥79.80", ((TextView) payMode.findViewById(R.id.order_amount)).getText().toString());
        tap(payMode.findViewById(R.id.btn_confirm_pay));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        final PayOnlineAct pay = (PayOnlineAct) open(place);

        pay.et_credit.setText("6222021234567890127");
        pay.et_auth_name.setText("张三");
        pay.et_auth_idcard.setText("440106199001011234");
        pay.et_mobile.setText("13900000001");
        // This card number differs from the accepted one only in its last digit. The form refuses
        // it before any request is made, so the order count stays at 4.
        tap(pay.mall_online_pay);
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        assertEquals(4, orders().size());

        pay.et_credit.setText("6222021234567890128");
        tap(pay.mall_online_pay);
        // The order is created before payment. It stays WAITPAY, with address 1, 2 goods and goods
        // id 2 from the page it was bought on.
        waitFor(() -> orders().size() == 5);
        JsonObject order = orders().get(4).getAsJsonObject();
        assertEquals("WAITPAY", order.get("status").getAsString());
        assertEquals(1, order.get("address_id").getAsInt());
        assertEquals(2, order.get("count_goods_num").getAsInt());
        assertEquals(2, order.getAsJsonArray("goods_list").get(0).getAsJsonObject().get("goods_id").getAsInt());
        // The payment result toast arrives after a delay, so each poll advances the main looper by
        // 3 seconds.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return "支付失败：请检查个人信息是否正确".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void payFormChecksEachFieldAndAnExistingOrderSubmitsNothing() {
        MallSignInTest.signIn(backend);
        // orderType is static. With 2, meaning an existing order, even the case that passes every
        // check submits no new order.
        PlaceOrderAct.orderType = 2;    // as PlaceOrderAct sets it for an order paid from the order list
        PayOnlineAct pay = Robolectric.buildActivity(PayOnlineAct.class).setup().get();
        String[][] cases = {
                {"", "张三", "440106199001011234", "13900000001", "银行卡号不能为空"},
                {"6222021234567890128", "Tom", "440106199001011234", "13900000001", "请输入持卡人姓名"},
                {"6222021234567890128", "张三", "44010619900101123", "13900000001", "输入的身份证号码不合法"},
                {"6222021234567890128", "张三", "440106199001011234", "12900000001", "输入的手机号码不合法"},
                {"6222021234567890128", "张三", "440106199001011234", "13900000001", "支付失败：请检查个人信息是否正确"}};
        // Each case fills all four fields and differs from a valid set in one place: an empty
        // card, a Latin-letter name, a 17-digit ID, or a mobile starting with 12. The last case is
        // valid and reaches the payment result.
        for (String[] c : cases) {
            pay.et_credit.setText(c[0]);
            pay.et_auth_name.setText(c[1]);
            pay.et_auth_idcard.setText(c[2]);
            pay.et_mobile.setText(c[3]);
            tap(pay.mall_online_pay);
            // Idling 3 seconds lets the delayed result toast of the last case appear before it is
            // compared.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // After settling, the backend still holds only its 4 orders.
        settle(300);
        assertEquals(4, orders().size());
    }

    /**
     * Parses the backend's current orders as a JSON array, in the order the backend keeps them.
     */
    JsonArray orders() {
        return new JsonParser().parse(backend.state("orders")).getAsJsonArray();
    }
}
