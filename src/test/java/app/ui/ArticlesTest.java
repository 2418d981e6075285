/*
 * Drives FmArticles in ActArticles for channel 1. The first page gives three articles, a load-more
 * adds the fourth, and a load-more past the end shows "暂无数据" and leaves the list alone. Pulling
 * down reloads from page one, and a tap opens an article's detail page.
 */
package app.ui;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import app.AppTestCase;
import app.model.ArticleInfo;
import app.recycler.SimpleRecyclerAdapter;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The article list FmArticles in its host ActArticles, over article/index/article_list (3 articles a page, 4 in channel 1). */
public class ArticlesTest extends AppTestCase {

    @Test
    public void pagesThroughArticlesAndOpensOne() throws Exception {
        ActArticles host = Robolectric.buildActivity(ActArticles.class, ActArticles.newIntent(1)).setup().get();
        final FmArticles fm = (FmArticles) host.getSupportFragmentManager().getFragments().get(0);
        // Raw cast: the adapter's type parameter cannot be checked at run time.
        final SimpleRecyclerAdapter<ArticleInfo> adapter = (SimpleRecyclerAdapter) fm.vList.getAdapter();
        waitFor(() -> adapter.getData().size() == 3);
        // SmartRefreshLayout has no getter for this listener, so it is read from the private field
        // and called directly, without scrolling.
        Field f = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        f.setAccessible(true);
        OnRefreshLoadMoreListener listener = (OnRefreshLoadMoreListener) f.get(fm.vRefresh);

        listener.onLoadMore(fm.vRefresh);
        waitFor(() -> adapter.getData().size() == 4);
        assertEquals("养卡的三个误区", adapter.getData().get(3).title);
        // past the last page: the list's own notice, and the list stays
        listener.onLoadMore(fm.vRefresh);
        // currentPage moves on to 3 even though that page comes back empty, while the data stays
        // at four.
        waitFor(() -> fm.currentPage == 3);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(4, adapter.getData().size());
        // pulling down starts again from the first page, and so does a second pull once the first has closed
        for (int pull = 0; pull < 2; pull++) {
            // Clearing the list first makes the size-3 wait prove a fresh load, not the old rows.
            adapter.setNewData(null);
            fm.vRefresh.autoRefresh();
            waitFor(() -> {
                // Idling inside the poll lets the refresh animation frames run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // State None means the header has closed; a second autoRefresh before then would
                // not start a new pull.
                return adapter.getData().size() == 3 && fm.vRefresh.getState() == RefreshState.None;
            });
            assertEquals(0, fm.vList.getTranslationY(), 0);
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = fm.vList;
        // The second visible row is the second article, whose detail link ends in id=2.
        list.getChildAt(1).performClick();
        String url = shadowOf(host).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.endsWith("/newDetail?id=2"));
    }
}
