package app.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.AppTestCase;
import app.view.KmRefreshLayout;

import com.google.gson.JsonParser;
import com.jinguanjia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static app.ui.MallHomeScreenTest.loadMore;
import static app.ui.MallHomeScreenTest.next;
import static app.ui.MallHomeScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * OrderListAct's tabs list the signed-in user's orders by status; cancel and pay act on
 * the row they are tapped on.
 */
@Config(qualifiers = "h1200dp")
public class OrderListTest extends AppTestCase {

    @Test
    public void tabsListOrdersAndRowsCancelAndPay() throws Exception {
        MallSignInTest.signIn(backend);
        final OrderListAct act = Robolectric.buildActivity(OrderListAct.class,
                new Intent().putExtra("order", 1)).setup().get();
        RecyclerView waitPay = rows(act, WaitPayFragment.class, 2);
        assertTrue(texts(act), texts(act).startsWith("订单号：M202405010001\n待支付\n保温杯\n￥59.00\n"));
        // pay on the second row hands on that row's goods
        tap(waitPay.getChildAt(1).findViewById(R.id.btn_pay));
        assertEquals(4, next(act, PlaceOrderAct.class).getIntExtra("goodsId", 0));

        // all orders, newest first; pay on the wait-pay row hands its goods to PlaceOrderAct
        tap(act.tv_all);
        RecyclerView all = rows(act, AllOrderFragment.class, 4);
        String texts = texts(act);
        assertTrue(texts, texts.indexOf("M202405030003\n已完成") < texts.indexOf("M202405020002\n待发货")
                && texts.indexOf("M202405020002\n待发货") < texts.indexOf("M202405010001\n待支付"));
        assertTrue("only the wait-pay rows can be paid", texts.indexOf("付款\n取消订单") > texts.indexOf("M202405010001"));
        tap(all.getChildAt(2).findViewById(R.id.btn_pay));
        Intent pay = next(act, PlaceOrderAct.class);
        assertEquals(1, pay.getIntExtra("goodsId", 0));
        assertEquals(2, pay.getIntExtra("orderType", 0));
        PlaceOrderAct place = Robolectric.buildActivity(PlaceOrderAct.class, pay).setup().get();
        assertEquals("保温杯 ￥59.00 1", place.tv_product_name_detail.getText() + " " + place.tv_product_price.getText()
                + " " + place.tv_product_num.getText());

        // loading more asks for the next page, which has no more orders
        tap(act.tv_waitSend);
        rows(act, WaitSendFragment.class, 1);
        assertTrue(texts(act).startsWith("订单号：M202405020002\n待发货\n折叠雨伞\n"));
        loadMore(refresh(act, WaitSendFragment.class));
        rows(act, WaitSendFragment.class, 1);
        tap(act.tv_finishPay);
        rows(act, FinishOrderFragment.class, 1);
        assertTrue(texts(act).startsWith("订单号：M202405030003\n已完成\n纯棉毛巾\n"));
        loadMore(refresh(act, FinishOrderFragment.class));
        rows(act, FinishOrderFragment.class, 1);

        // cancel takes the row's wait-pay order away, here and in the backend
        tap(act.tv_waitPay);
        tap(waitPay.getChildAt(1).findViewById(R.id.btn_cancel));
        waitFor(() -> "CANCEL".equals(new JsonParser().parse(backend.state("orders")).getAsJsonArray()
                .get(0).getAsJsonObject().get("status").getAsString()));
        waitFor(() -> "取消成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        rows(act, WaitPayFragment.class, 1);
        tap(waitPay.getChildAt(0).findViewById(R.id.btn_cancel));
        waitFor(() -> "暂无订单记录\n".equals(texts(act)));
        tap(act.tv_payCancel);
        rows(act, CancelOrderFragment.class, 2);
        assertTrue(texts(act).startsWith("订单号：M202405010001\n已取消\n保温杯\n"));
        // a pull-down that gets no answer leaves no stale rows
        backend.stop();
        refresh(act, CancelOrderFragment.class).autoRefresh();
        rows(act, CancelOrderFragment.class, 0);
    }

    /** Waits until the tab's fragment shows n rows, and still holds n a moment later; returns its list. */
    static RecyclerView rows(OrderListAct act, Class<?> tab, int n) {
        final View view = act.getSupportFragmentManager().findFragmentByTag(tab.getName()).getView();
        final RecyclerView list = (RecyclerView) view.findViewById(R.id.recyclerView_all);
        waitFor(() -> view.getVisibility() == View.VISIBLE && list.getChildCount() == n);
        settle(200);
        assertEquals(n, list.getAdapter().getItemCount());
        return list;
    }

    static KmRefreshLayout refresh(OrderListAct act, Class<?> tab) {
        return (KmRefreshLayout) act.getSupportFragmentManager().findFragmentByTag(tab.getName()).getView().findViewById(R.id.refresh_all);
    }

    static String texts(OrderListAct act) {
        return visibleTexts(act.info_request_fragment);
    }
}
