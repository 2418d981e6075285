/*
 * Feeds both subscriber types by hand and records each onResult call as data|msg|success, covering
 * success, failure, a null payload and network errors.
 */
package app.api;

import app.model.ApiResponse;
import app.model.DataResponse;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;

public class ResponseSubscriberTest {
    /**
     * DataResponse carries its payload in data, ApiResponse in result.
     */
    static DataResponse<String> data(int code, String msg, String data) {
        DataResponse<String> r = new DataResponse<>();
        r.code = code;
        r.msg = msg;
        r.data = data;
        return r;
    }

    static ApiResponse<String> result(int code, String msg, String result) {
        ApiResponse<String> r = new ApiResponse<>();
        r.code = code;
        r.msg = msg;
        r.result = result;
        return r;
    }

    @Test
    public void onResultForSuccessFailureNullDataAndNetworkError() {
        final List<String> got = new ArrayList<>();
        ResponseSubscriber<String> rs = new ResponseSubscriber<String>() {
            @Override
            public void onResult(String data, String msg, boolean success) {
                got.add(data + "|" + msg + "|" + success);
            }
        };
        ListResponseSubscriber<String> ls = new ListResponseSubscriber<String>() {
            @Override
            public void onResult(String data, String msg, boolean success) {
                got.add(data + "|" + msg + "|" + success);
            }
        };
        // Code 1 is success; code 0 fails but still passes its data through.
        rs.onNext(data(1, "ok", "d"));
        rs.onNext(data(0, "bad", "d"));
        // A null payload with code 1 still counts as success.
        rs.onNext(data(1, "none", null));
        // An error arrives through onError: its message becomes msg, with null data and success
        // false.
        Observable.<DataResponse<String>>error(new IOException("timeout")).subscribe(rs);
        ls.onNext(result(1, "ok", "r"));
        // For the list subscriber, code 10001 fails with null data.
        ls.onNext(result(10001, "login", null));
        Observable.<ApiResponse<String>>error(new IOException("offline")).subscribe(ls);
        assertEquals("[d|ok|true, d|bad|false, null|none|true, null|timeout|false, "
                + "r|ok|true, null|login|false, null|offline|false]", got.toString());
    }
}
