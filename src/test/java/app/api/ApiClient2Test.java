/*
 * Covers ApiClient2 against the AppTestCase backend: JSON clean-up before parsing, failure on
 * bodies that don't fit the model, handling of an invalid token, which hosts get token headers and
 * how URLs are routed to the local server, and unsubscription when the activity is destroyed.
 */
package app.api;

import android.content.Intent;

import app.AppTestCase;
import app.base.BaseActivity;
import app.model.DataResponse;
import app.model.UserInfo;
import app.ui.ActLogin;
import app.util.AccountSession;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ApiClient2Test extends AppTestCase {

    @Test
    public void normalizeJsonDropsEmptyDataAndJoinsMsgArray() {
        // Empty-string and empty-array data are removed together with their comma.
        assertEquals("{\"code\":0}", ApiClient2.normalizeJson("{\"code\":0,\"data\":\"\"}"));
        assertEquals("{\"code\":0}", ApiClient2.normalizeJson("{\"code\":0,\"data\":[]}"));
        // A msg array becomes one string of its quoted items joined by commas.
        assertEquals("{\"msg\":\"\\\"a\\\",\\\"b\\\"\"}", ApiClient2.normalizeJson("{\"msg\":[\"a\",\"b\"]}"));
        // Input needing no change keeps even its spacing, and non-JSON text comes back as it was.
        assertEquals("{\"data\":\"x\", \"code\":1}", ApiClient2.normalizeJson("{\"data\":\"x\", \"code\":1}"));
        assertEquals("not json", ApiClient2.normalizeJson("not json"));
    }

    @Test(expected = IOException.class)
    public void bodyThatDoesNotFitTheModelFailsTheCall() throws IOException {
        Type type = new TypeToken<DataResponse<UserInfo>>() {}.getType();
        // data 5 can't bind to UserInfo, so the converter must throw IOException instead of
        // returning a partial object. No Retrofit instance is passed.
        ApiClient2.createConverterFactory().responseBodyConverter(type, new Annotation[0], null)
                .convert(ResponseBody.create(null, "{\"code\":1,\"data\":5}"));
    }

    @Test
    public void badTokenClearsSessionAndOpensLogin() {
        final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AccountSession.setToken("bad-token");
        final List<DataResponse<UserInfo>> got = new ArrayList<>();
        ApiClient2.subscribe(activity, MainApi.getService().getProfile(), new ResponseSubscriber<UserInfo>() {
            @Override
            public void onNext(DataResponse<UserInfo> r) {
                got.add(r);
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !got.isEmpty();
            }
        });
        // The test backend answers this token with code 10001; the subscriber still gets the
        // reply, and then the session is cleared and ActLogin is started from the activity.
        assertEquals(10001, got.get(0).code);
        assertFalse(AccountSession.isLoggedIn());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActLogin.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tokenHeadersGoOnlyToOwnHosts() throws Exception {
        final List<String> seen = new ArrayList<>();
        // Port 0 takes a free port; each request logs its path and the two headers, which read
        // null when absent.
        HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/", ex -> {
            seen.add(ex.getRequestURI().getPath() + " " + ex.getRequestHeaders().getFirst("KM-Token")
                    + " " + ex.getRequestHeaders().getFirst("KM-Device-Type"));
            byte[] body = "{\"code\":1}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        recorder.start();
        try {
            String url = "http://127.0.0.1:" + recorder.getAddress().getPort();
            Robolectric.buildActivity(BaseActivity.class).setup();
            ApiClient2.backend = url;
            MainApi.token = "tk1";
            // Blocking calls keep the log in call order. The two service getters send token and
            // device type to the own host, while a Retrofit made directly by createRetrofit sends
            // neither.
            MainApi.getService().getProfile().toBlocking().first();
            MallApi.getService().getUserInfo().toBlocking().first();
            ApiClient2.createRetrofit(url + "/").create(MainApi.MainApiService.class).getProfile().toBlocking().first();
            assertEquals("[/api/profile/get tk1 android, /api/User/get_user_info tk1 android, /api/profile/get null null]",
                    seen.toString());

            // the main API is reached over HTTPS only
            assertEquals(url + "/api/x?a=1", ApiClient2.route("https://203.0.113.10/api/x?a=1"));
            // Plain HTTP to the main host is not rerouted, while its port-8004 file server is,
            // keeping the path.
            assertEquals("http://203.0.113.10/x", ApiClient2.route("http://203.0.113.10/x"));
            assertEquals(url + "/files/a.png", ApiClient2.route("http://203.0.113.10:8004/files/a.png"));
            // The mall host and the portal base set in AppTestCase also map to the local server;
            // the portal maps to the bare URL.
            assertEquals(url + "/p", ApiClient2.route("https://mall.example/p"));
            assertEquals(url, ApiClient2.route("https://portal.example"));
            // A neighbouring address and an unknown host stay as they are.
            assertEquals("http://203.0.113.100/x", ApiClient2.route("http://203.0.113.100/x"));
            assertEquals("https://other.example/x", ApiClient2.route("https://other.example/x"));
            // With no backend set, nothing is rewritten.
            ApiClient2.backend = null;
            assertEquals("https://203.0.113.10/x", ApiClient2.route("https://203.0.113.10/x"));
        } finally {
            // A zero delay frees the port at once, also when an assertion failed.
            recorder.stop(0);
        }
    }

    @Test
    public void requestStopsDeliveringOnDestroy() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        final PublishSubject<String> source = PublishSubject.create();
        final List<String> got = new ArrayList<>();
        ApiClient2.subscribe(controller.get(), source, new rx.Subscriber<String>() {
            public void onCompleted() {
                got.add("end");
            }

            public void onError(Throwable e) {
                got.add("error");
            }

            public void onNext(String s) {
                got.add(s);
            }
        });
        // Subscribing is not immediate, and a PublishSubject drops items sent before it has an
        // observer, so the test waits first.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return source.hasObservers();
            }
        });
        source.onNext("a");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return got.contains("a");
            }
        });
        // Destroy ends delivery with onCompleted, not onError, so b is never seen and the subject
        // loses its observer.
        controller.pause().stop().destroy();
        source.onNext("b");
        settle(200);
        assertEquals("[a, end]", got.toString());
        assertFalse(source.hasObservers());
    }
}
