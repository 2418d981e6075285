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
 * A screen titled "家居生活" with a refresh layout. Neither callback makes a request; each only passes
 * 500 back to the layout object it receives.
 */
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
        super.onCreate(savedInstanceState);
        chat_user_name.setText("家居生活");

        //刷新
        kl.a(true);
        kl.b(false);

        kl.a(new c_2() {
            @Override
            public void a_(j j) {
                j.f(500);
            }
        });

        kl.a(new a_2() {
            @Override
            public void a(j j) {
                j.e(500);
            }
        });
    }

    @OnClick(R.id.iv_private_chat_back)
    void ViewClick(){
        finish();
    }
}
