/*
 * Wires five tab pages, a start-side drawer menu, a location lookup and push-link handling around
 * one pager. The pager never swipes; tab selection is its only way to change page. A location
 * found after the permission check is stored in the location field and pushed to every live
 * BaseGpsFragment. The adapter hands the same stored value to pages it creates later, so early and
 * late pages both receive it. Both onCreate and onNewIntent pass their intent to openPush, so a
 * push works whether it starts the activity or reaches one already running.
 */
package app.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;

import app.adapter.NoOpTabListener;
import app.adapter.PriceGoodAdapter;
import app.base.BaseActivity;
import app.base.BaseGpsFragment;
import app.util.DrawerHelper;
import app.view.OkViewPager;

import com.jinguanjia.R;

import location.LocationHelper;

/**
 * 首页: F1..F5 as tabs, FmHomeMenu as the drawer menu. The device location goes to every tab. A
 * push opens it with app://jinguanjia?x_url=<link>&x_alert=<text>: the link opens in ActWeb and the
 * text shows as an alert.
 */
public class ActHome extends BaseActivity {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    static final int REQUEST_LOCATION = 1;
    /**
     * The length sets both the adapter's page count and the number of tabs, and the order must
     * match the positions 0 to 4 in getItem's switch.
     */
    static final String[] TAB_TITLES = {"首页", "页面二", "页面三", "页面四", "页面五"};

    DrawerLayout vDrawer;
    OkViewPager vPager;
    TabLayout vTabs;

    /**
     * Last location received; null until the first fix, and read by getItem for pages made
     * afterwards.
     */
    LocationHelper.DeviceLocation location;

    @Override
    protected int getLayoutId() {
        return R.layout.act_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vDrawer = (DrawerLayout) findViewById(R.id.home_drawer);
        vPager = (OkViewPager) findViewById(R.id.home_pager);
        vTabs = (TabLayout) findViewById(R.id.home_tabs);

        // Pages change by tab only, so a swipe from the widened edge always opens the menu.
        vPager.setEnabled(false);
        // FragmentPagerAdapter calls getItem only for a page whose fragment is not already in the
        // manager, so pages made before a fix get the location through setLocation instead.
        vPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                BaseGpsFragment fragment;
                switch (position) {
                    case 0: fragment = new F1(); break;
                    case 1: fragment = new F2(); break;
                    case 2: fragment = new F3(); break;
                    case 3: fragment = new F4(); break;
                    // Position 4, the last title, lands here.
                    default: fragment = new F5(); break;
                }
                // With no fix yet the page is left without a location until setLocation reaches
                // it.
                if (location != null) fragment.setLocation(location);
                return fragment;
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }
        });
        for (String title : TAB_TITLES) {
            vTabs.addTab(vTabs.newTab().setText(title));
        }
        vTabs.addOnTabSelectedListener(new NoOpTabListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // false switches the page without a scroll animation.
                vPager.setCurrentItem(tab.getPosition(), false);
            }
        });

        // On recreation the fragment manager restores the menu itself; adding it again would stack
        // a second menu fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.home_menu, new FmHomeMenu()).commit();
        }
        vDrawer.setScrimColor(Color.TRANSPARENT);
        vDrawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                DrawerHelper.applyDrawerOffset(vDrawer, drawerView, slideOffset);
            }
        });
        DrawerHelper.widenEdgeSize(this, vDrawer, 0.3f);

        // Either permission is enough to locate; otherwise both are asked for and the flow
        // continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
        // Handles a push that launched the activity, after the pager and drawer are ready.
        openPush(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the newest push rather than the launching intent.
        setIntent(intent);
        openPush(intent);
    }

    void openPush(Intent intent) {
        Uri data = intent.getData();
        // Intents without a data URI, such as a launcher start, carry no push.
        if (data == null) return;
        String url = data.getQueryParameter("x_url");
        // One URI can carry both parameters; the link opens first and the alert is then shown as
        // well.
        if (!TextUtils.isEmpty(url)) PriceGoodAdapter.openLink(this, null, url);
        String alert = data.getQueryParameter("x_alert");
        if (!TextUtils.isEmpty(alert)) getHelper().showAlert(alert);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            // One granted result is enough; an empty array, as when the request is interrupted,
            // leaves the location unrequested.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    locate();
                    break;
                }
            }
        }
    }

    void locate() {
        LocationHelper.requestLocation(this, new LocationHelper.Listener() {
            @Override
            public void onLocation(LocationHelper.DeviceLocation found) {
                setLocation(found);
            }
        });
    }

    /**
     * Tabs made later get the location when they are made.
     */
    void setLocation(LocationHelper.DeviceLocation found) {
        // Stored before the loop so pages the adapter creates afterwards also get it.
        location = found;
        // The manager also holds the drawer menu fragment; only BaseGpsFragment instances are
        // updated.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseGpsFragment) {
                ((BaseGpsFragment) fragment).setLocation(found);
            }
        }
    }

    public void openMenu() {
        vDrawer.openDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the activity when it is closed.
        if (vDrawer.isDrawerOpen(GravityCompat.START)) {
            vDrawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
