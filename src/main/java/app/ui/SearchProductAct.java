/*
 * Search screen. It fills the search box from the search extra and lets the user pull down to
 * refresh, and one click method handles both the search icon and the back icon. A refresh runs no
 * query: the listener only ends the animation after 500 ms. The search icon shows a hint toast.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.base.BaseActivity;
import app.view.KmRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jinguanjia.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SearchProductAct extends BaseActivity {
    @BindView(R.id.refresh_search)
    KmRefreshLayout refresh_search;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_search_icon)
    ImageView iv_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
    }

    private void initViews() {
        //上拉加载下拉刷新
        refresh_search.setEnableRefresh(true);//是否启用下拉刷新功能
        // Load-more is switched off, so the load-more listener below runs only if something else
        // enables it.
        refresh_search.setEnableLoadMore(false);
        refresh_search.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh_search.finishRefresh(500);
            }
        });
        refresh_search.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refresh_search.finishRefresh(500);
            }
        });
        //搜索框初值设定
        Bundle bundle=getIntent().getExtras();
        // getExtras returns null when the intent carries no extras. A missing search key puts null
        // into the box, which shows it empty.
        String product_name=(String)bundle.get("search");
        et_search.setText(product_name);
    }
    @OnClick({R.id.iv_search_icon,R.id.iv_private_chat_back})
    public void ViewClick(View v){
        switch (v.getId()){
            case R.id.iv_search_icon:
                showToast("搜一下您想要的商品");
                break;
            case R.id.iv_private_chat_back:
                finish();
                break;
            default:
                break;
        }
    }
}
