/*
 * Activity base that registers itself with App's activity list from onCreate to onDestroy,
 * inflates getLayoutId() when it is non-zero, and binds ButterKnife views whenever a content view
 * is set. It creates an ActivityDelegate attached to itself on first use and offers it each
 * activity result first, so callbacks from its startActivityForResult fire. The delegate's loading
 * dialog is dismissed on destroy.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.api.LifecycleActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class BaseActivity extends LifecycleActivity {

    /**
     * Stays null until getHelper is first called.
     */
    ActivityDelegate helper;

    public ActivityDelegate getHelper() {
        if (helper == null) {
            helper = new ActivityDelegate().attach(this, null);
        }
        return helper;
    }

    public BaseActivity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    Unbinder unbinder;

    @Override protected void onDestroy() {
        if (helper != null) helper.dismissLoading();
        super.onDestroy();
        App.trackActivity(this, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracked before super.onCreate, so the activity is already the top entry while it is
        // created.
        App.trackActivity(this, true);
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A layout id of 0 leaves setting the content view to the subclass.
        if (layoutId != 0) setContentView(layoutId);
    }

    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a helper no result callbacks can be pending, so the result goes straight to the
        // default handling.
        if (helper == null || !helper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent and goes through setContentView(View), so the view is bound like
        // any other.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        handleContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        handleContentView(view);
    }

    public void handleContentView(View view) {
        bindView(view);
    }

    public void bindView(View view) {
        // Bindings to an earlier content view are released before binding the new one.
        if (unbinder != null) unbinder.unbind();
        unbinder = ButterKnife.bind(this, view);
    }

    public void showToast(CharSequence text) {
        showToast(getActivity(), text);
    }

    /**
     * Static so that BaseFragment can show toasts through it as well.
     */
    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
