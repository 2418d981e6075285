package app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.AppTestCase;
import app.api.ApiClient2;
import app.api.MainApi;
import app.util.AccountSession;
import app.util.TimedDialog;

import com.jinguanjia.R;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The launcher ActHome with the home tab F1, and the city picker, against the backend stand-in. */
@Config(qualifiers = "w360dp-h1600dp")
public class HomeScreenTest extends AppTestCase {
    ActHome home;

    F1 start(String mobile) {
        ActivityController<ActHome> c = Robolectric.buildActivity(ActHome.class).create();
        AccountSession.clear();
        if (mobile != null) AccountSession.setToken(backend.signIn(mobile));
        home = c.start().postCreate(null).resume().visible().get();
        F1 found = null;
        for (Object f : home.getSupportFragmentManager().getFragments()) if (f instanceof F1) found = (F1) f;
        final F1 f1 = found;
        waitFor(() -> f1.loadingCount == 0 && f1.homeData != null);
        idle();
        return f1;
    }

    /** Runs layout frames and posted work. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static View section(F1 f1, int position) {
        return f1.vList.findViewHolderForAdapterPosition(position).itemView;
    }

    Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    /** The row of the list that shows the text, once it shows. */
    static View row(final RecyclerView list, final String text) {
        final View[] row = new View[1];
        waitFor(() -> {
            idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (visibleTexts(list.getChildAt(i)).contains(text)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    static void tapText(RecyclerView list, String text) {
        row(list, text).performClick();
        idle();
    }

    @Test
    public void launcherShowsHomeTabFromFiveRequestsAndTheMenu() {
        F1 f1 = start("13800000001");
        assertEquals(0, home.vPager.getCurrentItem());
        String texts = visibleTexts(f1.vList);
        // ad config: top buttons, recommendations, bottom icons, banners and the header item
        assertTrue(texts, texts.contains("办信用卡") && texts.contains("推荐贷款") && texts.contains("邀请好友"));
        assertEquals(2, ((F1.BannerSection) f1.vList.findViewHolderForAdapterPosition(2)).vBanner.getImages().size());
        assertEquals(1, f1.vHeader.getItems().size());
        // income tips fill the news switcher, with the amount reformatted
        ViewGroup news = ((F1.NewsSection) f1.vList.findViewHolderForAdapterPosition(1)).vNews;
        String shown = "";
        for (int i = 0; i < news.getChildCount(); i++) shown += ((TextView) news.getChildAt(i)).getText();
        assertTrue(shown, shown.contains("办卡获得奖励120元"));
        // marquee text and owner list kept; the profile reaches the drawer menu
        assertEquals("欢迎使用，办卡贷款一站搞定", f1.reminder.text.toString());
        assertNotNull(f1.ticket);
        FmHomeMenu menu = (FmHomeMenu) home.getSupportFragmentManager().findFragmentById(R.id.home_menu);
        assertEquals("张三", menu.vName.getText().toString());

        // a dialog asked for in the guide's time waits for it, and skips a screen finished meanwhile
        Activity gone = Robolectric.buildActivity(Activity.class).setup().get();
        TimedDialog.showDialog(home, R.layout.guide_to_plaza, 500L);
        Dialog guide = ShadowDialog.getLatestDialog();
        TimedDialog.showDialog(gone, R.layout.tip_dialog, 1000L);
        gone.finish();
        settle(600); // its time is counted on the wall clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(guide, ShadowDialog.getLatestDialog());
    }

    @Test
    public void pullDownReloadsAndTapsOpenPagesOrTheDialog() {
        // Signed out: profile and owner list answer 10001, so ActLogin opens; the public sections still show.
        final F1 f1 = start(null);
        assertEquals(ActLogin.class.getName(), next().getComponent().getClassName());
        f1.homeData = null;
        f1.vRefresh.autoRefresh();
        waitFor(() -> {
            idle();
            return f1.homeData != null && f1.loadingCount == 0;
        });
        while (next() != null) ;

        RecyclerView funcs = section(f1, 0).findViewById(R.id.f1_h1_fucs);
        tapText(funcs, "办信用卡");
        assertEquals(backend.url() + "/tool/applyCard", ApiClient2.route(next().getStringExtra("url")));
        tapText(funcs, "精养卡");
        assertEquals("即将开放", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        // the centre banner has an alert image: a dialog first, its positive button opens the link
        ViewGroup pager = find(((F1.PromoBannerSection) f1.vList.findViewHolderForAdapterPosition(4)).vBanner, ViewPager.class);
        pager.getChildAt(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNull(next());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(backend.url() + "/user/newcomer", ApiClient2.route(next().getStringExtra("url")));

        // a second round is refused while one is open; failed requests still end the round
        backend.stop();
        f1.loadHomeData();
        f1.loadHomeData();
        assertEquals(5, f1.loadingCount);
        waitFor(() -> f1.loadingCount == 0);
        assertNotNull(f1.homeData);
    }

    static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Names every place 广州市, as a device's geocoder would around Guangzhou. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("广州市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void cityComesFromThePickerAndFromTheDevice() {
        // location allowed; no last-known fix, and of the providers that make fixes only the network's is on
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        final F1 f1 = start(null);
        while (shadowOf(home).getNextStartedActivityForResult() != null) ;
        // the network provider's first fix reaches those that asked it, F1 among them, which names its city
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(23.13);
        fix.setLongitude(113.26);
        for (LocationListener asked : shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER)) {
            asked.onLocationChanged(fix);
        }
        waitFor(() -> f1.latitude == 23.13);
        idle();
        assertEquals("广州", ((TextView) section(f1, 0).findViewById(R.id.f1_h1_city)).getText().toString());
        section(f1, 0).findViewById(R.id.f1_h1_city).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        final ActCityPicker picker = Robolectric.buildActivity(ActCityPicker.class, pick).setup().get();
        tapText(picker.vPicker, "广东省");
        row(picker.vPicker, "广州市");
        // back at the city level goes up to the provinces instead of closing
        picker.onBackPressed();
        assertFalse(picker.isFinishing());
        tapText(picker.vPicker, "广东省");
        tapText(picker.vPicker, "深圳市");
        assertTrue(picker.isFinishing());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("深圳", ((TextView) section(f1, 0).findViewById(R.id.f1_h1_city)).getText().toString());
        // the picked city stays when the section is bound again
        f1.vList.getAdapter().notifyItemChanged(0);
        idle();
        assertEquals("深圳", ((TextView) section(f1, 0).findViewById(R.id.f1_h1_city)).getText().toString());
        // tabs made later get the location too
        home.vTabs.getTabAt(2).select();
        idle();
        for (Object f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof F3) assertEquals(113.26, ((F3) f).longitude, 0);
        }
        assertEquals(2, home.vPager.getCurrentItem());
    }
}
