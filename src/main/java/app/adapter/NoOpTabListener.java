package app.adapter;

import android.support.design.widget.TabLayout;

/**
 * All three callbacks are empty, so subclasses override only what they use.
 */
public class NoOpTabListener implements TabLayout.b {
    @Override
    public void a(TabLayout.e tab) {}

    @Override
    public void b(TabLayout.e tab) {}

    @Override
    public void c(TabLayout.e tab) {}
}
