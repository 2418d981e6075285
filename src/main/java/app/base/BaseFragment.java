/*
 * Fragment base that owns a lazily created ActivityDelegate attached to itself and offers it each
 * activity result first. onCreateView reuses the view from an earlier creation when caching is on,
 * and otherwise inflates getLayoutId(). ButterKnife views are bound after every view creation, and
 * onLazyLoad fires from whichever of onViewCreated or setUserVisibleHint comes last.
 */
package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment base that can reuse its inflated view and runs onLazyLoad once per view when the
 * getUserVisibleHint() check passes.
 */
public class BaseFragment extends RxFragment {
    ActivityDelegate helper;

    public ActivityDelegate getHelper() {
        if (helper == null) {
            helper = new ActivityDelegate().attach(null, this);
        }
        return helper;
    }

    Unbinder unbinder;
    /**
     * With caching on, the same view comes back from onCreateView and lazyLoaded survives
     * onDestroyView, so onLazyLoad runs once for the fragment's life.
     */
    boolean cacheView = true;
    boolean viewCreated;
    boolean lazyLoaded;
    View contentView;

    @Override public void onDestroy() {
        if (helper != null) helper.dismissLoading();
        super.onDestroy();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (helper == null || !helper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public int getLayoutId() {
        return 0;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result;
        if (cacheView && contentView != null) {
            result = contentView;
        } else {
            int layout = getLayoutId();
            // A layout id of 0 returns no view; BaseTitleFragment supplies its own fallback in
            // that case.
            result = layout == 0 ? null : inflater.inflate(layout, container, false);
        }
        return result;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        contentView = view;
        // getView() here is the view just passed in, which has been stored as contentView for
        // reuse.
        bindViews(getView());
        tryLazyLoad();
    }

    @Override public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        tryLazyLoad();
    }

    void tryLazyLoad() {
        // All three must hold, and the flag is set before the call so nothing inside onLazyLoad
        // can trigger it again.
        if (viewCreated && !lazyLoaded && getUserVisibleHint()) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    public void onLazyLoad() {
    }

    @Override public void onDestroyView() {
        // With caching off the flag resets, so the next view loads again.
        if (!cacheView) lazyLoaded = false;
        viewCreated = false;
        super.onDestroyView();
    }

    public void bindViews(View view) {
        if (unbinder != null) unbinder.unbind();
        unbinder = ButterKnife.bind(this, view);
    }

    public void showToast(CharSequence text) {
        BaseActivity.showToast(getActivity(), text);
    }

    public static <V extends View> V inflateView(ViewGroup parent, int layoutResId) {
        // Unchecked cast: V is chosen by the caller, and a layout whose root is of another type
        // fails where the result is used.
        return (V) LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }
}
