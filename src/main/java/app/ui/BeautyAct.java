/*
 * Shows a titled list screen whose refresh layout only plays the pull-down animation, and closes
 * when the back icon is tapped. The fields are used right after super.onCreate returns, so the
 * base class must have set the layout from getLayoutId and bound the views by then.
 */
package app.ui;

import android.os.Bundle;
import android.widget.TextView;

import app.base.BaseActivity;
import app.view.KmRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jinguanjia.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class BeautyAct extends BaseActivity {
    @BindView(R.id.chat_user_name)
    TextView chat_user_name;
    @BindView(R.id.kl_kmrefre)
    KmRefreshLayout kl;

    @Override
    protected int getLayoutId() {
        return R.layout.atc_home_ke_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chat_user_name.setText("美容美妆");
        kl.setEnableRefresh(true);
        // Load-more is switched off, so of the two listeners below only the refresh one can fire.
        kl.setEnableLoadMore(false);
        kl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // No data is requested here; the spinner simply closes after 500 ms.
                refreshLayout.finishRefresh(500);
            }
        });
        kl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(500);
            }
        });
    }

    /**
     * The back icon in the shared layout ends this activity.
     */
    @OnClick({R.id.iv_private_chat_back})
    void ViewClick() {
        finish();
    }
}
