/*
 * Builds the Retrofit clients used by the API classes and the helpers that run their calls on the
 * right threads. createRetrofit sets up an OkHttp client whose interceptors run in the order they
 * are added: logging, then token and device-type headers for the two own hosts, then rewriting of
 * fixed hosts to backend through route. Because of that order, headers are chosen by the original
 * URL, not the rewritten one. The converter writes request bodies as JSON with Gson; for responses
 * it passes the text through normalizeJson, parses it, and on code 10001 clears the session and
 * opens the login screen. applySchedulers and subscribe tie an Observable to a lifecycle and move
 * work off the main thread.
 */
package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.base.App;
import app.model.ApiResponse;
import app.model.DataResponse;
import app.model.ImageUrl;
import app.ui.ActLogin;
import app.util.AccountSession;
import app.util.BitmapEncoder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiClient2 {
    // 后端地址，如 "http://127.0.0.1:8080"；为 null 时请求不改写
    public static String backend = System.getProperty("app.backend");

    /**
     * Prefixes are tried in array order and the first match wins.
     */
    static final String[] FIXED_HOSTS = {"http://203.0.113.10:8004", "https://203.0.113.10", "http://203.0.113.1:8004", "https://mall.example", "https://portal.example", "https://api.weixin.qq.com"};

    // 把这些固定地址上的 URL 改写到 backend，其它 URL 原样返回
    public static String route(String url) {
        if (backend == null || url == null) {
            return url;
        }
        for (String host : FIXED_HOSTS) {
            if (url.startsWith(host) && (url.length() == host.length() || "/?#".indexOf(url.charAt(host.length())) >= 0)) {
                return backend.replaceAll("/+$", "") + url.substring(host.length());
            }
        }
        return url;
    }

    /**
     * Each call builds a new OkHttpClient with its own cache. App.getTopActivity() must return an
     * activity at this point, because its external cache directory is read directly to place the
     * cache.
     */
    public static Retrofit createRetrofit(String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
        logger.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(logger);
        // 为自家接口的请求加上 token 和设备类型请求头
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request req = chain.request();
                // Tested on the URL as the caller built it, before the routing interceptor runs,
                // so own-host requests get these headers even when backend sends them elsewhere.
                if (req.url().toString().startsWith("https://203.0.113.10")) {
                    // MainApi.token takes precedence and the stored session token is used only
                    // when it is empty; with neither, only the device-type header is added.
                    String tk = MainApi.token;
                    if (TextUtils.isEmpty(tk)) {
                        tk = AccountSession.getToken();
                    }
                    // Passing the same method and body keeps the request unchanged apart from the
                    // headers added below.
                    Request.Builder rb = req.newBuilder().method(req.method(), req.body());
                    if (!TextUtils.isEmpty(tk)) {
                        rb.addHeader("KM-Token", tk);
                    }
                    rb.addHeader("KM-Device-Type", "android");
                    req = rb.build();
                }
                if (req.url().toString().startsWith("https://mall.example")) {
                    String tk = MainApi.token;
                    if (TextUtils.isEmpty(tk)) {
                        tk = AccountSession.getToken();
                    }
                    Request.Builder rb = req.newBuilder().method(req.method(), req.body());
                    if (!TextUtils.isEmpty(tk)) {
                        rb.addHeader("KM-Token", tk);
                    }
                    rb.addHeader("KM-Device-Type", "android");
                    req = rb.build();
                }

                return chain.proceed(req);
            }
        });
        // 固定地址的请求改发到 backend（在上面的 token 处理之后）
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request req = chain.request();
                // Every request goes through route; with backend null or no matching prefix the
                // URL is rebuilt unchanged.
                return chain.proceed(req.newBuilder().url(route(req.url().toString())).build());
            }
        });

        //设置缓存路径和缓存空间大小
        builder.cache(new Cache(new File(App.getTopActivity().getExternalCacheDir(), "retrofit"), 50 * 1024 * 1024));
        //设置超时和重连
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        // With retry on, OkHttp may silently repeat a request after a connection failure, within
        // the 10-second connect, read and write limits set above.
        builder.retryOnConnectionFailure(true);

        // 只使用 HTTP/1.1
        List<Protocol> protocols = new ArrayList<>();
        // OkHttp will then not negotiate HTTP/2 on TLS connections.
        protocols.add(Protocol.HTTP_1_1);
        builder.protocols(protocols);

        OkHttpClient client = builder.build();
        // This converter factory is the only one registered, so every request body and response on
        // this client goes through it.
        return new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(createConverterFactory()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(client).build();
    }

    static Converter.Factory createConverterFactory() {
        return new Converter.Factory() {
            final MediaType mediaType = MediaType.parse("application/json; charset=" + "UTF-8");
            final String charset = "UTF-8";
            final boolean lenient = false;
            // One Gson instance is shared by all converters this factory creates.
            final Gson gson = new GsonBuilder().create();

            @Override
            public Converter<?, RequestBody> requestBodyConverter(final Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
                return new Converter() {
                    @Override
                    public Object convert(Object value) throws IOException {
                        return toRequestBody(value);
                    }


                    // Writes the value through a UTF-8 writer into an in-memory okio Buffer, using
                    // the adapter for the declared parameter type, then copies the bytes into a
                    // JSON request body.
                    public RequestBody toRequestBody(Object value) throws IOException {
                        Buffer buffer = new Buffer();
                        Writer writer = new OutputStreamWriter(buffer.outputStream(), charset);
                        JsonWriter jsonWriter = gson.newJsonWriter(writer);
                        TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
                        adapter.write(jsonWriter, value);
                        // Closing flushes the writer; reading the buffer before this could yield
                        // an empty or truncated body.
                        writer.close();
                        return RequestBody.create(mediaType, buffer.readByteString());
                    }
                };
            }


            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                return new Converter() {

                    @Override
                    public Object convert(Object value) throws IOException {
                        return fromResponseBody((ResponseBody) value);
                    }


                    public Object fromResponseBody(ResponseBody value) throws IOException {
                        // Reads the whole body into memory as text so it can be rewritten before
                        // parsing.
                        String jsonString = value.string();
                        jsonString = normalizeJson(jsonString);
                        Object ret = null;
                        try {
                            // The adapter comes from the declared return type, such as
                            // DataResponse<UserInfo>.
                            TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
                            ret = adapter.read(gson.newJsonReader(new StringReader(jsonString)));
                        } catch (Throwable t) {
                            t.printStackTrace();
                            // 与模型不符的响应按请求失败交给 onError
                            throw new IOException(t);
                        }
                        // Reached only when parsing succeeded, since the catch above always
                        // throws.
                        value.close();

                        // 返回码 10001：清除本地账号并打开登录页
                        if ((ret instanceof DataResponse) && (10001 == ((DataResponse<?>) ret).code)) {
                            AccountSession.clear();
                            Context ctx = App.getTopActivity();
                            if (ctx != null) {
                                ActLogin.start(ctx);
                            }
                        }
                        // The mall envelope gets the same check. The parsed value is still
                        // returned afterwards, so the subscriber receives the 10001 response after
                        // the login screen has been started.
                        if ((ret instanceof ApiResponse) && (10001 == ((ApiResponse<?>) ret).code)) {
                            AccountSession.clear();
                            Context ctx = App.getTopActivity();
                            if (ctx != null) {
                                ActLogin.start(ctx);
                            }
                        }
                        return ret;
                    }
                };
            }
        };
    }

    // 去掉空的 "data"，并把数组形式的 "msg" 转成字符串，便于解析成模型
    static String normalizeJson(String jsonString) {
        // Parses the text as a JSON object and re-serializes it only if one of three rewrites
        // applied.
        try {
            JSONObject obj = new JSONObject(jsonString);
            boolean changed = false;
            Object dataValue = obj.opt("data");
            if (dataValue instanceof String) {
                // Only an empty string counts; a non-empty string data value stays as it is.
                changed = ((String) dataValue).isEmpty();
                if (changed) {
                    obj.remove("data");
                }
            }

            Object msgValue = obj.opt("msg");
            if (msgValue instanceof JSONArray) {
                String arrayString = msgValue.toString();
                // Cuts the brackets from the array text, so a msg of ["bad phone"] becomes the
                // string "bad phone" with its inner quotes kept, and ["a","b"] becomes "a","b".
                String msgString = arrayString.substring(1, arrayString.length() - 1);
                obj.put("msg", msgString);
                changed = true;
            }

            Object dataArray = obj.opt("data");
            // Also drops an empty array, so {"code":1,"data":[]} becomes {"code":1} and a model
            // whose data field is an object is not handed an array.
            if (dataArray instanceof JSONArray && ((JSONArray) dataArray).length() == 0) {
                obj.remove("data");
                changed = true;
            }

            // Untouched input is returned as received rather than re-serialized.
            if (changed) {
                jsonString = obj.toString();
            }

            return jsonString;
        } catch (Exception e) {
            return jsonString;
        }
    }

    /**
     * Lifecycle binding is applied first, so the subscription ends at the DESTROY event; the
     * source then subscribes on the io scheduler and delivers on the main thread.
     */
    public static <T> Observable<T> applySchedulers(final RxLifecycle.LifecycleProvider lifecycleProvider, Observable<T> src) {
        return src
                .compose(RxLifecycle.bindUntilEvent(lifecycleProvider.lifecycle(), RxLifecycle.LifecycleEvent.DESTROY))
                .compose(new Observable.Transformer<T, T>() {
                    @Override
                    public Observable<T> call(Observable<T> upstream) {
                        return upstream
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                });
    }

    public static <T> void subscribe(final RxLifecycle.LifecycleProvider lifecycleProvider,
                                     Observable<T> src, final rx.Subscriber<T> s) {

        applySchedulers(lifecycleProvider, src).subscribe(s);
    }

    /**
     * The bitmap is encoded to Base64 on the calling thread, before the request Observable is
     * subscribed on the io scheduler.
     */
    public static void uploadImage(RxLifecycle.LifecycleProvider lifecycleProvider,
                                   Bitmap image, final rx.Subscriber<DataResponse<ImageUrl>> handler) {
        MainApi.MainApiService api = MainApi.getService();
        String base64 = BitmapEncoder.toBase64(image, true);
        subscribe(lifecycleProvider, api.uploadImage(base64), handler);
    }
}
