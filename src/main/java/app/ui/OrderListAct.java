/*
 * Hosts a row of six tab labels, each paired with an underline view, above a single fragment
 * container. On creation the int extra "order" picks the starting tab. Label clicks and the back
 * view are routed through viewClick. Each tab switch calls selectTab to recolour the labels and
 * show one underline, and showFragment to add that tab's fragment on first use and hide every
 * other fragment. Earlier fragments therefore stay in the fragment manager rather than being
 * replaced.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.base.BaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.jinguanjia.R;

import java.util.List;

public class OrderListAct extends BaseActivity {
    @BindView(R.id.info_request_fragment)
    FrameLayout info_request_fragment;

    @BindView(R.id.tv_all)
    TextView tv_all;

    @BindView(R.id.tv_waitPay)
    TextView tv_waitPay;

    @BindView(R.id.tv_waitSend)
    TextView tv_waitSend;

    @BindView(R.id.tv_waitGet)
    TextView tv_waitGet;

    @BindView(R.id.tv_finishPay)
    TextView tv_finishPay;

    @BindView(R.id.tv_payCancel)
    TextView tv_payCancel;

    @BindView(R.id.view1)
    View viewLine1;

    @BindView(R.id.view2)
    View viewLine2;

    @BindView(R.id.view3)
    View viewLine3;

    @BindView(R.id.view4)
    View viewLine4;

    @BindView(R.id.view5)
    View viewLine5;

    @BindView(R.id.view6)
    View viewLine6;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selectTabFromIntent();
    }

    /**
     * The activity must be started with extras holding an int under "order", since both the extras
     * bundle and the unboxed value are used without a null check. Values 1 to 3 select the
     * waitPay, waitSend and waitGet tabs, and 4 selects all. Any other value leaves no tab
     * highlighted and no fragment shown.
     */
    private void selectTabFromIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        int order_type = (int) bundle.get("order");
        switch (order_type) {
            case 1:
                selectTab(tv_waitPay, viewLine2);
                showFragment(WaitPayFragment.class.getName());
                break;
            case 2:
                selectTab(tv_waitSend, viewLine3);
                showFragment(WaitSendFragment.class.getName());
                break;
            case 3:
                selectTab(tv_waitGet, viewLine4);
                showFragment(WaitGetFragment.class.getName());
                break;
            case 4:
                selectTab(tv_all, viewLine1);
                showFragment(AllOrderFragment.class.getName());
                break;
        }
    }

    /**
     * The back view finishes the activity, and each label shows its own fragment and highlights
     * itself. Some cases call showFragment before selectTab and others after. The two calls touch
     * separate things, so the order has no effect.
     */
    @OnClick({R.id.iv_private_chat_back, R.id.tv_waitPay, R.id.tv_waitSend, R.id.tv_waitGet, R.id.tv_finishPay, R.id.tv_payCancel, R.id.tv_all})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_private_chat_back:
                finish();
                break;
            case R.id.tv_all:
                selectTab(tv_all, viewLine1);
                showFragment(AllOrderFragment.class.getName());
                break;
            case R.id.tv_waitPay:
                showFragment(WaitPayFragment.class.getName());
                selectTab(tv_waitPay, viewLine2);
                break;
            case R.id.tv_waitSend:
                selectTab(tv_waitSend, viewLine3);
                showFragment(WaitSendFragment.class.getName());
                break;
            case R.id.tv_waitGet:
                showFragment(WaitGetFragment.class.getName());
                selectTab(tv_waitGet, viewLine4);
                break;
            case R.id.tv_finishPay:
                showFragment(FinishOrderFragment.class.getName());
                selectTab(tv_finishPay, viewLine5);
                break;
            case R.id.tv_payCancel:
                selectTab(tv_payCancel, viewLine6);
                showFragment(CancelOrderFragment.class.getName());
                break;
        }
    }

    // Adds the fragment named by its class on first use, then shows it and hides all others
    protected void showFragment(String fragTag) {
        // The tag is the fragment's fully qualified class name. The same string both finds an
        // existing instance and, through reflection, creates a new one with its no-argument
        // constructor.
        Fragment requestFrag = getSupportFragmentManager().findFragmentByTag(fragTag);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (requestFrag == null) {
            try {
                Class<?> cls = Class.forName(fragTag);
                ft.add(R.id.info_request_fragment, (Fragment) cls.newInstance(), fragTag);
            } catch (Exception e) {
                // If creation fails, the stack trace is printed and the transaction goes on
                // without an add. The loop below then hides every existing fragment, leaving the
                // container showing nothing new.
                e.printStackTrace();
            }
        }

        // A fragment added in this transaction is not yet in the manager's list because commit has
        // not run. It is visible by default once added, so the loop only has to show or hide
        // fragments added earlier.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                // getTag() is called on every fragment in the list and must not return null, or this
                // line throws.
                if (fragment.getTag().equals(fragTag)) {
                    ft.show(fragment);
                } else {
                    ft.hide(fragment);
                }
            }
        }

        // commit schedules the transaction to run later on the main thread rather than applying it
        // at once.
        ft.commit();
    }

    /**
     * Sets all six labels to black and hides all six underlines, then gives the passed label the
     * highlight colour #f07212 and shows the passed underline. Callers pass the label and
     * underline of the same tab.
     */
    public void selectTab(TextView tv, View view) {
        tv_payCancel.setTextColor(Color.parseColor("#000000"));
        tv_all.setTextColor(Color.parseColor("#000000"));
        tv_waitPay.setTextColor(Color.parseColor("#000000"));
        tv_waitSend.setTextColor(Color.parseColor("#000000"));
        tv_waitGet.setTextColor(Color.parseColor("#000000"));
        tv_finishPay.setTextColor(Color.parseColor("#000000"));

        viewLine1.setVisibility(View.GONE);

        viewLine2.setVisibility(View.GONE);

        viewLine3.setVisibility(View.GONE);

        viewLine4.setVisibility(View.GONE);

        viewLine5.setVisibility(View.GONE);

        viewLine6.setVisibility(View.GONE);

        tv.setTextColor(Color.parseColor("#f07212"));
        view.setVisibility(View.VISIBLE);

    }
}
