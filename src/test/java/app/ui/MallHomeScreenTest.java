package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import app.AppTestCase;

import com.jinguanjia.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mall home HomePageAct shows the signed-in user, city, address and both goods lists
 * from the backend, and its tiles open their screens.
 */
public class MallHomeScreenTest extends AppTestCase {

    @Test
    public void homeShowsUserAndGoodsAndTilesOpenScreens() throws Exception {
        MallSignInTest.signIn(backend);
        HomePageAct.launched = false;
        final HomePageAct home = Robolectric.buildActivity(HomePageAct.class).setup().get();
        waitFor(() -> home.recyclerview_mores.getChildCount() == 4 && home.recyclerview_zero.getChildCount() == 2
                && home.user_address.length() > 0 && home.tv_location.length() > 0);
        String texts = visibleTexts(home.getWindow().getDecorView());
        assertTrue(texts, texts.contains("广州市\n"));
        assertTrue(texts, texts.contains("小王\n13900000001\n广东省广州市天河区体育西路1号\n"));
        for (String name : new String[]{"保温杯", "折叠雨伞", "纯棉毛巾", "护眼台灯", "洗手液试用装", "牙刷体验装"}) {
            assertTrue(texts, texts.contains(name));
        }
        // loading more adds page 2 (one goods) once
        loadMore(home.refresh_home);
        waitFor(() -> home.recyclerview_mores.getChildCount() == 5);
        settle(200);
        assertEquals(5, home.recyclerview_mores.getAdapter().getItemCount());

        // a goods tap opens its goods page: more goods row 4 is goods 5, zero-price row 1 goods 7
        tap(home.recyclerview_mores.getChildAt(4).findViewById(R.id.rl_item_mores));
        assertEquals("5", next(home, ActMallGoodKe.class).getStringExtra("id"));
        tap(home.recyclerview_zero.getChildAt(1).findViewById(R.id.rl_zero1));
        assertEquals("7", next(home, ActMallGoodKe.class).getStringExtra("id"));

        // the order tiles open OrderListAct on tabs 1..4
        int[] orderTiles = {R.id.rl_01, R.id.rl_02, R.id.rl_03, R.id.rl_04};
        for (int i = 0; i < 4; i++) {
            tap(home.findViewById(orderTiles[i]));
            assertEquals(i + 1, next(home, OrderListAct.class).getIntExtra("order", 0));
        }

        // the other tiles open screens that show what they were given
        int[] tiles = {R.id.rl_homeLive, R.id.rl_beauty, R.id.rl_dailyUse, R.id.civ_icon};
        String[] shown = {"家居生活", "美容美妆", "生活用品", "小王\n手机号\n13900000001"};
        for (int i = 0; i < tiles.length; i++) {
            tap(home.findViewById(tiles[i]));
            assertTrue(shown[i], visibleTexts(open(home).getWindow().getDecorView()).contains(shown[i]));
        }
        // Enter opens the search, and so does the soft keyboard's search key (no key event)
        home.et_search.setText("雨伞");
        home.et_search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        next(home, SearchProductAct.class);
        home.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchProductAct search = (SearchProductAct) open(home);
        assertEquals("雨伞", search.et_search.getText().toString());
    }

    /** Calls the list's load-more listener, as pulling up at its end does. */
    static void loadMore(SmartRefreshLayout layout) throws Exception {
        Field f = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        f.setAccessible(true);
        ((OnLoadMoreListener) f.get(layout)).onLoadMore(layout);
    }

    /** Taps a view; ButterKnife's click listeners take one tap a frame. */
    static void tap(View view) {
        view.performClick();
        settle(0);
    }

    static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity the last tap asked for. */
    static Activity open(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
