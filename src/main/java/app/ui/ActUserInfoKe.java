/*
 * Reads the saved mall user once in onCreate and fills the three views.
 */
package app.ui;

import android.os.Bundle;
import android.widget.TextView;

import app.base.TitleBarActivity;
import app.model.LoginInfo;
import app.util.ProfileSession;

import com.jinguanjia.R;

/**
 * Shows the signed-in mall user saved by ActLoginKe: avatar, nickname and mobile.
 */
public class ActUserInfoKe extends TitleBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_user_info_ke;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("个人信息");

        // Read only here, so changes to the session while the page is open do not show until it is
        // reopened.
        LoginInfo user = ProfileSession.getUser();
        getHelper().loadImage(findViewById(R.id.user_info_avatar), user.headPic, R.mipmap.dft_avatar);
        ((TextView) findViewById(R.id.user_info_name)).setText(user.nickname);
        ((TextView) findViewById(R.id.user_info_mobile)).setText(user.mobile);
    }
}
