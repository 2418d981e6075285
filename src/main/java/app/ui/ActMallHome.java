package app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.base.TitleBarActivity;

public class ActMallHome extends TitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(getContext());
        setContentView(container);
        container.setId(View.generateViewId());
        getSupportFragmentManager().beginTransaction()
            .add(container.getId(), new MallF1Home())
            .commit();
    }
}
