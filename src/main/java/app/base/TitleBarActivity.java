package app.base;

import android.os.Bundle;
import android.view.View;

import com.jinguanjia.R;

/**
 * Binds a TitleBar to title_bar_root in the content view and forwards its left, right and centre
 * clicks to overridable methods.
 */
public class TitleBarActivity extends BaseActivity {
    TitleBar titleBar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate so the layout from getLayoutId is in place when
        // title_bar_root is looked up.
        initTitleBar();
    }

    public TitleBar getTitleBar() {
        if (titleBar == null) {
            titleBar = new TitleBar();
        }
        return titleBar;
    }

    public void initTitleBar() {
        getTitleBar().bind(findViewById(R.id.title_bar_root));
        // titleBar is non-null here because getTitleBar created it on the line above.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
        titleBar.setCenterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExtraClick();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title goes to the title bar instead of the window title.
        getTitleBar().setCenterTitle(title);
    }

    protected void onBackClick() {
        // The left button behaves like the system back key unless overridden.
        onBackPressed();
    }

    protected void onRightClick() {}

    protected void onExtraClick() {}

}
