/*
 * Checks MainApi's URL helpers: joinUrl strips slashes and backslashes at the join and treats null
 * as empty, and withToken adds the wechat, device-type and token parameters after ? or &, leaving
 * an empty URL empty.
 */
package app.api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainApiTest {
    @Test
    public void joinUrlAndWithToken() {
        assertEquals("http://h/a/b", MainApi.joinUrl("http://h/\\/", "\\/a/b"));
        assertEquals("/a", MainApi.joinUrl(null, "a"));
        assertEquals("http://h/", MainApi.joinUrl("http://h", null));

        assertEquals("u?newWechat=0&newDeviceType=android&newtoken=t", MainApi.withToken("u", "t"));
        assertEquals("u?x=1&newWechat=0&newDeviceType=android&newtoken=t", MainApi.withToken("u?x=1", "t"));
        assertEquals("", MainApi.withToken("", "t"));
    }
}
