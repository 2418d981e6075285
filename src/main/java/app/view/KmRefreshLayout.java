package app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

/**
 * The app's pull-to-refresh container. Callers drive it through the SmartRefreshLayout API
 * (setEnableRefresh, setOnRefreshLoadMoreListener, finishRefresh, ...). A layout that declares no
 * header gets a KmRefreshHeader2, since finishRefresh ends a refresh only when there is a header.
 */
public class KmRefreshLayout extends SmartRefreshLayout {

    static {
        setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new KmRefreshHeader2(context);
            }
        });
    }

    public KmRefreshLayout(Context context) {
        super(context);
    }

    public KmRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
