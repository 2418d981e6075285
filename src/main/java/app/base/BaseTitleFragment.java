/*
 * Fragment base that binds a TitleBar to the view's title_bar_root element when one exists, and
 * falls back to the bare title_bar layout when getLayoutId() yields no view. The TitleBar is
 * created on first use and kept across views.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jinguanjia.R;

public class BaseTitleFragment extends BaseFragment {
    TitleBar titleBar;

    public TitleBar getTitleBar() {
        if (titleBar == null) {
            titleBar = new TitleBar();
        }
        return titleBar;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.title_bar, container, false);
        }
        // Layouts without this id get no title bar binding.
        View root = view.findViewById(R.id.title_bar_root);
        if (root != null) {
            getTitleBar().bind(root);
        }
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public BaseTitleFragment setTitle(CharSequence title){
        getTitleBar().setCenterTitle(title);
        return this;
    }
}
