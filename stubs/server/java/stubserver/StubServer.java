/*
 * Runs a loopback HTTP server, created once by start(), that answers the app's frontend, ad-proxy
 * and content-output paths from JSON resources and in-memory state, and also serves generated
 * images, HTML pages, share redirects and small file bodies. Each request body is read first and
 * then routed while holding the server's monitor, so users, sessions and the ledger are handled
 * one request at a time, and the public query methods synchronize on the same object. Frontend and
 * ad calls go through envelope, which checks an MD5 signature over the sorted query parameters and
 * may answer code 300 when a forced update is set. For most non-ad paths it also requires a
 * session from the loginId header, and it wraps the result or a Fail code into a code/errMsg/data
 * object. Coins are kept as a list of Credit records, and a user's balance is their sum, added or
 * subtracted by type. Each user's daily counters reset when the day, taken from the clock plus its
 * test offset, changes.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's three back ends (frontend/, content-output/, ad-proxy/) on a loopback port, state in memory.
 * Test scope only; every URL it hands out points back at itself. Data: stubserver/{content,ads,config}.json.
 */
public class StubServer {
    static final String KEY = "YOUR_SIGN_KEY";
    static final int PER_READ = 10, READ_MAX_SEC = 1800, HOUR_CREDIT = 30, SEARCH_PER_TASK = 3, SEARCH_REWARD = 20,
            SEARCH_TASKS = 3, SHARE_CLICK = 5, INVITE_STEP = 100, RATE = 1000, NEWS_PAGE = 6, VIDEO_PAGE = 5;
    // 金币分类: 1 签到 2 任务 3 整点 4 视频翻倍 5 搜索 6 阅读/视频时长 7 邀请 8 提现 9 分享点击
    static final int C_SIGN = 1, C_TASK = 2, C_HOUR = 3, C_VIDEO = 4, C_SEARCH = 5, C_READ = 6, C_INVITE = 7, C_CASH = 8, C_SHARE = 9;
    static final List<String> NO_USER = Arrays.asList("login/by/device", "login/by/phone", "login/by/weixin", "verify/send",
            "version/check", "config/ad", "weixin/account/getAppId", "login/check", "search/function/config",
            "search/function/keywords", "share/content");
    static final List<String> NO_300 = Arrays.asList("config/ad", "version/check", "login/check", "search/function/config");

    private static StubServer instance;

    private final HttpServer http;
    private final String base;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject content = data("content.json").getAsJsonObject(), cfg = data("config.json").getAsJsonObject();
    private final JsonArray ads = data("ads.json").getAsJsonArray();
    private final long startedAt = System.currentTimeMillis();
    private final Random random = new Random();
    private long clockOffset;

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, long[]> codes = new HashMap<>();
    private final List<Credit> credits = new ArrayList<>();
    private final List<Credit> contributions = new ArrayList<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final Map<String, Credit> hourTokens = new HashMap<>();
    private final List<String[]> shares = new ArrayList<>();
    private final List<String> reports = new ArrayList<>();
    private final List<String> sentNewsTitles = new ArrayList<>();
    private final Map<String, String> lastRequests = new HashMap<>();
    private final Map<String, Integer> adRotation = new HashMap<>();
    private final List<String> noAd = new ArrayList<>();
    private int adRequests, updateVersion;
    private Map<String, Object> update;
    private boolean forced;

    static class User {
        long id, registerTime, lastReadAt, lastHour = -1;
        String deviceKey, phone, wxOpenId, inviteCode, readToken, day, signDate;
        Long inviterId;
        int signed, readSec, readCredit, videoSec, videoCredit, searchFinish, searchTasks;
        boolean guideRead;
        Map<String, String> wxAccount;
        List<String> authorized = new ArrayList<>(), offered = new ArrayList<>(), searched = new ArrayList<>();
        List<Integer> newbieDrawn = new ArrayList<>(), dailyDone = new ArrayList<>(), dailyDrawn = new ArrayList<>();
    }

    static class Credit {
        int id, type, category, credit;
        long user, from, time;
        String detail;
        boolean used;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ------------------------------------------------------------------ public API

    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        log("listening on " + base);
    }

    public String base() {
        return base;
    }

    /** Ad reports received, in order, as "event:position:adId" (search keyword reports: "search:keyword:word"). */
    public synchronized List<String> adReports() {
        return new ArrayList<>(reports);
    }

    /** Titles of the news rows the content API sent, in order. */
    public synchronized List<String> sentNewsTitles() {
        return new ArrayList<>(sentNewsTitles);
    }

    /** share/content records as {userId, page url, title}; record i is served at s/i. */
    public synchronized List<String[]> shares() {
        return new ArrayList<>(shares);
    }

    /** Body of the last request to the path (e.g. /content-output/content/output/video), as JSON. */
    public synchronized String lastRequest(String path) {
        return lastRequests.get(path);
    }

    public synchronized int balance(long userId) {
        int sum = 0;
        for (Credit c : credits) if (c.user == userId) sum += c.type == 1 || c.type == 3 ? c.credit : -c.credit;
        return sum;
    }

    /** Test-only: credits the user (type 1, as a task reward) and returns the record's id. */
    public synchronized int grant(long userId, int amount, String detail) {
        return credit(users.get(userId), 1, C_TASK, amount, detail).id;
    }

    /** Test-only: books sec seconds of reading today, one reading credit per 30 s, as earlier read/sync/duration calls would. */
    public synchronized void read(long userId, int sec) {
        User u = today(users.get(userId));
        for (int i = 0; i < sec / 30; i++) {
            u.readSec += 30;
            u.readCredit += PER_READ;
            credit(u, 1, C_READ, PER_READ, "阅读资讯奖励");
        }
    }

    /** The user's stored withdrawal WeChat account (nickName, openId, appId, realName), or null. */
    public synchronized Map<String, String> wxAccount(long userId) {
        return users.get(userId).wxAccount;
    }

    /** Daily task ids the client reported done today (daily/task/complete). */
    public synchronized List<Integer> dailyDone(long userId) {
        return new ArrayList<>(today(users.get(userId)).dailyDone);
    }

    /** The next ad request for this position finds no ad (an empty adList). */
    public synchronized void noAdNext(String position) {
        noAd.add(position);
    }

    public synchronized int orderCount(long userId) {
        int n = 0;
        for (Map<String, Object> o : orders) if (o.get("userId").equals(userId)) n++;
        return n;
    }

    public synchronized String phone(long userId) {
        User u = users.get(userId);
        return u == null ? null : u.phone;
    }

    /** Sessions handed out by the login/by/* calls so far. */
    public synchronized int sessionCount() {
        return sessions.size();
    }

    /** The code verify/send made for this phone and type ("login_by_phone" / "bind_phone"), or null. */
    public synchronized String lastVerifyCode(String phone, String type) {
        long[] c = codes.get(phone + "|" + type);
        return c == null ? null : String.format("%06d", c[0]);
    }

    /** version/check offers versionCode (the app is 1) as an update; forced also answers code 300 to the other calls. */
    public synchronized void setUpdate(int versionCode, String appName, String updateLog, boolean forced) {
        updateVersion = versionCode;
        update = m("appName", appName, "updateLog", updateLog, "appUrl", base + "files/update.apk");
        this.forced = forced;
    }

    /** Moves the server's clock forward (hourly reward, reading interval, code expiry, next day). */
    public synchronized void advanceClock(long ms) {
        clockOffset += ms;
    }

    // ------------------------------------------------------------------ transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] in = readAll(ex.getRequestBody());
            synchronized (this) {
                route(ex, ex.getRequestURI().getPath(), obj(new String(in, StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, JsonObject body) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        lastRequests.put(path, body.toString());
        if (path.equals("/ad-proxy/report")) {
            reports.add(q.get("e") + ":" + q.get("pos") + ":" + q.get("ad"));
            json(ex, m());
        } else if (path.startsWith("/frontend/") || path.startsWith("/ad-proxy/")) {
            json(ex, envelope(path.substring(10), path.startsWith("/ad"), q, body, ex.getRequestHeaders().getFirst("loginId")));
        } else if (path.startsWith("/content-output/content/output/")) {
            json(ex, contentList(path.endsWith("/video"), body));
        } else if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", png(path.hashCode()));
        } else if (path.startsWith("/page/")) {
            send(ex, 200, "text/html; charset=UTF-8", page(path.substring(6), q).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/s/")) {
            ex.getResponseHeaders().set("Location", shareClick(Integer.parseInt(path.substring(3))));
            send(ex, 302, "text/plain", new byte[0]);
        } else if (path.equals("/files/update.apk")) {
            // 下载器先以 Range: bytes=0-0 试探总长度（Content-Range），再按范围取
            byte[] apk = "PK\3\4stub-apk".getBytes(StandardCharsets.ISO_8859_1);
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range != null && range.matches("bytes=\\d+-\\d*")) {
                String[] r = range.substring(6).split("-", -1);
                int from = Math.min(Integer.parseInt(r[0]), apk.length), to = r[1].isEmpty() ? apk.length - 1 : Math.min(Integer.parseInt(r[1]), apk.length - 1);
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
                send(ex, 206, "application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, Math.max(from, to + 1)));
            } else {
                send(ex, 200, "application/vnd.android.package-archive", apk);
            }
        } else if (path.startsWith("/files/") && path.endsWith(".mp4")) {
            send(ex, 200, "video/mp4", "\0\0\0\30ftypmp42\0\0\0\0mp42isom".getBytes(StandardCharsets.ISO_8859_1));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> envelope(String p, boolean ad, Map<String, String> q, JsonObject b, String loginId) {
        Long uid = loginId == null ? null : sessions.get(loginId);
        User u = uid == null ? null : users.get(uid);
        try {
            if (!signOk(q)) throw new Fail(100, "签名错误");
            if (!ad && forced && !NO_300.contains(p) && intOf(q.get("appVersion"), 1) < updateVersion) {
                return m("code", 300, "errMsg", "请更新版本", "data", m("appVersionInfo", update));
            }
            if (!ad && u == null && !NO_USER.contains(p)) throw new Fail(150, "请先登录");
            return m("code", 200, "errMsg", "", "data", ad ? adList(b) : frontend(p, b, u));
        } catch (Fail f) {
            return m("code", f.code, "errMsg", f.getMessage());
        }
    }

    private boolean signOk(Map<String, String> q) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(q).entrySet()) {
            if (!e.getKey().equals("sign")) sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb + KEY).equalsIgnoreCase(q.get("sign"));
    }

    // ------------------------------------------------------------------ frontend

    private Object frontend(String p, JsonObject b, User u) {
        if (u != null) today(u);
        switch (p) {
            case "login/by/device": {
                String key = or(str(b, "deviceFingerprint"), str(b.has("deviceExtra") ? b.getAsJsonObject("deviceExtra") : b, "androidId"));
                key = or(key, str(b, "deviceId"));
                if (key == null) throw new Fail(100, "缺少设备标识");
                User d = find("device", key);
                return login(d != null ? d : newUser(key, null, null));
            }
            case "login/by/phone": {
                String phone = str(b, "phone");
                useCode(phone, "login_by_phone", str(b, "verifyCode"));
                User f = find("phone", phone);
                return login(f != null ? f : newUser(null, phone, null));
            }
            case "login/by/weixin": {
                User f = find("wx", openId(str(b, "code")));
                return login(f != null ? f : newUser(null, null, openId(str(b, "code"))));
            }
            case "account/bind/weixin": {
                String openId = openId(str(b, "code"));
                User owner = find("wx", openId);
                if (owner != null && owner != u) throw new Fail(100, "该微信已绑定其他账号");
                u.wxOpenId = openId;
                return m("userInfo", userInfo(u));
            }
            case "account/bind/phone": {
                String phone = str(b, "phone");
                useCode(phone, "bind_phone", str(b, "verifyCode"));
                User owner = find("phone", phone);
                if (owner != null && owner != u) throw new Fail(100, "该手机号已绑定其他账号");
                u.phone = phone;
                return m();
            }
            case "verify/send": {
                String mobile = str(b, "mobile"), type = str(b, "type"), k = mobile + "|" + type;
                if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail(100, "手机号格式不正确");
                if (!"bind_phone".equals(type) && !"login_by_phone".equals(type)) throw new Fail(100, "验证码类型不正确");
                if (codes.containsKey(k) && now() - codes.get(k)[1] < 60000) throw new Fail(99, "发送过于频繁，请稍后再试");
                codes.put(k, new long[]{random.nextInt(1000000), now()});
                log("SMS to " + mobile + " (" + type + "): 验证码 " + lastVerifyCode(mobile, type) + "，5分钟内有效");
                return m();
            }
            case "login/check":
                return m("isPhoneOrWeixinRegiser", u != null && (u.phone != null || u.wxOpenId != null), "descList", cfg.get("loginDescList"));
            case "version/check":
                return update != null && intOf(str(b, "appVersion"), 1) < updateVersion ? m("appVersionInfo", update) : m();
            case "config/ad": {
                Map<String, Object> map = new LinkedHashMap<>();
                for (JsonElement e : b.has("positions") ? b.getAsJsonArray("positions") : new JsonArray()) {
                    String k = e.getAsString();
                    map.put(k, m("url", base + "page/landing/" + k, "title", or(str(cfg.getAsJsonObject("defaultAds"), k), "活动推荐"),
                            "picture", img("default-" + k)));
                }
                return m("adConfigMap", map);
            }
            case "credit/summary":
                return m("userCreditSummary", m("todayIncome", obtained(u, true, -1), "remaining", balance(u.id), "total", obtained(u, false, -1)));
            case "credit/remain": {
                int fen = balance(u.id) * 100 / RATE;
                return m("remain", balance(u.id), "remainDesc", "约" + fen / 100 + "." + String.format("%02d", fen % 100) + "元");
            }
            case "credit/detail": {
                int category = intOf(str(b, "category"), -1);
                long lastMinId = lng(b, "lastMinId");
                List<Object> list = new ArrayList<>();
                for (int i = credits.size() - 1; i >= 0 && list.size() < 10; i--) {
                    Credit c = credits.get(i);
                    if (c.user == u.id && c.id < lastMinId && (category < 0 || c.category == category)) {
                        list.add(m("id", c.id, "detail", c.detail, "credit", c.credit, "createTime", "" + c.time, "type", c.type));
                    }
                }
                return m("creditDetailList", list);
            }
            case "product/list/by/category":
                return m("productOutlineList", cfg.get("products"));
            case "product/purchase":
                return purchase(u, b);
            case "order/list": {
                long lastId = lng(b, "lastId");
                List<Object> list = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0 && list.size() < 10; i--) {
                    Map<String, Object> o = orders.get(i);
                    if (o.get("userId").equals(u.id) && (Long) o.get("id") < lastId) list.add(o);
                }
                return m("orderList", list);
            }
            case "weixin/account/getAppId":
                return m("appId", "wx-stub-app");
            case "weixin/account/authorize": {
                String code = str(b, "code");
                if (!u.authorized.contains(openId(code))) u.authorized.add(openId(code));
                return m("weixinAccount", m("appId", or(str(b, "appId"), "wx-stub-app"), "openId", openId(code),
                        "nickName", "微信用户" + code, "realName", "", "userId", u.id));
            }
            case "weixin/account/update": {
                JsonObject a = b.has("weixinAccount") ? b.getAsJsonObject("weixinAccount") : new JsonObject();
                if (!u.authorized.contains(str(a, "openId"))) throw new Fail(100, "请先完成微信授权");
                u.wxAccount = new LinkedHashMap<>();
                for (String k : new String[]{"nickName", "openId", "appId", "realName"}) u.wxAccount.put(k, or(str(a, k), ""));
                return m();
            }
            case "weixin/account/get":
                return u.wxAccount == null ? m() : m("weixinAccount", u.wxAccount);
            case "sign/record":
                resetSignCycle(u);
                return m("config", cfg.get("sign"), "day", u.signed + 1, "state", day().equals(u.signDate) ? 1 : 0, "extraRewards", cfg.get("signExtra"));
            case "sign/done": {
                resetSignCycle(u);
                if (day().equals(u.signDate)) throw new Fail(100, "今天已签到");
                u.signDate = day();
                String day = String.valueOf(++u.signed);
                int amount = intOf(str(cfg.getAsJsonArray("sign").get(u.signed - 1)), 0) + intOf(str(cfg.getAsJsonObject("signExtra"), day), 0);
                credit(u, 1, C_SIGN, amount, "签到第" + day + "天");
                return m("signCredit", amount);
            }
            case "sign/notification/list": {
                List<Object> list = new ArrayList<>();
                for (int i = credits.size() - 1; i >= 0 && list.size() < 10; i--) {
                    Credit c = credits.get(i);
                    if (c.type == 1) list.add(who(users.get(c.user)) + " " + c.detail + " +" + c.credit + "金币");
                }
                if (list.isEmpty()) list.add("每日签到可领取金币");
                return m("records", list);
            }
            case "newbie/task/list":
                return m("newbieTaskList", tasks(u, false));
            case "daily/task/list":
                return m("newbieTaskList", tasks(u, true));
            case "newbie/task/draw":
            case "daily/task/draw":
                return draw(u, intOf(str(b, "taskId"), 0), p.startsWith("daily"));
            case "daily/task/complete": {
                int id = intOf(str(b, "taskId"), 0);
                if (id != 3 && id != 4 && id != 6) throw new Fail(100, "该任务不能由客户端完成");
                if (!u.dailyDone.contains(id)) u.dailyDone.add(id);
                return m();
            }
            case "task/middle/config": {
                // 有未用的整点奖励token时才给视频入口（视频结束时用它领翻倍奖励）
                boolean video = false;
                for (Credit c : hourTokens.values()) video |= c.user == u.id && !c.used;
                JsonObject t = cfg.getAsJsonObject("taskMiddle");
                return m("showVideo", video, "isShowVideo", video, "videoEncourageDescList", t.get("videoEncourageDescList"),
                        "defaultEncourageDescList", t.get("defaultEncourageDescList"));
            }
            case "read/sync/duration":
                return readSync(u, b);
            case "read/income/today": {
                int clickCredit = obtained(u, true, C_SHARE);
                return m("record", m("duration", u.readSec, "durationCredit", u.readCredit, "videoDuration", u.videoSec,
                        "videoDurationCredit", u.videoCredit, "shareClick", clickCredit / SHARE_CLICK, "shareClickCredit", clickCredit,
                        "taskCredit", obtained(u, true, C_TASK), "day", intOf(day().replace("-", ""), 0)), "incomeDescList", cfg.get("incomeDescList"));
            }
            case "credit/sync/reward/per/hour": {
                if (u.lastHour == now() / 3600000L) throw new Fail(100, "本时段奖励已领取，请下个整点再来");
                u.lastHour = now() / 3600000L;
                Credit c = credit(u, 1, C_HOUR, HOUR_CREDIT, "整点奖励");
                String token = "h" + c.id + "-" + Integer.toHexString(random.nextInt());
                hourTokens.put(token, c);
                return m("credit", HOUR_CREDIT, "token", token);
            }
            case "credit/sync/reward/video/finish": {
                Credit c = hourTokens.get(or(str(b, "token"), ""));
                if (c == null || c.user != u.id || c.used) throw new Fail(100, "奖励已领取或已失效");
                c.used = true;
                credit(u, 1, C_VIDEO, c.credit, "看视频翻倍奖励");
                return m();
            }
            case "invite/fetch/summary":
                return m("isFillInviteCode", u.inviterId != null, "headerPicture", img("invite-header"), "inviteCode", u.inviteCode,
                        "ruleDescList", cfg.get("inviteRules"), "stepCredits", l("" + INVITE_STEP));
            case "invite/done":
                return inviteDone(u, str(b, "code"));
            case "invite/contribution/summary":
                return inviteSummary(u, intOf(str(b, "page"), 0));
            case "invite/contribution/detail": {
                long invitee = lng(b, "inviteeUserId"), lastId = lng(b, "lastId");
                List<Object> list = new ArrayList<>();
                for (int i = contributions.size() - 1; i >= 0 && list.size() < 10; i--) {
                    Credit c = contributions.get(i);
                    if (c.user == u.id && c.from == invitee && c.id < lastId) {
                        list.add(m("id", c.id, "detail", c.detail, "credit", "" + c.credit, "lastModifiedTime", "" + c.time));
                    }
                }
                return m("userInviteeContributionSummaries", list);
            }
            case "invite/share":
                return m("inviteShareConfig", m("title", "我在这里看新闻赚金币，邀请码 " + u.inviteCode, "detail", "填写邀请码一起领金币",
                        "url", base + "page/invite?code=" + u.inviteCode, "picture", img("invite-share")));
            case "share/content":
                shares.add(new String[]{u == null ? "0" : "" + u.id, or(str(b, "url"), base + "page/landing/share"), str(b, "title")});
                return m("url", base + "s/" + (shares.size() - 1));
            case "search/function/config":
                return cfg.get("searchConfig");
            case "search/function/keywords":
                return keywords(u);
            case "user/search/state": {
                boolean done = u.searchTasks >= SEARCH_TASKS;
                return m("state", done ? 3 : 0, "desc", done ? "今日搜索任务已完成，明天再来" : "每搜索" + SEARCH_PER_TASK + "次得" + SEARCH_REWARD + "金币",
                        "finishTimes", u.searchFinish, "searchTimesPerTask", SEARCH_PER_TASK, "perTaskReward", SEARCH_REWARD,
                        "experienceSeconds", 10, "rewardDescPicture", img("search-reward"), "referId", "search-" + u.id + "-" + day());
            }
            case "user/search/sync/keyword":
                return searchSync(u, str(b, "keyword"));
            default:
                throw new Fail(100, "未知接口 " + p);
        }
    }

    // ------------------------------------------------------------------ accounts

    private User find(String kind, String v) {
        for (User u : users.values()) {
            String k = kind.equals("device") ? u.deviceKey : kind.equals("phone") ? u.phone : kind.equals("wx") ? u.wxOpenId : u.inviteCode;
            if (v != null && v.equals(k)) return u;
        }
        return null;
    }

    private User newUser(String deviceKey, String phone, String wxOpenId) {
        User u = new User();
        u.id = users.size() + 1;
        u.registerTime = now();
        u.deviceKey = deviceKey;
        u.phone = phone;
        u.wxOpenId = wxOpenId;
        u.inviteCode = Long.toString(u.id * 7919 + 46656, 36).toUpperCase();
        users.put(u.id, u);
        log("new user " + u.id + ", invite code " + u.inviteCode);
        return today(u);
    }

    private Map<String, Object> login(User u) {
        String loginId = "L" + u.id + "-" + Long.toHexString(random.nextLong());
        sessions.put(loginId, u.id);
        return m("loginId", loginId, "userInfo", userInfo(u));
    }

    private Map<String, Object> userInfo(User u) {
        return m("userId", u.id, "registerTime", "" + u.registerTime);
    }

    private static String openId(String code) {
        if (code == null || code.isEmpty()) throw new Fail(100, "微信授权码为空");
        return "wx-" + code;
    }

    private void useCode(String phone, String type, String code) {
        long[] c = codes.get(phone + "|" + type);
        if (c == null || code == null || c[0] != intOf(code, -1) || now() - c[1] > 300000) throw new Fail(100, "验证码错误或已过期");
        codes.remove(phone + "|" + type);
    }

    private String who(User u) {
        return u == null ? "用户" : u.phone != null ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : "用户" + u.id;
    }

    // ------------------------------------------------------------------ ledger, tasks

    private Credit credit(User u, int type, int category, int amount, String detail) {
        Credit c = new Credit();
        c.id = credits.size() + 1;
        c.user = u.id;
        c.type = type;
        c.category = category;
        c.credit = amount;
        c.detail = detail;
        c.time = now();
        credits.add(c);
        return c;
    }

    /** Coins obtained (type 1), all time or today only, in one category or all (-1). */
    private int obtained(User u, boolean today, int category) {
        int sum = 0;
        for (Credit c : credits) {
            if (c.user == u.id && c.type == 1 && (!today || day(c.time).equals(day())) && (category < 0 || c.category == category)) sum += c.credit;
        }
        return sum;
    }

    private Object purchase(User u, JsonObject b) {
        JsonObject product = null;
        for (JsonElement e : cfg.getAsJsonArray("products")) {
            if (str(e.getAsJsonObject(), "id").equals(str(b, "productId"))) product = e.getAsJsonObject();
        }
        if (product == null) throw new Fail(100, "商品不存在");
        if (u.phone == null) return m("state", 2);
        if (u.wxAccount == null) return m("state", 10);
        if (!u.wxAccount.get("openId").equals(str(obj(str(b, "address")), "openId"))) return m("state", 11);
        int price = intOf(str(product, "salePrice"), 0);
        if (balance(u.id) < price) throw new Fail(100, "金币不足");
        Credit c = credit(u, 2, C_CASH, price, "提现" + str(product, "name"));
        orders.add(m("id", (long) orders.size() + 1, "userId", u.id, "stateName", "审核中", "createTime", "" + c.time,
                "originalPrice", product.get("originalPrice").getAsInt(), "feedback", ""));
        return m("state", 0);
    }

    private void resetSignCycle(User u) {
        if (u.signDate != null && !day().equals(u.signDate)
                && (!u.signDate.equals(day(now() - 86400000L)) || u.signed >= cfg.getAsJsonArray("sign").size())) u.signed = 0;
    }

    /** Task lists from config.json with states from stored data: 0 to do, 1 claimable, 2 drawn. */
    private List<Object> tasks(User u, boolean daily) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : cfg.getAsJsonArray(daily ? "dailyTasks" : "newbieTasks")) {
            JsonObject t = e.getAsJsonObject();
            int id = t.get("taskId").getAsInt();
            boolean done;
            switch (id) {
                case 1: done = u.readSec >= 300; break;
                case 2: done = u.videoSec >= 180; break;
                case 5: done = u.searchTasks >= 1; break;
                case 101: done = u.phone != null; break;
                case 102: done = u.wxAccount != null || u.wxOpenId != null; break;
                case 103: done = u.inviterId != null; break;
                case 104: done = false; for (Credit c : credits) done |= c.user == u.id && c.category == C_READ; break;
                case 105: done = u.guideRead; break;
                default: done = u.dailyDone.contains(id);
            }
            boolean cash = t.has("showCash") && t.get("showCash").getAsBoolean();
            String url = str(t, "skipUrl");
            Map<String, Object> r = m("taskId", id, "version", 1, "title", str(t, "title"), "buttonDesc", str(t, "buttonDesc"),
                    "desc", str(t, "desc"), "rewardText", "+" + str(t, "reward") + "金币", "reward", str(t, "reward"),
                    "showCash", cash, "isShowCash", cash, "state", (daily ? u.dailyDrawn : u.newbieDrawn).contains(id) ? 2 : done ? 1 : 0,
                    "skipType", str(t, "skipType"), "skipUrl", url.startsWith("page/") ? base + url + (daily ? "" : "?u=" + u.id) : url);
            if (t.has("strategy")) r.put("strategy", t.get("strategy"));
            list.add(r);
        }
        return list;
    }

    private Object draw(User u, int taskId, boolean daily) {
        for (Object o : tasks(u, daily)) {
            Map<?, ?> t = (Map<?, ?>) o;
            if (t.get("taskId").equals(taskId)) {
                if (!t.get("state").equals(1)) throw new Fail(100, "任务未完成或奖励已领取");
                (daily ? u.dailyDrawn : u.newbieDrawn).add(taskId);
                credit(u, 1, C_TASK, intOf((String) t.get("reward"), 0), (daily ? "每日任务：" : "新手任务：") + t.get("title"));
                return m("reward", t.get("reward"));
            }
        }
        throw new Fail(100, "任务不存在");
    }

    private User today(User u) {
        if (!day().equals(u.day)) {
            u.day = day();
            u.dailyDone.clear();
            u.dailyDrawn.clear();
            u.offered.clear();
            u.searched.clear();
            u.readSec = u.readCredit = u.videoSec = u.videoCredit = u.searchFinish = u.searchTasks = 0;
        }
        return u;
    }

    // ------------------------------------------------------------------ reading, search, share, invite

    private Object readSync(User u, JsonObject b) {
        String token = str(b, "token");
        if (now() - u.lastReadAt < 28000 || token != null && u.readToken != null && !token.equals(u.readToken)) {
            return m("incCredit", 0, "state", 10, "todayIncome", obtained(u, true, -1));
        }
        if (u.readSec + u.videoSec >= READ_MAX_SEC) return m("incCredit", 0, "state", 1, "todayIncome", obtained(u, true, -1));
        boolean video = "video".equals(str(b, "source"));
        if (video) {
            u.videoSec += 30;
            u.videoCredit += PER_READ;
        } else {
            u.readSec += 30;
            u.readCredit += PER_READ;
        }
        u.lastReadAt = now();
        u.readToken = "" + u.lastReadAt;
        credit(u, 1, C_READ, PER_READ, video ? "观看视频奖励" : "阅读资讯奖励");
        return m("incCredit", PER_READ, "token", u.lastReadAt, "state", 0, "todayIncome", obtained(u, true, -1));
    }

    private Object keywords(User u) {
        List<String> words = new ArrayList<>();
        for (JsonElement e : content.getAsJsonArray("keywords")) words.add(e.getAsString());
        Collections.shuffle(words, random);
        List<Object> list = new ArrayList<>();
        for (String w : words.subList(0, 8)) {
            if (u != null && !u.offered.contains(w)) u.offered.add(w);
            list.add(m("word", w, "url", base + "page/search?q=" + enc(w), "report", base + "ad-proxy/report?e=search&pos=keyword&ad=" + enc(w)));
        }
        return m("keywords", list);
    }

    private Object searchSync(User u, String word) {
        if (u.searchTasks >= SEARCH_TASKS) return m("taskReward", 0, "message", "今日搜索任务已完成");
        if (!u.offered.contains(word) || u.searched.contains(word)) return m("taskReward", 0, "message", "请搜索推荐的新关键词");
        u.searched.add(word);
        if (++u.searchFinish < SEARCH_PER_TASK) {
            return m("taskReward", 0, "message", "再搜索" + (SEARCH_PER_TASK - u.searchFinish) + "次可获得奖励");
        }
        u.searchFinish = 0;
        u.searchTasks++;
        credit(u, 1, C_SEARCH, SEARCH_REWARD, "搜索任务奖励");
        return m("taskReward", SEARCH_REWARD, "message", "获得" + SEARCH_REWARD + "金币");
    }

    private String shareClick(int id) {
        String[] s = shares.get(id);
        User owner = users.get(Long.parseLong(s[0]));
        if (owner != null) credit(owner, 1, C_SHARE, SHARE_CLICK, "好友点击分享");
        return s[1];
    }

    private Object inviteDone(User u, String code) {
        User inviter = find("code", code == null ? null : code.trim().toUpperCase());
        if (u.inviterId != null) throw new Fail(100, "已填写过邀请码");
        if (inviter == null || inviter == u) throw new Fail(100, "邀请码无效");
        if (u.phone == null) return m("state", 2);
        u.inviterId = inviter.id;
        Credit c = credit(inviter, 1, C_INVITE, INVITE_STEP, "邀请好友" + who(u) + "奖励");
        Credit k = new Credit();
        k.id = contributions.size() + 1;
        k.user = inviter.id;
        k.from = u.id;
        k.credit = c.credit;
        k.detail = "好友填写邀请码";
        k.time = c.time;
        contributions.add(k);
        return m("state", 0);
    }

    private Object inviteSummary(User u, int page) {
        List<Object> all = new ArrayList<>();
        for (User f : users.values()) {
            if (f.inviterId == null || f.inviterId != u.id) continue;
            int total = 0;
            long last = f.registerTime;
            for (Credit c : contributions) {
                if (c.user == u.id && c.from == f.id) {
                    total += c.credit;
                    last = Math.max(last, c.time);
                }
            }
            all.add(m("userId", f.id, "phone", who(f), "totalCredit", total, "lastModifiedTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(last)),
                    "desc", "已为你贡献<font color='#ff5533'>" + total + "</font>金币", "inviteCredit", total, "state", 1));
        }
        int from = Math.min(all.size(), Math.max(0, page) * 10);
        return m("systemTime", now(), "userInviteeSummaries", all.subList(from, Math.min(all.size(), from + 10)));
    }

    // ------------------------------------------------------------------ content API and ad proxy

    private Object contentList(boolean video, JsonObject b) {
        JsonArray items = content.getAsJsonArray(video ? "videos" : "news");
        int from = 0, size = video ? VIDEO_PAGE : NEWS_PAGE;
        if ("up".equals(str(b, "action")) && b.has("backData") && b.get("backData").isJsonObject()) {
            from = intOf(str(b.getAsJsonObject("backData"), "cursor"), 0);
        }
        List<Object> details = new ArrayList<>();
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            JsonObject it = items.get(i).getAsJsonObject();
            if (video) {
                details.add(m("detailUrl", base + "page/video/" + i, "title", str(it, "title"), "type", "video", "tag", str(it, "tag"),
                        "author", str(it, "author"), "duration", it.get("duration").getAsInt(), "thumbPicture", img("video-" + i)));
                continue;
            }
            String layout = str(it, "layoutType");
            Map<String, Object> d = m("detailUrl", base + "page/news/" + i, "title", str(it, "title"), "type", "news",
                    "layoutType", layout, "publishTime", startedAt - i * 540000L, "origin", str(it, "origin"));
            List<Object> imgs = new ArrayList<>();
            for (int k = 0; k < (layout.equals("THREE") ? 3 : layout.equals("TEXT") ? 0 : 1); k++) imgs.add(img("news-" + i + "-" + k));
            if (!imgs.isEmpty()) d.put("imageUrls", imgs);
            details.add(d);
            sentNewsTitles.add(str(it, "title"));
        }
        return m("code", 200, "data", m("strategy", or(str(b, "strategy"), "stub-latest"),
                "backData", m("cursor", "" + (from + details.size())), "details", details));
    }

    private Object adList(JsonObject b) {
        String position = or(str(b.has("adPosition") ? b.getAsJsonObject("adPosition") : b, "servicePosition"), "");
        List<JsonObject> match = new ArrayList<>();
        for (JsonElement e : ads) {
            if (e.getAsJsonObject().getAsJsonArray("positions").contains(new JsonPrimitive(position))) match.add(e.getAsJsonObject());
        }
        if (noAd.remove(position)) match.clear();
        int n = position.endsWith("information_flow") || position.equals("task_banner") ? 3 : 1;
        int start = adRotation.containsKey(position) ? adRotation.get(position) : 0, req = ++adRequests;
        adRotation.put(position, start + 1);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < Math.min(n, match.size()); i++) {
            JsonObject a = match.get((start + i) % match.size());
            String id = str(a, "id"), r = base + "ad-proxy/report?pos=" + enc(position) + "&ad=" + id + "&req=" + req + "&e=";
            List<Object> imgs = new ArrayList<>();
            for (int k = 0; k < a.get("images").getAsInt(); k++) imgs.add(img("ad-" + id + "-" + k));
            Map<String, Object> video = m("playUrl", base + "files/ad-" + id + ".mp4", "duration", a.has("duration") ? a.get("duration").getAsInt() : 15);
            for (String ev : new String[]{"adClose", "adSkip", "startPlay", "fullScreenPlay", "clickPreviewPicturePlay", "endPlay"}) {
                video.put(ev + "ReportList", l(r + ev));
            }
            Map<String, Object> download = m("packageName", "com.example.stubapp", "appName", str(a, "subtitle"));
            for (String ev : new String[]{"downloadStart", "downloadFinish", "downloadStartInstall", "downloadInstalled"}) {
                download.put(ev + "ReportList", l(r + ev));
            }
            list.add(m("id", id, "type", str(a, "type"), "displayType", a.get("displayType").getAsInt(), "title", str(a, "title"),
                    "subtitle", str(a, "subtitle"), "landingUrl", base + ("download".equals(str(a, "type")) ? "files/update.apk" : "page/landing/" + id),
                    "imgList", imgs, "exposureReportList", l(r + "show"), "clickReportList", l(r + "click"), "channel", "stub",
                    "videoRelate", video, "downloadRelate", download));
        }
        return m("adList", list);
    }

    // ------------------------------------------------------------------ pages and images

    private String page(String p, Map<String, String> q) {
        StringBuilder sb = new StringBuilder();
        String title = "推荐", id = p.substring(p.indexOf('/') + 1), link = base + "page/" + p + "?p=";
        if (p.startsWith("news/")) {
            title = str(content.getAsJsonArray("news").get(intOf(id, 0)).getAsJsonObject(), "title");
            sb.append("<img src='").append(img("news-" + id + "-0")).append("' width='100%'>");
            for (int k = 1; k <= 30; k++) sb.append("<p>").append(title).append("（第").append(k).append("段）。正文内容，向下滑动继续阅读。</p>");
        } else if (p.startsWith("video/")) {
            title = str(content.getAsJsonArray("videos").get(intOf(id, 0)).getAsJsonObject(), "title");
            sb.append("<video id='v' src='").append(base).append("files/video-").append(id).append(".mp4' poster='").append(img("video-" + id))
                    .append("' controls width='100%'></video><script>var v=document.getElementById('v');function j(f){if(window.sylevelWebUtil)sylevelWebUtil[f]('")
                    .append(id).append("')}v.onplay=function(){j('videoPlayStart')};v.onpause=function(){j('videoPlayStop')};v.onended=function(){j('videoPlayFinish')};</script>");
        } else if (p.equals("guide")) {
            title = "新手攻略";
            User g = users.get((long) intOf(q.get("u"), 0));
            if (g != null) g.guideRead = true;
            sb.append("<p>阅读资讯、观看视频、完成任务都能赚金币，金币可提现到微信。</p>");
        } else if (p.equals("invite")) {
            title = "邀请你一起看新闻赚金币";
            sb.append("<p>邀请码：<b>").append(q.get("code")).append("</b></p><p><a href='").append(base).append("files/update.apk'>下载应用</a></p>");
        } else {
            if (p.equals("search")) {
                title = "搜索：" + q.get("q");
                link = base + "page/search?q=" + enc(or(q.get("q"), "")) + "&p=";
            }
            for (int k = 1; k <= 8; k++) sb.append("<p><a href='").append(link).append(k).append("'>").append(title).append(" 结果 ").append(k).append("</a></p>");
        }
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>" + title
                + "</title></head><body><h2>" + title + "</h2>" + sb + "</body></html>";
    }

    private String img(String name) {
        return base + "img/" + name + ".png";
    }

    /** A 240x160 PNG in one colour (chosen by seed) with a lighter band across the middle. */
    static byte[] png(int seed) {
        int[] palette = {0xE8553F, 0x3F8FE8, 0x45B36B, 0xF2A93B, 0x8E5BD6, 0x2BB5B0};
        int rgb = palette[Math.abs(seed % palette.length)], w = 240, h = 160;
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w * 3; x++) {
                int c = (rgb >> (16 - x % 3 * 8)) & 0xFF;
                raw.write(y > h / 3 && y < h * 2 / 3 ? (c + 255) / 2 : c);
            }
        }
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        crc.update(t);
        crc.update(data);
        for (int sh = 24; sh >= 0; sh -= 8) out.write(data.length >> sh);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        for (int sh = 24; sh >= 0; sh -= 8) out.write((int) (crc.getValue() >> sh));
    }

    // ------------------------------------------------------------------ helpers

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private String day() {
        return day(now());
    }

    private static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
    }

    private static void log(String s) {
        System.out.println("[stubserver] " + s);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static List<Object> l(Object... xs) {
        return new ArrayList<>(Arrays.asList(xs));
    }

    private static String or(String a, String b) {
        return a == null || a.isEmpty() ? b : a;
    }

    private static JsonObject obj(String s) {
        try {
            JsonElement e = new JsonParser().parse(s == null ? "" : s);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String str(JsonObject o, String k) {
        return str(o.get(k));
    }

    /** A cursor or id from the body; absent means no limit. */
    private static long lng(JsonObject o, String k) {
        String s = str(o, k);
        return s == null ? Long.MAX_VALUE : (long) Double.parseDouble(s);
    }

    private static int intOf(String s, int def) {
        try {
            return s == null ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int i = part.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(part.substring(0, i), "UTF-8"), URLDecoder.decode(part.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonElement data(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name)) {
            if (in == null) throw new IllegalStateException("missing resource stubserver/" + name);
            return new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void json(HttpExchange ex, Object o) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
