/*
 * Checks ActWeb with a token in AccountSession. The test covers the URL it loads, how its
 * WebViewClient routes links, how the title and progress from its WebChromeClient reach the
 * toolbar, and its back, forward, reload and close buttons. ShadowWebView records loads instead of
 * fetching them, so history entries are pushed by hand.
 */
package app.ui;

import android.view.View;
import android.webkit.WebView;

import app.AppTestCase;
import app.api.MainApi;
import app.ui.menu.ActAboutUs;
import app.util.AccountSession;

import com.jinguanjia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static app.ui.LoginTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The web page ActWeb. */
public class WebPageTest extends AppTestCase {

    @Test
    public void loadsTheRoutedPageWithTheTokenAndNavigates() {
        Robolectric.buildActivity(ActAboutUs.class).create();  // the prefs open through the top activity
        AccountSession.clear();
        AccountSession.setToken("tk1");
        ActWeb act = Robolectric.buildActivity(ActWeb.class, ActWeb.newIntent(MainApi.buildUrl("user/agreement"))).setup().get();
        WebView web = act.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        // The route is loaded with newWechat=0, newDeviceType=android and the session token as
        // newtoken appended.
        assertEquals(backend.url() + "/user/agreement?newWechat=0&newDeviceType=android&newtoken=tk1", shadow.getLastLoadedUrl());
        // a link to a fixed host goes to this machine as well; others load as they are
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://portal.example/user/findPassword"));
        assertEquals(backend.url() + "/user/findPassword", shadow.getLastLoadedUrl());
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, backend.url() + "/web/mail_agreement"));

        shadow.getWebChromeClient().onReceivedTitle(web, "用户协议");
        assertEquals("用户协议", act.vTitle.getText().toString());
        // The progress bar shows at 40 and hides at 100.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, act.vProgress.getProgress());
        assertEquals(View.VISIBLE, act.vProgress.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, act.vProgress.getVisibility());

        shadow.pushEntryToHistory("http://127.0.0.1/a");
        shadow.pushEntryToHistory("http://127.0.0.1/b");
        // After a and b are pushed, back lands on a and forward on b; the shadow counts the
        // reload.
        tap(act.findViewById(R.id.web_go_back));
        assertEquals("http://127.0.0.1/a", web.getUrl());
        tap(act.findViewById(R.id.web_go_forward));
        assertEquals("http://127.0.0.1/b", web.getUrl());
        tap(act.findViewById(R.id.web_reload));
        assertEquals(1, shadow.getReloadInvocations());
        // the back key goes back while there is history; the close button closes
        act.onBackPressed();
        assertEquals("http://127.0.0.1/a", web.getUrl());
        assertFalse(act.isFinishing());
        tap(act.findViewById(R.id.web_finish));
        assertTrue(act.isFinishing());
    }
}
