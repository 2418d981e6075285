package app.view;

import android.support.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Base for the refresh and load-more callbacks of a KmRefreshLayout. Subclasses override what they
 * handle and call super first.
 */
public class RefreshLoadListener implements OnRefreshLoadMoreListener {

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    /**
     * While isLoadMoreEnabled is false the footer is closed at once, so a load-more never stays
     * open waiting for data.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (!isLoadMoreEnabled()) {
            refreshLayout.finishLoadMore();
        }
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }
}
