/*
 * Implements each of the three TabLayout tab callbacks as empty, so subclasses override only the
 * callbacks they use.
 */
package app.adapter;

import android.support.design.widget.TabLayout;

public class NoOpTabListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {}

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}
}
