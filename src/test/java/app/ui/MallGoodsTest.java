/*
 * Drives the mall home fragment, the goods pages its lists open and the buy list kept by
 * ItemCounter, through Robolectric against the backend. Each test first signs in with
 * MallSignInTest.signIn. Taps go through MallHomeScreenTest.tap, and open starts whatever activity
 * the last tap asked for. The buy list test clears ItemCounter.badgeEntries at its start and end
 * because that list is static and outlives any one activity.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.AppTestCase;
import app.adapter.ItemCounter;
import app.model.PriceGoods;

import com.google.gson.Gson;
import com.jinguanjia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static app.ui.MallHomeScreenTest.open;
import static app.ui.MallHomeScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods pages over Goods/goodsInfo and index/goods_detail opened from MallF1Home
 * (index/index) in its host ActMallHome, and the buy list over ItemCounter.
 */
@Config(qualifiers = "h1500dp")
public class MallGoodsTest extends AppTestCase {

    @Test
    public void homeSectionsOpenTheirGoodsPages() throws Exception {
        MallSignInTest.signIn(backend);
        ActMallHome host = Robolectric.buildActivity(ActMallHome.class).setup().get();
        final MallF1Home home = (MallF1Home) host.getSupportFragmentManager().getFragments().get(0);
        // homeData is set once the home request answers; waiting for it and then settling 100 ms
        // lets the lists bind their rows before their texts are read.
        waitFor(() -> home.homeData != null);
        settle(100);
        String texts = visibleTexts(home.getView());
        // visibleTexts joins shown texts with newlines, so a name and the line under it match as
        // one string, as with the tea set and its description.
        for (String shown : new String[]{"保温杯", "折叠雨伞", "护眼台灯", "功夫茶具套装\n整套十二件", "蓝牙耳机", "紫砂壶", "充电宝"}) {
            assertTrue(texts, texts.contains(shown));
        }

        // a channel goods opens the mall goods page (Goods/goodsInfo)
        RecyclerView channel = (RecyclerView) home.getView().findViewById(R.id.mall_f1_h2_list);
        tap(channel.getChildAt(0));
        // The tap only records the intent; open builds and sets up the activity it names.
        final ActMallGoodKe goodKe = (ActMallGoodKe) open(host);
        waitFor(() -> goodKe.product != null);
        MallF9GoodKe fKe = goodKe.goodFragment;
        // texts concatenates each view's visible text, so name, price, second price and the 300 in
        // vWeight each end with a newline.
        assertEquals("保温杯\n¥59.00\n¥99.00\n300\n", texts(fKe.vName, fKe.vPrice, fKe.vPrice2, fKe.vWeight));

        // a hot goods opens the shop goods page (index/goods_detail) with its description
        RecyclerView hot = (RecyclerView) home.getView().findViewById(R.id.mall_f1_h3_list);
        tap(hot.getChildAt(0));
        final ActMallGood good = (ActMallGood) open(host);
        // There is no product field to poll on this page, so the name view filling in marks that
        // the load has finished.
        waitFor(() -> good.goodFragment.vName.length() > 0);
        MallF9Good f = good.goodFragment;
        assertEquals("功夫茶具套装\n¥128.00\n¥168.00\n1500\n", texts(f.vName, f.vPrice, f.vPrice2, f.vWeight));
        // The description reaches the detail web view through loadDataWithBaseURL, which the
        // shadow records.
        assertEquals("整套十二件", shadowOf(good.detailFragment.vWeb).getLastLoadDataWithBaseURL().data);

        // goods the backend does not know: the page says so
        Robolectric.buildActivity(ActMallGoodKe.class, ActMallGoodKe.newIntent("99", "")).setup();
        // The backend does not know goods id 99, and only a toast shows the outcome, so the test
        // polls the latest toast.
        waitFor(() -> "商品不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Concatenates the visible texts of the views in the order given.
     */
    static String texts(View... views) {
        StringBuilder sb = new StringBuilder();
        for (View v : views) sb.append(visibleTexts(v));
        return sb.toString();
    }

    @Test
    public void buyListShowsEntriesAndRedraws() {
        MallSignInTest.signIn(backend);
        Gson gson = new Gson();
        // badgeEntries is static, so entries left by another test would change the counts and
        // totals below.
        ItemCounter.badgeEntries.clear();
        ItemCounter.updateCount(gson.fromJson("{gid:'g1',name:'功夫茶具套装',price:'128.00'}", PriceGoods.class), 2, false);
        // recreated, the list is there once
        final ActMallBuyList act = Robolectric.buildActivity(ActMallBuyList.class).setup().recreate().get();
        assertEquals(1, act.getSupportFragmentManager().getFragments().size());
        settle(100);
        String texts = visibleTexts(act.getWindow().getDecorView());
        // One entry with a count of 2 at 128.00 gives 2 items and a total of 256.00.
        assertTrue(texts, texts.contains("功夫茶具套装\n¥128.00\n-\n2\n+\n") && texts.contains("已选2件，合计：¥256.00"));

        // another entry arrives with BUY_LIST_CHANGE; plus on a row and unchecking a row redraw the total
        ItemCounter.updateCount(gson.fromJson("{gid:'g3',name:'蓝牙耳机',price:'99.00'}", PriceGoods.class), 1, false);
        // updateCount alone does not redraw the open list; the broadcast does. The total becomes
        // 2×128.00 + 1×99.00 = 355.00 over 3 items.
        ItemCounter.sendBuyListChanged(act);
        settle(100);
        assertTrue(visibleTexts(act.getWindow().getDecorView()).contains("已选3件，合计：¥355.00"));
        RecyclerView list = (RecyclerView) act.findViewById(R.id.mall_buy_list);
        // Row 1 holds the earphones added second, and plus raises their count to 2. Unchecking row
        // 0 drops the tea set from the total, leaving 2×99.00 = 198.00.
        tap(list.getChildAt(1).findViewById(R.id.mall_item_buy_plus));
        tap(list.getChildAt(0).findViewById(R.id.mall_item_buy_check));
        texts = visibleTexts(act.getWindow().getDecorView());
        assertTrue(texts, texts.contains("蓝牙耳机\n¥99.00\n-\n2\n+\n") && texts.contains("已选2件，合计：¥198.00"));

        // minus down to zero takes the entry off the list
        tap(list.getChildAt(1).findViewById(R.id.mall_item_buy_minus));
        tap(list.getChildAt(1).findViewById(R.id.mall_item_buy_minus));
        texts = visibleTexts(act.getWindow().getDecorView());
        assertTrue(texts, !texts.contains("蓝牙耳机") && texts.contains("已选0件，合计：¥0.00"));
        ItemCounter.badgeEntries.clear();
    }
}
