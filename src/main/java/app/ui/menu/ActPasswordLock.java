/*
 * Sets a gesture password: each pattern the lock view reports as text goes to onPattern. onPattern
 * keeps the first valid drawing in firstPattern and saves the pattern under "gesture_password"
 * when a second drawing matches it.
 */
package app.ui.menu;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import app.base.TitleBarActivity;
import app.util.PrefsHelper;
import app.view.NineLockView;

import com.jinguanjia.R;

/**
 * 手势密码：绘制两次一致后保存
 */
public class ActPasswordLock extends TitleBarActivity {
    TextView vTip;
    NineLockView vLock;
    /**
     * The first drawing, waiting for the second to confirm it.
     */
    String firstPattern;

    @Override protected int getLayoutId() {
        return R.layout.act_m_password_lock;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("手势密码");

        vTip = (TextView) findViewById(R.id.password_lock_tip);
        vLock = (NineLockView) findViewById(R.id.password_lock_view);
        // A missing key gives null, so first-time users get the plain prompt and others the one
        // asking for a new pattern.
        vTip.setText(TextUtils.isEmpty(PrefsHelper.getString("gesture_password", null)) ? "请绘制手势密码" : "请绘制新的手势密码");
        vLock.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // 手指抬起时得到完整的手势
            @Override public void afterTextChanged(Editable s) {
                onPattern(s.toString());
            }
        });
    }

    void onPattern(String pattern) {
        // A short drawing leaves firstPattern alone: with "1235" held, drawing "12" only shows
        // this tip, and a matching next drawing still saves.
        if (pattern.length() < 4) {
            vTip.setText("至少连接4个点，请重新绘制");
        } else if (firstPattern == null) {
            firstPattern = pattern;
            vTip.setText("请再次绘制手势密码");
        } else if (firstPattern.equals(pattern)) {
            PrefsHelper.putString("gesture_password", pattern);
            showToast("手势密码设置成功");
            finish();
        } else {
            // After a mismatch the next drawing counts as a new first one.
            firstPattern = null;
            vTip.setText("两次绘制不一致，请重新绘制");
        }
    }
}
