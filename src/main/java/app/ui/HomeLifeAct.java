/*
 * Screen titled "家居生活" with a pull-to-refresh layout that fetches nothing: a refresh just ends
 * after 500 ms. The back icon finishes the activity.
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

public class HomeLifeAct extends BaseActivity {
    @BindView(R.id.kl_kmrefre)
    KmRefreshLayout kl;
    @BindView(R.id.chat_user_name)
    TextView chat_user_name;

    @Override
    protected int getLayoutId() {
        return R.layout.atc_home_ke_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are used right after super.onCreate, so they must already be set by the
        // time it returns.
        super.onCreate(savedInstanceState);
        chat_user_name.setText("家居生活");

        //刷新
        kl.setEnableRefresh(true);
        // Load-more is disabled here, so the load-more listener below is not triggered by this
        // setup.
        kl.setEnableLoadMore(false);

        kl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the refresh animation after a 500 ms delay without loading any data.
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

    @OnClick(R.id.iv_private_chat_back)
    void ViewClick(){
        finish();
    }
}
