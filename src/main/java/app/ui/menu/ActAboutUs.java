/*
 * Shows the about-us screen, a fixed layout under a title bar whose only behaviour is setting the
 * title.
 */
package app.ui.menu;

import android.os.Bundle;

import app.base.TitleBarActivity;

import com.jinguanjia.R;

public class ActAboutUs extends TitleBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_m_about_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("关于我们");
    }
}
