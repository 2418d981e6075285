package app.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import app.base.TitleBarActivity;

import com.jinguanjia.R;

public class ActMallHome extends TitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(getContext());
        setContentView(container);
        // A fixed id, so a fragment restored on recreation finds its container; replace swaps it out.
        container.setId(R.id.fragment_container);
        getSupportFragmentManager().beginTransaction()
            .replace(container.getId(), new MallF1Home())
            .commit();
    }
}
