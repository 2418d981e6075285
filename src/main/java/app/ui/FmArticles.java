/*
 * Shows a paged list of articles for one channel. onLazyLoad sets up pull-to-refresh and a
 * clickable row adapter, shows the loading indicator and fetches page 0. loadPage sends the
 * request through ApiClient2, then either replaces the adapter data or appends to it. currentPage
 * is shared state taken from each server reply and is used to pick the next page. channelId is
 * sent with every request, so setChannelId must run before the first load, or the field's default
 * 0 is sent.
 */
package app.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.api.ApiClient2;
import app.api.MainApi;
import app.api.ResponseSubscriber;
import app.base.BaseGpsFragment;
import app.model.ArticleInfo;
import app.recycler.ClickableRecyclerAdapter;
import app.recycler.ItemViewHolder;
import app.recycler.SimpleRecyclerAdapter;
import app.view.KmRecyclerView;
import app.view.KmRefreshLayout;
import app.view.RefreshLoadListener;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.jinguanjia.R;

import java.util.List;

/**
 * 资讯，文章列表项
 */

public class FmArticles extends BaseGpsFragment {

    @BindView(R.id.articles_refresh)
    KmRefreshLayout vRefresh;
    @BindView(R.id.articles_list)
    KmRecyclerView  vList;

    /**
     * Holds the page number from the last non-null reply; a load-more asks for this value plus
     * one.
     */
    public int currentPage;
    int channelId;

public void setChannelId(int channelId){
    this.channelId = channelId;
}

    @Override
    public int getLayoutId() {
        return R.layout.fg_articles;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onLazyLoad() {
        vRefresh.setEnableRefresh(true);
        // Load-more is switched off on the layout, so the list is filled by refreshes, which
        // always reload page 0.
        vRefresh.setEnableLoadMore(false);
        vRefresh.setOnRefreshLoadMoreListener(new RefreshLoadListener() {
            @Override
            public void onRefresh(RefreshLayout ll) {
                super.onRefresh(ll);
                loadPage(0);
            }

            @Override
            public void onLoadMore(RefreshLayout ll) {
                super.onLoadMore(ll);
                loadPage(currentPage + 1);
            }

            @Override
            public boolean isLoadMoreEnabled() {
                return false;
            }
        });
        vList.setAdapter(new ClickableRecyclerAdapter<ArticleInfo>(R.layout.item_articles) {

            @Override
            protected void convertItem(ItemViewHolder vh, ArticleInfo item) {
                // Each row holds a nested image list. Its adapter is created only the first time a
                // row view is bound; when the view holder is rebound for another article, only the
                // data is swapped.
                RecyclerView vImages = (RecyclerView) vh.getView(R.id.item_articles_images);
                SimpleRecyclerAdapter<String> adapter = (SimpleRecyclerAdapter) vImages.getAdapter();
                if (adapter == null) {
                    adapter = new SimpleRecyclerAdapter<String>(R.layout.item_image) {
                        // 最多显示3张图片
                        @Override
                        public int getDataCount() {
                            int count = super.getDataCount();
                            // 5 image URLs give a count of 3, so only the first three are bound; 2
                            // URLs give 2.
                            if (count > 3) {
                                count = 3;
                            }
                            return count;
                        }

                        @Override
                        protected void convertItem(ItemViewHolder vh, String item) {
                            vh.setImage(R.id.item_image, item, R.drawable.dft_item);
                        }
                    };
                    vImages.setAdapter(adapter);
                }
                adapter.setNewData(item.images);
                vh.setText(R.id.item_articles_title, item.title);
                vh.setText(R.id.item_articles_date, item.time);
            }

            @Override
            public void onClick(View v, int position) {
                ArticleInfo ai = getItem(position);
                // For a null item, string concatenation puts the text "null" into the id parameter
                // instead of throwing.
                String articleId = ai == null ? null : ai.articleId;
                FmArticles.this.startActivity(ActWeb.newIntent(MainApi.buildUrl("newDetail?id=" + articleId)));
            }
        });
        // The indicator shown here is dismissed in onResult when the reply arrives.
        getHelper().showLoading(null);
        loadPage(0);
    }

    void loadPage(final int page) {
        // Pages 0 and 1 both count as a fresh load that replaces the list; only page 2 and above
        // append. For example, a reply with currentPage 1 makes the next load-more ask for page 2,
        // which appends.
        final boolean isLoadMore = page > 1;//分页不刷新，默认刷新第一页
        ApiClient2.subscribe(this, MainApi.getService().listArticles(channelId, page),
                new ResponseSubscriber<ArticleInfo.ArticleListResponse>() {
                    @Override
                    public void onResult(ArticleInfo.ArticleListResponse data,
                                         String msg, boolean success) {
                        // The loading indicator and both the refresh and load-more animations are
                        // stopped on every reply, whichever one started the request.
                        getHelper().dismissLoading();
                        vRefresh.finishRefresh();
                        vRefresh.finishLoadMore();
                        List<ArticleInfo> items = null;
                        if (data != null) {
                            items = data.data;//列表项
                            // The next load-more asks for data.currentPage + 1. On a null reply,
                            // currentPage keeps its old value.
                            currentPage = data.currentPage;//数据的页数
                        }
                        // The cast assumes the ClickableRecyclerAdapter set in onLazyLoad is a
                        // SimpleRecyclerAdapter.
                        SimpleRecyclerAdapter<ArticleInfo> adapter = (SimpleRecyclerAdapter) vList.getAdapter();
                        if (items == null || items.isEmpty()) {
                            // An empty or missing list shows the server message, or "暂无数据" if
                            // there is none. A load-more then leaves the shown list as it is. A
                            // first page still passes the empty result to setNewData.
                            showToast(TextUtils.isEmpty(msg) ? "暂无数据" : msg);
                            if (isLoadMore) {
                                return;
                            }
                        }else {
                            if (isLoadMore) {//分页加载数据
                                // The rows already shown go in front of the new page, in server
                                // order: 20 shown plus 20 fetched gives 40. This changes data.data
                                // in place.
                                items.addAll(0, adapter.getData());
                            }
                        }
                        adapter.setNewData(items);

                    }
                });
    }
}
