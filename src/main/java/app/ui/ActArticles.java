package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.base.TitleBarActivity;

import com.jinguanjia.R;

public class ActArticles extends TitleBarActivity {
    static final String EXTRA_CHANNEL_ID = "channel_id";

    /**
     * channelId is the article channel (cate_id) the list shows.
     */
    public static Intent newIntent(int channelId) {
        return new Intent().setClassName("com.jinguanjia", ActArticles.class.getName())
                .putExtra(EXTRA_CHANNEL_ID, channelId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(getContext());
        setContentView(container);
        // A fixed id, so a fragment restored on recreation finds its container; replace swaps it out.
        container.setId(R.id.fragment_container);
        FmArticles articles = new FmArticles();
        articles.setChannelId(getIntent().getIntExtra(EXTRA_CHANNEL_ID, 0));
        getSupportFragmentManager().beginTransaction()
            .replace(container.getId(), articles)
            .commit();
    }
}
