/*
 * Stand-in for the app's three backends, which cannot be had here: MainApi.MainApiService
 * (https://203.0.113.10), MallApi.MallApiService (https://mall.example) and ApiClient.ShopService
 * (http://203.0.113.1:8004). ApiClient2.route sends all three to this one server root on
 * 127.0.0.1. It answers only the endpoints those interfaces declare, from state held in memory
 * and seeded from /backend/seed.json on every start. MainApi and ShopService replies are
 * {code, msg, data}; MallApi replies are {code, msg, result}. Code 1 is success, 10001 a missing
 * or unknown KM-Token, 0 any other failure. Images live under /files/: uploads, and a small
 * generated PNG for each /files/ name the seed data uses. It also stands in for WeChat's sign-in web
 * API that WXUtil calls (ApiClient2.route sends its host here too): /sns/oauth2/access_token trades
 * a code, usable once, for an access token and the code's openid (an unknown code gets a new
 * WeChat user), /sns/userinfo answers that user; both answer WeChat's plain JSON, with
 * {errcode, errmsg} on failure. sns_login/app takes only a sign that is such an access token.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer implements HttpHandler {
    static final int ARTICLE_PAGE = 3, GOODS_PAGE = 4, ORDER_PAGE = 10;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String[] EDITABLE = {"user_nickname", "has_card", "has_car", "avatar", "avatar_full", "app_msg_push",
            "province", "city", "district", "work", "wechat_account", "wx_qrcode"};
    static final String[][] AUTH_FIELDS = {{"real_name", "请填写姓名"}, {"id_card", "请填写身份证号"}, {"org", "请填写发证机构"},
            {"date", "请填写有效期"}, {"date2", "请填写有效期"}, {"card_code", "请填写银行卡号"}, {"phone", "请填写手机号"},
            {"code", "请填写验证码"}, {"face1", "请上传身份证正面照"}, {"face2", "请上传身份证背面照"}};

    interface Route {
        Object call(Req r) throws Exception;
    }

    static class Req {
        String method, path, tail, token, msg;
        final Map<String, String> q = new HashMap<>();
        boolean isJson;
        JsonObject json;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final String url;
    private final JsonObject db;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> mallRoutes = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();     // token -> "main:<id>" or "mall:<user_id>"
    private final Map<String, String> smsCodes = new HashMap<>();   // phone -> code not used yet
    private final Map<String, String> sentCodes = new HashMap<>();  // phone -> last code sent
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> wxCodes = new HashMap<>();        // WeChat code -> its openid, once used
    private final Map<String, JsonObject> wxTokens = new HashMap<>();   // WeChat access_token -> user (openid, nickname)
    private final Set<String> seedFiles = new HashSet<>();
    private final Random random = new Random();
    private int seq;

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in at " + s.url());
    }

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IOException("/backend/seed.json is not on the class path");
            db = expand(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8))).getAsJsonObject();
        }
        mainRoutes();
        mallRoutes();
        shopRoutes();
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    // ---- helpers for tests ----

    /** The last SMS code sent to phone (kept after it is used), or null. */
    public synchronized String lastSmsCode(String phone) {
        return sentCodes.get(phone);
    }

    /** Signs the main app user with this mobile in, as a password login does; null if none. */
    public synchronized String signIn(String mobile) {
        JsonObject u = find("users", "mobile", mobile);
        return u == null ? null : newToken("main", string(u, "id"));
    }

    /** Signs the mall user with this username in, as do_login does; null if none. */
    public synchronized String mallSignIn(String username) {
        JsonObject u = find("mall_users", "username", username);
        return u == null ? null : newToken("mall", string(u, "user_id"));
    }

    /** The JSON text of one table of the state, e.g. "users", "orders", "mail_tasks". */
    public synchronized String state(String table) {
        return GSON.toJson(db.has(table) ? db.get(table) : new JsonArray());
    }

    // ---- MainApi.MainApiService ----

    private void mainRoutes() {
        on("POST /api/user/sms_code/send", r -> {
            String phone = phone(r.q.get("phone"));
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            sentCodes.put(phone, code);
            r.msg = "验证码已发送";
            return null;
        });
        on("POST /api/user/login", r -> {
            String name = need(r, "username", "请输入手机号").trim();
            String password = need(r, "password", "请输入密码");
            JsonObject u = find("users", "mobile", name);
            if (u == null) throw fail("用户不存在");
            if (!password.equals(string(u, "password"))) throw fail("密码错误");
            r.msg = "登录成功";
            return userInfo(u, newToken("main", string(u, "id")));
        });
        // data is the WeChat user (JSON with openid, nickname) or a bare openid, sign an access token that
        // WeChat's web API issued for that openid; an unknown openid signs up
        on("POST /api/user/sns_login/app", r -> {
            String data = need(r, "data", "缺少授权数据").trim(), openid = data, nickname = null;
            if (data.startsWith("{")) {
                JsonObject o = new JsonParser().parse(data).getAsJsonObject();
                openid = string(o, "openid");
                nickname = string(o, "nickname");
            }
            if (openid == null || openid.trim().isEmpty()) throw fail("缺少openid");
            JsonObject signer = wxTokens.get(r.q.get("sign"));
            if (signer == null || !openid.equals(string(signer, "openid"))) throw fail("授权无效");
            JsonObject u = find("users", "openid", openid);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("id", String.valueOf(nextId("users", "id")));
                u.addProperty("mobile", "");
                u.addProperty("openid", openid);
                u.addProperty("user_nickname", nickname == null || nickname.isEmpty() ? "微信用户" : nickname);
                u.addProperty("app_msg_push", 1);
                u.addProperty("is_bank_check", 0);
                u.addProperty("level", 0);
                u.addProperty("buy_level", 0);
                u.addProperty("parent_id", "0");
                table("users").add(u);
            }
            r.msg = "登录成功";
            return userInfo(u, newToken("main", string(u, "id")));
        });
        on("POST /api/user/public/password_reset", r -> {
            String mobile = phone(r.q.get("mobile"));
            String password = need(r, "password", "请输入密码");
            if (password.length() < 6) throw fail("密码至少6位");
            if (!password.equals(r.q.get("password_confirm"))) throw fail("两次密码不一致");
            JsonObject u = find("users", "mobile", mobile);
            if (u == null) throw fail("用户不存在");
            useCode(mobile, r.q.get("verification_code"));
            u.addProperty("password", password);
            r.msg = "密码已重置";
            return null;
        });
        on("GET /api/profile/get", r -> userInfo(user(r), r.token));
        on("POST /api/profile/update", r -> {
            JsonObject u = user(r);
            if (r.isJson) {
                JsonObject b = body(r);
                String mobile = string(b, "mobile");
                if (mobile != null && !mobile.isEmpty() && !mobile.equals(string(u, "mobile")))
                    bindMobile(u, mobile, string(b, "verification_code"), false);
                for (String k : EDITABLE) {
                    if (b.has(k) && !b.get(k).isJsonNull()) u.add(k, b.get(k));
                }
                u.addProperty("province_name", regionName(u.get("province")));
                u.addProperty("city_name", regionName(u.get("city")));
            } else {
                bindMobile(u, r.q.get("mobile"), r.q.get("verification_code"), "1".equals(r.q.get("is_delete_account")));
            }
            r.msg = "保存成功";
            return null;
        });
        on("POST /api/user/public/upload_image", r -> {
            user(r);
            byte[] bytes = image(need(r, "image", "请选择图片"));
            String name = "u" + (files.size() + 1) + (bytes[0] == (byte) 0x89 ? ".png" : ".jpg");
            files.put(name, bytes);
            JsonObject o = new JsonObject();
            o.addProperty("url", url + "/files/" + name);
            r.msg = "上传成功";
            return o;
        });
        on("GET /api/user/public/work_list", r -> table("works"));
        on("GET /api/user/veriface/id_card", r -> {
            JsonElement auth = user(r).get("auth");
            if (auth == null || !auth.isJsonObject()) throw fail("未实名认证");
            return auth;
        });
        on("POST /api/user/veriface/verifyv2", r -> {
            JsonObject u = user(r), b = body(r);
            for (String[] f : AUTH_FIELDS) {
                if (string(b, f[0]) == null || string(b, f[0]).trim().isEmpty()) throw fail(f[1]);
            }
            if (!string(b, "id_card").trim().matches("\\d{17}[\\dXx]")) throw fail("身份证号格式错误");
            image(string(b, "face1"));
            image(string(b, "face2"));
            String phone = phone(string(b, "phone"));
            useCode(phone, string(b, "code"));
            JsonObject auth = new JsonObject();
            auth.addProperty("realname", string(b, "real_name").trim());
            auth.addProperty("idcard", string(b, "id_card").trim());
            auth.addProperty("office", string(b, "org"));
            auth.addProperty("start_date", string(b, "date"));
            auth.addProperty("end_date", string(b, "date2"));
            u.add("auth", auth);
            u.addProperty("is_bank_check", 1);
            r.msg = "认证成功";
            return null;
        });
        on("GET /api/home/index/income_tip", r -> db.get("income_tips"));
        on("GET /api/home/index/ad_conf_list", r -> db.get("ad_conf"));
        on("GET /api/home/index/get_version", r -> {
            int version = Integer.parseInt(need(r, "app_version", "缺少版本号"));
            JsonObject v = db.getAsJsonObject("versions").getAsJsonObject(need(r, "app_type", "缺少应用类型"));
            if (v == null) throw fail("未知应用类型");
            if (version >= v.get("version").getAsInt()) {
                r.msg = "已是最新版本";
                return null;
            }
            return v;
        });
        on("GET /api/home/marquee/main", r -> {
            JsonElement e = db.getAsJsonObject("marquee").get(need(r, "type", "缺少类型"));
            if (e == null) throw fail("类型错误");
            return e;
        });
        on("GET /api/owner/owner/userList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : where("users", "parent_id", string(user(r), "id"))) {
                JsonObject m = new JsonObject();
                for (String k : new String[]{"id", "mobile", "user_nickname", "avatar", "level", "level_name"}) {
                    if (o.has(k)) m.add(k, o.get(k));
                }
                list.add(m);
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", list.size());
            o.add("list", list);
            return o;
        });
        on("GET /api/article/index/article_list", r -> {
            String cate = need(r, "cate_id", "缺少分类");
            if (find("article_cates", "id", cate) == null) throw fail("分类不存在");
            int page = Math.max(1, Integer.parseInt(r.q.containsKey("page") ? r.q.get("page") : "1"));
            JsonArray all = list(where("articles", "cate_id", cate));
            JsonObject o = new JsonObject();
            o.addProperty("current_page", page);
            o.addProperty("last_page", Math.max(1, (all.size() + ARTICLE_PAGE - 1) / ARTICLE_PAGE));
            o.add("data", page(all, page, ARTICLE_PAGE));
            return o;
        });
        on("GET /api/region/region_id/*", r -> list(where("regions", "parent_id", String.valueOf(Integer.parseInt(r.tail)))));
        on("GET /api/doctor/mail/type_v2", r -> db.get("mail_types"));
        on("POST /api/td/add_email", r -> {
            JsonObject task = new JsonObject();
            task.addProperty("user_id", string(user(r), "id"));
            task.addProperty("order_id", r.q.get("order_id"));
            task.addProperty("task_id", need(r, "task_id", "缺少任务号"));
            table("mail_tasks").add(task);
            r.msg = "提交成功";
            return null;
        });
    }

    // ---- MallApi.MallApiService ----

    private void mallRoutes() {
        mall("POST /api/User/do_login", r -> {
            String name = need(r, "username", "请输入账号").trim();
            String password = need(r, "password", "请输入密码");
            JsonObject u = find("mall_users", "username", name);
            if (u == null) u = find("mall_users", "mobile", name);
            if (u == null) throw fail("账号不存在");
            if (!password.equals(string(u, "password"))) throw fail("密码错误");
            r.msg = "登录成功";
            return loginInfo(u, newToken("mall", string(u, "user_id")));
        });
        mall("GET /api/User/get_user_info", r -> {
            r.msg = "登录成功";
            return loginInfo(mallUser(r), r.token);
        });
        mall("GET /api/User/address_list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : where("addresses", "user_id", string(mallUser(r), "user_id"))) list.add(copy(a, "user_id"));
            JsonObject o = new JsonObject();
            o.add("address_lists", list);
            return o;
        });
        mall("GET /api/Index/getMyAddress", r -> {
            Iterable<JsonObject> mine = where("addresses", "user_id", string(mallUser(r), "user_id"));
            for (JsonObject a : mine) {
                JsonObject o = new JsonObject();
                o.addProperty("city", string(a, "city_name"));
                return o;
            }
            throw fail("暂无地址");
        });
        mall("GET /api/Goods/index/*", r -> {
            JsonObject o = new JsonObject();
            o.add("data", page(list(where("mall_goods", "is_zero", "0")), Integer.parseInt(r.tail), GOODS_PAGE));
            return o;
        });
        mall("GET /api/Goods/indexZero", r -> {
            JsonObject o = new JsonObject();
            o.add("data", list(where("mall_goods", "is_zero", "1")));
            return o;
        });
        mall("GET /api/Goods/goodsInfo", r -> {
            JsonObject g = find("mall_goods", "goods_id", need(r, "id", "缺少商品"));
            if (g == null) throw fail("商品不存在");
            JsonObject o = new JsonObject();
            o.add("goods", g);
            return o;
        });
        mall("POST /api/Cart/cart3", r -> {
            String uid = string(mallUser(r), "user_id");
            if (!"submit_order".equals(r.q.get("act")) || !"buy_now".equals(r.q.get("action"))) throw fail("参数错误");
            JsonObject address = find("addresses", "address_id", r.q.get("address_id"));
            if (address == null || !uid.equals(string(address, "user_id"))) throw fail("请选择收货地址");
            JsonObject g = find("mall_goods", "goods_id", r.q.get("goods_id"));
            if (g == null) throw fail("商品不存在");
            int num = Integer.parseInt(need(r, "goods_num", "请选择数量"));
            if (num < 1) throw fail("数量错误");
            BigDecimal price = new BigDecimal(string(g, "shop_price"));
            String total = price.multiply(BigDecimal.valueOf(num)).setScale(2, RoundingMode.HALF_UP).toPlainString();
            JsonObject line = new JsonObject();
            line.add("goods_id", g.get("goods_id"));
            line.add("goods_name", g.get("goods_name"));
            line.addProperty("goods_num", num);
            line.add("goods_price", g.get("shop_price"));
            line.addProperty("final_price", total);
            line.add("original_img", g.get("original_img"));
            JsonObject order = new JsonObject();
            order.addProperty("order_id", nextId("orders", "order_id"));
            order.addProperty("user_id", uid);
            order.add("address_id", address.get("address_id"));
            order.addProperty("order_sn", sn("M"));
            order.addProperty("status", "WAITPAY");
            order.addProperty("add_time", System.currentTimeMillis() / 1000);
            order.addProperty("goods_price", total);
            order.addProperty("count_goods_num", num);
            JsonArray lines = new JsonArray();
            lines.add(line);
            order.add("goods_list", lines);
            table("orders").add(order);
            r.msg = "下单成功";
            JsonObject o = new JsonObject();
            o.add("order_id", order.get("order_id"));
            o.add("order_sn", order.get("order_sn"));
            return o;
        });
        mall("POST /api/Order/order_list", r -> {
            String uid = string(mallUser(r), "user_id"), type = need(r, "type", "缺少类型");
            if (!"all".equals(type) && statusName(type) == null) throw fail("类型错误");
            JsonArray mine = new JsonArray();
            JsonArray orders = table("orders");
            for (int i = orders.size() - 1; i >= 0; i--) {    // newest first
                JsonObject o = orders.get(i).getAsJsonObject();
                if (uid.equals(string(o, "user_id")) && ("all".equals(type) || type.equals(string(o, "status")))) {
                    JsonObject c = copy(o, "user_id");
                    c.addProperty("order_status_desc", statusName(string(o, "status")));
                    mine.add(c);
                }
            }
            JsonObject o = new JsonObject();
            o.add("lists", page(mine, Integer.parseInt(r.q.containsKey("p") ? r.q.get("p") : "1"), ORDER_PAGE));
            return o;
        });
        mall("POST /api/Order/cancel_order", r -> {
            JsonObject order = find("orders", "order_id", need(r, "id", "缺少订单"));
            if (order == null || !string(mallUser(r), "user_id").equals(string(order, "user_id"))) throw fail("订单不存在");
            if (!"WAITPAY".equals(string(order, "status"))) throw fail("该订单不能取消");
            order.addProperty("status", "CANCEL");
            r.msg = "取消成功";
            return null;
        });
    }

    // ---- ApiClient.ShopService ----

    private void shopRoutes() {
        on("GET /api/index/index", r -> {
            JsonObject home = db.getAsJsonObject("shop_home"), o = new JsonObject(), goods = new JsonObject();
            o.add("banner", shopGoods(home.getAsJsonArray("banner")));
            JsonArray channel = new JsonArray();
            for (JsonElement id : home.getAsJsonArray("channel")) {
                JsonObject g = find("mall_goods", "goods_id", id.getAsString());
                if (g == null) continue;
                JsonObject c = new JsonObject();    // opens the mall goods page by id
                c.addProperty("id", string(g, "goods_id"));
                c.add("name", g.get("goods_name"));
                c.add("img_url", g.get("original_img"));
                c.add("price", g.get("shop_price"));
                c.add("market_price", g.get("market_price"));
                channel.add(c);
            }
            o.add("channel", channel);
            goods.add("new_goods", shopGoods(home.getAsJsonArray("new_goods")));
            goods.add("hot_goods", shopGoods(home.getAsJsonArray("hot_goods")));
            o.add("goods", goods);
            return o;
        });
        on("GET /api/index/goods_detail", r -> {
            JsonObject g = find("shop_goods", "gid", need(r, "gid", "缺少商品"));
            if (g == null) throw fail("商品不存在");
            return g;
        });
    }

    // ---- request handling ----

    private void on(String key, Route route) {
        routes.put(key, route);
    }

    private void mall(String key, Route route) {
        routes.put(key, route);
        mallRoutes.add(key);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (this) {
                serve(ex);
            }
        } finally {
            ex.close();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.token = ex.getRequestHeaders().getFirst("KM-Token");
        params(ex.getRequestURI().getRawQuery(), r.q);
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        r.isJson = type != null && type.contains("json");
        if (!r.isJson) params(body, r.q);
        if ("GET".equals(r.method) && r.path.startsWith("/files/")) {
            String name = r.path.substring("/files/".length());
            byte[] b = files.containsKey(name) ? files.get(name) : seedFiles.contains(name) ? png(name) : null;
            if (b == null) send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, name.endsWith(".jpg") ? "image/jpeg" : "image/png", b);
            return;
        }
        if ("GET".equals(r.method) && r.path.startsWith("/sns/")) {
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(wechat(r)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String key = r.method + " " + r.path;
        Route route = routes.get(key);
        if (route == null && r.path.lastIndexOf('/') > 0) {
            int i = r.path.lastIndexOf('/');
            key = r.method + " " + r.path.substring(0, i) + "/*";
            r.tail = r.path.substring(i + 1);
            route = routes.get(key);
        }
        if (route == null) {
            send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject reply = new JsonObject();
        Object data = null;
        try {
            if (r.isJson && !body.trim().isEmpty()) {
                JsonElement json = new JsonParser().parse(body);
                if (json.isJsonObject()) r.json = json.getAsJsonObject();
            }
            data = route.call(r);
            reply.addProperty("code", 1);
            reply.addProperty("msg", r.msg);
        } catch (Fail f) {
            reply.addProperty("code", f.code);
            reply.addProperty("msg", f.getMessage());
        } catch (Exception e) {     // unreadable numbers, JSON or base64 in the request
            reply.addProperty("code", 0);
            reply.addProperty("msg", "参数错误");
        }
        if (data != null) reply.add(mallRoutes.contains(key) ? "result" : "data", GSON.toJsonTree(data));
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** WeChat's sign-in web API: a code is used once; an unknown code gets a new WeChat user. */
    private JsonObject wechat(Req r) {
        JsonObject o = new JsonObject();
        if ("/sns/oauth2/access_token".equals(r.path)) {
            String code = r.q.get("code");
            // In this stub appid and secret only have to be non-empty, while WeChat's own endpoint
            // also rejects an appid or secret it does not recognize.
            if (empty(r.q.get("appid")) || empty(r.q.get("secret")) || empty(code)) return wxError(41002, "missing appid, secret or code");
            if (!"authorization_code".equals(r.q.get("grant_type"))) return wxError(40002, "invalid grant_type");
            // Here a code is refused only after it has been used, and it never lapses. WeChat, by
            // contrast, refuses codes it never issued and lets codes expire after a few minutes.
            if (wxCodes.containsKey(code)) return wxError(40163, "code been used");
            JsonObject user = new JsonObject();
            user.addProperty("openid", "wx-" + UUID.randomUUID().toString().replace("-", ""));
            user.addProperty("nickname", "微信用户" + (wxCodes.size() + 1));
            wxCodes.put(code, string(user, "openid"));
            String token = UUID.randomUUID().toString().replace("-", "");
            wxTokens.put(token, user);
            // The reply lacks the refresh_token that WeChat's access_token reply carries. The
            // token also stays valid for the whole life of the server, despite expires_in.
            o.addProperty("access_token", token);
            o.addProperty("expires_in", 7200);
            o.add("openid", user.get("openid"));
            o.addProperty("scope", "snsapi_userinfo");
            return o;
        }
        if ("/sns/userinfo".equals(r.path)) {
            JsonObject user = empty(r.q.get("access_token")) ? null : wxTokens.get(r.q.get("access_token"));
            if (user == null) return wxError(40001, "invalid credential, access_token is invalid or not latest");
            if (!string(user, "openid").equals(r.q.get("openid"))) return wxError(40003, "invalid openid");
            // Only openid and nickname come back, while WeChat's userinfo reply also carries
            // fields such as sex, province, city, country, headimgurl and privilege.
            return user.deepCopy();
        }
        return wxError(40066, "invalid url");
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static JsonObject wxError(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static void params(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- state helpers ----

    private static Fail fail(String msg) {
        return new Fail(0, msg);
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static String need(Req r, String key, String msg) {
        String v = r.q.get(key);
        if (v == null || v.trim().isEmpty()) throw fail(msg);
        return v;
    }

    private static JsonObject body(Req r) {
        if (r.json == null) throw fail("参数错误");
        return r.json;
    }

    private static String phone(String phone) {
        if (phone == null || !phone.trim().matches("1\\d{10}")) throw fail("手机号格式错误");
        return phone.trim();
    }

    private void useCode(String phone, String code) {
        if (code == null || !code.trim().equals(smsCodes.get(phone))) throw fail("验证码错误");
        smsCodes.remove(phone);
    }

    private String newToken(String kind, String id) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, kind + ":" + id);
        return token;
    }

    private JsonObject signedIn(Req r, String kind, String table, String key) {
        String who = r.token == null ? null : tokens.get(r.token);
        JsonObject u = who == null || !who.startsWith(kind + ":") ? null : find(table, key, who.substring(kind.length() + 1));
        if (u == null) throw new Fail(10001, "请先登录");
        return u;
    }

    private JsonObject user(Req r) {
        return signedIn(r, "main", "users", "id");
    }

    private JsonObject mallUser(Req r) {
        return signedIn(r, "mall", "mall_users", "user_id");
    }

    private JsonObject userInfo(JsonObject u, String token) {
        JsonObject o = copy(u, "password", "openid", "auth");
        if (token != null) o.addProperty("token", token);
        o.addProperty("web_domain", url);
        return o;
    }

    private static JsonObject loginInfo(JsonObject u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.add("mobile", u.get("mobile"));
        o.add("nickname", u.get("nickname"));
        o.add("head_pic", u.get("head_pic"));
        return o;
    }

    /** Moves mobile to user u after its SMS code checks; another account holding it is deleted only when asked. */
    private void bindMobile(JsonObject u, String mobile, String code, boolean deleteOther) {
        mobile = phone(mobile);
        JsonObject other = find("users", "mobile", mobile);
        if (other == u) return;
        if (other != null && !deleteOther) throw fail("该手机号已绑定其他账号");
        useCode(mobile, code);
        if (other != null) table("users").remove(other);
        u.addProperty("mobile", mobile);
    }

    private String regionName(JsonElement id) {
        JsonObject region = id == null || !id.isJsonPrimitive() ? null : find("regions", "id", id.getAsString());
        return region == null ? null : string(region, "name");
    }

    private static String statusName(String status) {
        switch (status == null ? "" : status) {
            case "WAITPAY": return "待支付";
            case "WAITSEND": return "待发货";
            case "WAITRECEIVE": return "待收货";
            case "FINISH": return "已完成";
            case "CANCEL": return "已取消";
            default: return null;
        }
    }

    private String sn(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
    }

    /** Decodes a base64 image (with or without a data: prefix); only PNG and JPEG count. */
    private static byte[] image(String data) {
        byte[] b;
        try {
            b = Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1).trim());
        } catch (IllegalArgumentException e) {
            throw fail("图片格式错误");
        }
        boolean png = b.length > 8 && b[0] == (byte) 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        boolean jpg = b.length > 3 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8;
        if (!png && !jpg) throw fail("图片格式错误");
        return b;
    }

    private JsonArray shopGoods(JsonArray gids) {
        JsonArray out = new JsonArray();
        for (JsonElement gid : gids) {
            JsonObject g = find("shop_goods", "gid", gid.getAsString());
            if (g != null) out.add(g);
        }
        return out;
    }

    private JsonArray table(String name) {
        JsonArray a = db.getAsJsonArray(name);
        if (a == null) db.add(name, a = new JsonArray());
        return a;
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonObject o : where(table, key, value)) return o;
        return null;
    }

    /** Rows of table whose key equals value (all rows when key is null). */
    private Iterable<JsonObject> where(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (key == null || value != null && value.equals(string(o, key))) rows.add(o);
        }
        return rows;
    }

    private int nextId(String table, String key) {
        int max = 0;
        for (JsonObject o : where(table, null, null)) max = Math.max(max, Integer.parseInt(string(o, key)));
        return max + 1;
    }

    private static JsonArray list(Iterable<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    private static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * size; i < Math.min(all.size(), Math.max(page, 1) * size); i++) out.add(all.get(i));
        return out;
    }

    private static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = o.deepCopy();
        for (String k : drop) c.remove(k);
        return c;
    }

    /** Seed strings starting with /files/ or /web/ become URLs on this server; /files/ names get a PNG. */
    private JsonElement expand(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) o.add(kv.getKey(), expand(kv.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(expand(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String v = e.getAsString();
            if (v.startsWith("/files/")) seedFiles.add(v.substring("/files/".length()));
            if (v.startsWith("/files/") || v.startsWith("/web/")) return new JsonPrimitive(url + v);
        }
        return e;
    }

    /** A 32x32 PNG of one colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        int size = 32, rgb = name.hashCode() & 0xFFFFFF | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(d, "IHDR", ihdr.toByteArray());
        chunk(d, "IDAT", raw.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
