package app.ui;

import android.os.Bundle;
import android.widget.TextView;

import app.base.BaseActivity;
import app.view.KmRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.d.a.a.a.j;
import com.d.a.a.g.a_2;
import com.d.a.a.g.c_2;
import com.jinguanjia.R;

/**
 * Category screen with a fixed title; both refresh callbacks only hand 500 back to the layout and
 * load no data.
 */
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
        // Views used below are @BindView fields, so they must be bound by the time this returns.
        super.onCreate(savedInstanceState);
        chat_user_name.setText("美容美妆");
        kl.a(true);
        kl.b(false);
        kl.a(new c_2() {
            @Override
            public void a_(j refreshLayout) {
                refreshLayout.f(500);
            }
        });
        kl.a(new a_2() {
            @Override
            public void a(j refreshLayout) {
                refreshLayout.e(500);
            }
        });
    }

    /**
     * The back arrow closes this screen.
     */
    @OnClick({R.id.iv_private_chat_back})
    void ViewClick() {
        finish();
    }
}
