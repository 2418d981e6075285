/*
 * Hosts one QQ share, reading the QqShareData extra on creation or on a new intent and sharing
 * with itself as the SDK listener; an error, cancel or completion callback finishes it.
 */
package app.tencent.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ分享activity
 */
public class ShareActivity extends Activity implements IUiListener {


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null makes getTencent drop the cached instance, so the next share creates a
		// fresh one.
		QqShare.getTencent(null); // destroy
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Needed because start uses FLAG_ACTIVITY_SINGLE_TOP, so a second share sent to a running
		// top instance arrives here instead of in onCreate.
		handleIntent(intent);
	}

	// 处理分享
	void handleIntent(Intent intent) {
		if (intent != null) {
			QqShareData shareInfo = (QqShareData) intent.getSerializableExtra(QqShare.shareInfoExtra);
			QqShare.doShare(shareInfo, this, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//noinspection deprecation
		Tencent.onActivityResultData(requestCode, resultCode, data, this);
	}


	// 分享回调
	@Override
	public void onError(UiError uiError) {
		finish();
	}

	@Override
	public void onCancel() {
		finish();
	}

	@Override
	public void onComplete(Object result) {
		JSONObject json = null;
		if (result instanceof JSONObject) {
			json = (JSONObject) result;
		}
		handleResult(json);
	}

	public void handleResult(JSONObject result) {
		finish();
	}

}
