package app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The app's pull-to-refresh container. Callers drive it through the SmartRefreshLayout API
 * (setEnableRefresh, setOnRefreshLoadMoreListener, finishRefresh, ...).
 */
public class KmRefreshLayout extends SmartRefreshLayout {

    public KmRefreshLayout(Context context) {
        super(context);
    }

    public KmRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
