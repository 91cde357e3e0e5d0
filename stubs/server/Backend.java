/*
 * The state and rules of the stand-in server (see StubServer): accounts, SMS codes, compositions,
 * likes, collections, comments, daily shares, notices, the exercise book, feedback, invites,
 * money, orders and uploads, all in memory and seeded from seed.json.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Backend {
    /** A refusal: a non-zero code and the message the app shows. */
    public static class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Success with no data and a message of its own. */
    public static class Done {
        final String msg;

        Done(String msg) {
            this.msg = msg;
        }
    }

    /** A path that is not one of the app's endpoints. */
    public static class NotFound extends RuntimeException {
    }

    private final JsonObject seed;
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> compositions = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> money = new ArrayList<>();
    private final List<JsonObject> withdrawals = new ArrayList<>();
    private final List<JsonObject> notices = new ArrayList<>();
    private final List<JsonObject> exercises = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Set<String> likes = new HashSet<>();
    private final Set<String> collections = new HashSet<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    public Backend() {
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (String banner : new String[]{"banner1.png", "banner2.png"}) {
                try (InputStream image = Backend.class.getResourceAsStream(banner)) {
                    uploads.put("upload/" + banner, readAll(image));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        copy("users", users);
        copy("compositions", compositions);
        for (JsonObject composition : compositions) {
            // seeded compositions are dated relative to today, so this week's and month's lists hold some
            composition.addProperty("createdAt", format(new Date(System.currentTimeMillis()
                    - TimeUnit.DAYS.toMillis(composition.remove("daysAgo").getAsInt()))));
        }
        copy("comments", comments);
        copy("money", money);
        copy("notices", notices);
        copy("exercises", exercises);
        for (JsonElement like : seed.getAsJsonArray("likes")) {
            JsonObject likeRecord = like.getAsJsonObject();
            likes.add(key(likeRecord.get("userId").getAsInt(), likeRecord.get("type").getAsInt(), likeRecord.get("id").getAsInt()));
        }
        for (JsonObject user : users) {
            user.addProperty("account", sumMoney(user.get("id").getAsInt()));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void copy(String name, List<JsonObject> into) {
        for (JsonElement element : seed.getAsJsonArray(name)) {
            into.add(element.getAsJsonObject().deepCopy());
        }
    }

    synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    /** The user with this phone; null when none. */
    private JsonObject userByPhone(String phone) {
        return find(users, u -> phone.equals(str(u, "phone")));
    }

    /** The teacher publishes a composition: it is listed from then on. */
    public synchronized void publish(int id) throws Refusal {
        composition(id).addProperty("status", 5);
    }

    /** The SMS code last sent to this phone and not yet used. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    synchronized Object call(StubServer.Request r) throws Refusal {
        String path = r.path;
        switch (path) {
            // accounts
            case "app/frontUser/getGifCode": return sendCode(r.get("phone"));
            case "app/index/reg": return register(r);
            case "app/frontUser/login": return login(r);
            case "app/mobile/get": return carrierPhone(r.get("AccessToken"));
            case "app/mobile/login": return loginOrCreate("phone", r.get("mobile"), r.get("mobile"));
            case "app/qqLogin/login": return loginOrCreate("qqOpenid", required(r, "openId"), null);
            case "app/wxOauth/callBack": return loginOrCreate("wxOpenid", weChatOpenid(r.get("code")), null);
            case "app/frontUser/findpass": return findPassword(r);
            case "app/frontUser/checkPhone": return checkPhone(r);
            case "app/frontUser/bindPhone": return bindPhone(r);
            case "app/frontUser/changgepass": return changePassword(r);
            case "app/frontUser/cancel": return unregister(r);
            case "app/frontUser/getCurrent": return userView(me(r));
            case "app/frontUser/update": return updateUser(r);
            case "app/imagesController/upload": return store(me(r), r, "file").get(0);
            case "app/imagesController/uploadFiles": return String.join(",", store(me(r), r, "files"));
            // texts and lists that only the server holds
            case "app/gategory/getTree": return seed.get("gradeTree");
            case "app/classify/getAll": return seed.get("types");
            case "app/index/note": return note(r.get("catid"));
            // compositions
            case "app/index/search": return search(r);
            case "app/index/article/info": return compositionView(composition(r.getInt("id", 0)), viewer(r));
            case "app/index/userbiTd": return userCompositions(r);
            case "app/index/myapplay": return myCompositions(r);
            case "app/index/mypplay/add": return submitComposition(r);
            case "app/index/mypplay/edit": return editComposition(r);
            case "app/index/top10": return top10(r);
            case "app/frontUser/zan": return toggle(likes, me(r), r, true, "点赞");
            case "app/frontUser/cancelzan": return toggle(likes, me(r), r, false, "点赞");
            case "app/frontUser/cang": return toggle(collections, me(r), r, true, "收藏");
            case "app/frontUser/quxiaocang": return toggle(collections, me(r), r, false, "收藏");
            case "app/frontUser/listcang": return collected(r);
            case "app/comment/list": return commentList(r, "videoId", 0);
            case "app/comment/listson": return commentList(r, "pid", r.getInt("pid", 0));
            case "app/comment/add": return addComment(r);
            // daily shares, notices, exercise book, feedback
            case "app/index/share": return page(shareViews(viewer(r), s -> true), r);
            case "app/frontUser/mess": return notices(r);
            case "app/index/pratice": return exercises(r);
            case "app/index/pratice/info": return exercise(me(r), r.getInt("id", 0));
            case "app/index/pratice/add": return addExercise(r);
            case "app/message/add2": return addFeedback(r);
            // invites, money, membership
            case "app/index/yaonum": return inviteCount(me(r));
            case "app/index/yaolist": return page(moneyOf(me(r), m -> m.has("fromUserId")), r);
            case "app/frontUser/coludity": return moneyRecords(r);
            case "app/frontUser/tilist": return withdrawalList(r);
            case "app/frontUser/tixian/add": return withdraw(r);
            case "app/frontUser/getvip": return vip(me(r));
            case "app/frontUser/getlecel": return membershipPrice();
            case "app/frontUser/getleone": return singlePrice();
            case "app/orders/commitOrder": return commitOrder(r);
            default:
                if (path.startsWith("app/banner/getByType/")) {
                    JsonElement banners = seed.getAsJsonObject("banners").get(path.substring(21));
                    return banners == null ? new JsonArray() : banners;
                }
                if (path.startsWith("app/frontUser/getUserById/")) {
                    JsonObject info = new JsonObject();
                    info.add("info", userView(user(Integer.parseInt(path.substring(26)))));
                    return info;
                }
                if (path.startsWith("app/index/praticeupdate/") && r.method.equals("PUT")) {
                    return saveExercise(r, Integer.parseInt(path.substring(24)));
                }
                if (path.startsWith("app/orders/payOrder/")) {
                    String[] ids = path.substring(20).split("/");
                    return payOrder(r, Integer.parseInt(ids[0]), Integer.parseInt(ids[1]));
                }
                throw new NotFound();
        }
    }

    // ---------------------------------------------------------------- accounts

    private Object sendCode(String phone) throws Refusal {
        if (!phone.matches("^1[3-9]\\d{9}$")) {
            throw new Refusal(1, "请输入正确的手机号");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        // The code is only printed to standard output rather than sent to the phone as a text
        // message, so a test reads it from the log or through smsCode.
        System.out.println("sms to " + phone + ": " + code);
        return new Done("验证码已发送");
    }

    private void checkCode(String phone, String code) throws Refusal {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            throw new Refusal(1, "验证码错误或已失效");
        }
        smsCodes.remove(phone);
    }

    private Object register(StubServer.Request r) throws Refusal {
        String phone = required(r, "account");
        if (userByPhone(phone) != null) {
            throw new Refusal(1, "该手机号已注册");
        }
        required(r, "password");
        checkCode(phone, r.get("code"));
        JsonObject user = newUser(phone);
        user.addProperty("password", r.get("password"));
        JsonObject inviter = find(users, u -> !r.get("tuicode").isEmpty() && r.get("tuicode").equals(str(u, "serialNumber")));
        if (inviter != null) {
            user.addProperty("inviter", inviter.get("id").getAsInt());
        }
        return new Done("注册成功");
    }

    private JsonObject newUser(String phone) {
        int id = ++nextId;
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("account", 0.0);
        user.addProperty("phone", phone == null ? "" : phone);
        user.addProperty("name", "");
        user.addProperty("headImg", "");
        user.addProperty("sex", 0);
        user.addProperty("storeid", 0);
        user.addProperty("serialNumber", String.format(Locale.ROOT, "WN%06d", id));
        user.addProperty("createdAt", now());
        users.add(user);
        return user;
    }

    private Object login(StubServer.Request r) throws Refusal {
        String account = required(r, "account");
        JsonObject user = find(users, u -> account.equals(str(u, "phone")));
        if (user == null) {
            throw new Refusal(1, "账号不存在");
        }
        if (r.params.containsKey("code")) {
            checkCode(account, r.get("code"));
        } else if (!r.get("password").equals(str(user, "password"))) {
            throw new Refusal(1, "密码错误");
        }
        return session(user);
    }

    private Object session(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("id").getAsInt());
        JsonObject login = new JsonObject();
        login.addProperty("token", token);
        login.add("user", userView(user));
        return login;
    }

    /** The carrier's one-key login stand-in hands out "carrier-token-" followed by the phone. */
    private Object carrierPhone(String accessToken) throws Refusal {
        // A carrier's one-key login has the server trade the access token with the carrier for the
        // number. This stub makes no such call: it checks the token's shape and reads the phone
        // out of the token itself.
        if (!accessToken.matches("^carrier-token-1[3-9]\\d{9}$")) {
            throw new Refusal(1, "一键登录验证失败");
        }
        return accessToken.substring(14);
    }

    /** The WeChat stand-in answers an authorisation with "wx-code-" followed by the account. */
    private String weChatOpenid(String code) throws Refusal {
        // A WeChat OAuth code is normally exchanged with WeChat for an access token and openid.
        // This stub makes no such exchange and takes the openid straight from the text after the
        // prefix.
        if (!code.startsWith("wx-code-") || code.length() == 8) {
            throw new Refusal(1, "微信授权失败");
        }
        return code.substring(8);
    }

    private Object loginOrCreate(String field, String value, String phone) throws Refusal {
        if (value.isEmpty()) {
            throw new Refusal(1, "登录失败");
        }
        JsonObject user = find(users, u -> value.equals(str(u, field)));
        if (user == null) {
            user = newUser(phone);
            user.addProperty(field, value);
        }
        return session(user);
    }

    private Object findPassword(StubServer.Request r) throws Refusal {
        String phone = required(r, "account");
        JsonObject user = userByPhone(phone);
        if (user == null) {
            throw new Refusal(1, "账号不存在");
        }
        String password = required(r, "password");
        checkCode(phone, r.get("code"));
        user.addProperty("password", password);
        return new Done("密码已重置");
    }

    private Object checkPhone(StubServer.Request r) throws Refusal {
        JsonObject user = me(r);
        if (!r.get("phone").equals(str(user, "phone"))) {
            throw new Refusal(1, "手机号与当前账号不符");
        }
        checkCode(r.get("phone"), r.get("code"));
        return new Done("验证成功");
    }

    private Object bindPhone(StubServer.Request r) throws Refusal {
        JsonObject user = me(r);
        String phone = r.get("phone");
        JsonObject owner = userByPhone(phone);
        if (owner != null && owner != user) {
            throw new Refusal(1, "该手机号已被绑定");
        }
        checkCode(phone, r.get("code"));
        user.addProperty("phone", phone);
        return new Done("绑定成功");
    }

    private Object changePassword(StubServer.Request r) throws Refusal {
        JsonObject user = me(r);
        if (!r.get("password").equals(str(user, "password"))) {
            throw new Refusal(1, "原密码错误");
        }
        user.addProperty("password", required(r, "password1"));
        return new Done("密码修改成功");
    }

    private Object unregister(StubServer.Request r) throws Refusal {
        JsonObject user = me(r);
        users.remove(user);
        tokens.values().removeIf(id -> id == user.get("id").getAsInt());
        return new Done("注销成功");
    }

    private Object updateUser(StubServer.Request r) throws Refusal {
        JsonObject user = me(r);
        for (String field : new String[]{"name", "school", "tel"}) {
            if (r.params.containsKey(field)) {
                user.addProperty(field, r.get(field));
            }
        }
        if (r.params.containsKey("head_img")) {
            user.addProperty("headImg", r.get("head_img"));
        }
        if (r.params.containsKey("sex")) {
            user.addProperty("sex", r.getInt("sex", 0));
        }
        if (r.params.containsKey("storeid")) {
            if (grade(r.getInt("storeid", 0)) == null) {
                throw new Refusal(1, "年级不存在");
            }
            user.addProperty("storeid", r.getInt("storeid", 0));
        }
        return new Done("保存成功");
    }

    private List<String> store(JsonObject user, StubServer.Request r, String part) throws Refusal {
        List<byte[]> files = r.files.get(part);
        if (files == null || files.isEmpty()) {
            throw new Refusal(1, "请选择图片");
        }
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            String name = r.fileNames.get(part).get(i).replaceAll("[^A-Za-z0-9._-]", "_");
            String path = "upload/" + user.get("id").getAsInt() + "-" + (++nextId) + "-" + name;
            uploads.put(path, files.get(i));
            paths.add(path);
        }
        return paths;
    }

    private JsonObject me(StubServer.Request r) throws Refusal {
        JsonObject user = viewer(r);
        if (user == null) {
            throw new Refusal(401, "请先登录");
        }
        return user;
    }

    private JsonObject viewer(StubServer.Request r) {
        Integer id = r.token == null ? null : tokens.get(r.token);
        return id == null ? null : find(users, u -> u.get("id").getAsInt() == id);
    }

    private JsonObject user(int id) throws Refusal {
        JsonObject user = find(users, u -> u.get("id").getAsInt() == id);
        if (user == null) {
            throw new Refusal(1, "用户不存在");
        }
        return user;
    }

    /** A user as the app reads it: grade names from the tree, days of membership left, no secrets. */
    private JsonObject userView(JsonObject user) {
        JsonObject view = user.deepCopy();
        for (String secret : new String[]{"password", "qqOpenid", "wxOpenid", "inviter"}) {
            view.remove(secret);
        }
        JsonObject grade = grade(user.get("storeid").getAsInt());
        if (grade != null) {
            view.addProperty("className", str(grade, "name"));
            view.addProperty("typeName", str(gradeGroup(grade.get("parentId").getAsInt()), "name"));
        }
        boolean vip = user.has("overtime") && parse(str(user, "overtime")).after(new Date());
        view.addProperty("vip", vip ? 1 : 0);
        view.addProperty("leftDay", vip ? TimeUnit.MILLISECONDS.toDays(parse(str(user, "overtime")).getTime() - System.currentTimeMillis()) : 0);
        return view;
    }

    private JsonObject grade(int id) {
        for (JsonElement group : seed.getAsJsonArray("gradeTree")) {
            for (JsonElement child : group.getAsJsonObject().getAsJsonArray("child")) {
                if (child.getAsJsonObject().get("id").getAsInt() == id) {
                    return child.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject gradeGroup(int id) {
        for (JsonElement group : seed.getAsJsonArray("gradeTree")) {
            if (group.getAsJsonObject().get("id").getAsInt() == id) {
                return group.getAsJsonObject();
            }
        }
        return null;
    }

    private Object note(String catid) throws Refusal {
        JsonElement note = seed.getAsJsonObject("notes").get(catid);
        if (note == null) {
            throw new Refusal(1, "内容不存在");
        }
        return note;
    }

    // ---------------------------------------------------------------- compositions

    private JsonObject composition(int id) throws Refusal {
        JsonObject composition = find(compositions, c -> c.get("id").getAsInt() == id);
        if (composition == null) {
            throw new Refusal(1, "作文不存在");
        }
        return composition;
    }

    /** A composition with its author, grade, like and collection state for this viewer. */
    private JsonObject compositionView(JsonObject composition, JsonObject viewer) {
        JsonObject view = composition.deepCopy();
        int id = composition.get("id").getAsInt();
        JsonObject author = find(users, u -> u.get("id").getAsInt() == composition.get("userId").getAsInt());
        JsonObject summary = new JsonObject();
        // tips and worked examples have no pupil as author: the teachers stand for them
        summary.addProperty("id", author == null ? 0 : author.get("id").getAsInt());
        summary.addProperty("name", author == null ? "作文本老师" : str(author, "name"));
        summary.addProperty("headImg", author == null ? "" : str(author, "headImg"));
        view.add("user", summary);
        view.addProperty("sex", author == null ? 0 : author.get("sex").getAsInt());
        JsonObject grade = grade(composition.get("storeid").getAsInt());
        view.addProperty("className", grade == null ? "" : str(grade, "name"));
        view.addProperty("typeName", str(find(list(seed.getAsJsonArray("types")), t -> t.get("id").getAsInt() == composition.get("type").getAsInt()), "name"));
        view.addProperty("thumbup", count(likes, 1, id));
        view.addProperty("iszan", viewer != null && likes.contains(key(viewer.get("id").getAsInt(), 1, id)));
        view.addProperty("iscang", viewer != null && collections.contains(key(viewer.get("id").getAsInt(), 1, id)));
        view.addProperty("commentNum", comments.stream().filter(c -> c.get("videoId").getAsInt() == id).count());
        if (!view.has("updatedAt")) {
            view.addProperty("updatedAt", str(composition, "createdAt"));
        }
        return view;
    }

    private List<JsonObject> compositionViews(JsonObject viewer, Predicate<JsonObject> filter) {
        return compositions.stream().filter(filter)
                .sorted(Comparator.comparing((JsonObject c) -> str(c, "createdAt")).reversed())
                .map(c -> compositionView(c, viewer)).collect(Collectors.toList());
    }

    /** Published compositions by keyword; type 4 asks for the featured ones of every type. */
    private Object search(StubServer.Request r) {
        String keywords = r.get("keywords").trim();
        int type = r.getInt("type", 0);
        boolean top = r.getInt("istop", 0) == 1 || type == 4;
        return page(compositionViews(viewer(r), c -> c.get("status").getAsInt() == 5
                && (type == 0 || type == 4 || c.get("type").getAsInt() == type)
                && (!top || c.get("istop").getAsInt() == 1)
                && (keywords.isEmpty() || str(c, "name").contains(keywords) || str(c, "content").contains(keywords))), r);
    }

    private Object userCompositions(StubServer.Request r) {
        int userId = r.getInt("buserId", 0);
        boolean top = r.getInt("istop", 0) == 1;
        return page(compositionViews(viewer(r), c -> c.get("status").getAsInt() == 5 && c.get("userId").getAsInt() == userId
                && (!top || c.get("istop").getAsInt() == 1)), r);
    }

    private Object myCompositions(StubServer.Request r) throws Refusal {
        JsonObject user = me(r);
        int status = r.getInt("status", 0);
        return page(compositionViews(user, c -> c.get("userId").getAsInt() == user.get("id").getAsInt()
                && c.get("status").getAsInt() == status), r);
    }

    private Object submitComposition(StubServer.Request r) throws Refusal {
        JsonObject user = me(r);
        JsonObject composition = new JsonObject();
        composition.addProperty("id", ++nextId);
        composition.addProperty("userId", user.get("id").getAsInt());
        composition.addProperty("status", 0);
        JsonObject grade = grade(user.get("storeid").getAsInt());
        composition.addProperty("type", grade == null ? 1 : grade.get("parentId").getAsInt());
        composition.addProperty("istop", 0);
        composition.addProperty("storeid", user.get("storeid").getAsInt());
        fillComposition(composition, r);
        composition.addProperty("des", r.get("desc"));
        compositions.add(composition);
        return new Done("提交成功，请等待老师批改");
    }

    private void fillComposition(JsonObject composition, StubServer.Request r) throws Refusal {
        String name = required(r, "name");
        if (r.get("content").isEmpty() && r.get("img").isEmpty()) {
            throw new Refusal(1, "请输入作文内容或图片");
        }
        composition.addProperty("name", name);
        composition.addProperty("content", r.get("content"));
        composition.addProperty("img", r.get("img"));
        composition.addProperty("createdAt", now());
        composition.addProperty("updatedAt", now());
    }

    /** An edited composition waits as "modified" (status 4). */
    private Object editComposition(StubServer.Request r) throws Refusal {
        JsonObject user = me(r);
        JsonObject composition = composition(r.getInt("id", 0));
        if (composition.get("userId").getAsInt() != user.get("id").getAsInt()) {
            throw new Refusal(1, "只能修改自己的作文");
        }
        fillComposition(composition, r);
        composition.addProperty("status", 4);
        return new Done("修改成功");
    }

    /** Published compositions of one level (1 小学, 2 初中, 3 高中) between start and end, most liked first. */
    private Object top10(StubServer.Request r) {
        int level = r.getInt("type", 1);
        String start = r.get("start");
        String end = r.get("end") + " 23:59:59";
        JsonObject viewer = viewer(r);
        List<JsonObject> top = compositionViews(viewer, c -> {
            JsonObject grade = grade(c.get("storeid").getAsInt());
            String created = str(c, "createdAt");
            return c.get("status").getAsInt() == 5 && grade != null && grade.get("parentId").getAsInt() == level
                    && created.compareTo(start) >= 0 && created.compareTo(end) <= 0;
        });
        top.sort(Comparator.comparing((JsonObject c) -> c.get("thumbup").getAsInt()).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject c : top) {
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(c.get("id").getAsInt()));
            row.addProperty("num", String.valueOf(c.get("thumbup").getAsInt()));
            row.addProperty("name", str(c, "name"));
            row.addProperty("name1", c.has("user") ? str(c.getAsJsonObject("user"), "name") : "");
            row.addProperty("img1", c.has("user") ? str(c.getAsJsonObject("user"), "headImg") : "");
            row.addProperty("classname", str(c, "className"));
            row.addProperty("iszan", c.get("iszan").getAsBoolean());
            rows.add(row);
        }
        return pageRows(rows, r);
    }

    private static JsonArray pageRows(JsonArray rows, StubServer.Request r) {
        int pageNum = Math.max(r.getInt("pageNum", 1), 1);
        int pageSize = Math.max(r.getInt("pageSize", 20), 1);
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < rows.size() && i < pageNum * pageSize; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    /** Likes: type 1 a composition, 3 a comment. Collections: type 1 a composition, 2 a daily share. */
    private Object toggle(Set<String> set, JsonObject user, StubServer.Request r, boolean add, String what) throws Refusal {
        int type = r.getInt("type", 0);
        int id = r.getInt("id", 0);
        List<JsonObject> targets = type == 1 ? compositions : type == 3 && set == likes ? comments
                : type == 2 && set == collections ? list(seed.getAsJsonArray("shares")) : null;
        if (targets == null || find(targets, t -> t.get("id").getAsInt() == id) == null) {
            throw new Refusal(1, "内容不存在");
        }
        String key = key(user.get("id").getAsInt(), type, id);
        if (add ? !set.add(key) : !set.remove(key)) {
            throw new Refusal(1, add ? "已经" + what + "过了" : "还没有" + what);
        }
        return new Done(add ? what + "成功" : "已取消" + what);
    }

    private Object collected(StubServer.Request r) throws Refusal {
        JsonObject user = me(r);
        int type = r.getInt("type", 1);
        int userId = user.get("id").getAsInt();
        List<JsonObject> rows = new ArrayList<>();
        if (type == 2) {
            for (JsonObject share : shareViews(user, s -> collections.contains(key(userId, 2, s.get("id").getAsInt())))) {
                JsonObject row = new JsonObject();
                row.add("daily", share);
                rows.add(row);
            }
        } else {
            for (JsonObject composition : compositionViews(user, c -> collections.contains(key(userId, 1, c.get("id").getAsInt())))) {
                JsonObject row = new JsonObject();
                row.add("article", composition);
                rows.add(row);
            }
        }
        return page(rows, r);
    }

    // ---------------------------------------------------------------- comments

    private JsonObject commentView(JsonObject comment, JsonObject viewer) {
        JsonObject view = comment.deepCopy();
        int id = comment.get("id").getAsInt();
        JsonObject author = find(users, u -> u.get("id").getAsInt() == comment.get("userId").getAsInt());
        JsonObject summary = new JsonObject();
        summary.addProperty("name", author == null ? "已注销用户" : str(author, "name"));
        summary.addProperty("headImg", author == null ? "" : str(author, "headImg"));
        view.add("user", summary);
        view.addProperty("znum", count(likes, 3, id));
        view.addProperty("iszan", viewer != null && likes.contains(key(viewer.get("id").getAsInt(), 3, id)));
        JsonArray replies = new JsonArray();
        comments.stream().filter(c -> c.get("pid").getAsInt() == id).forEach(c -> replies.add(commentView(c, viewer)));
        view.add("comment", replies);
        view.addProperty("cnum", replies.size());
        return view;
    }

    /** Top-level comments of a composition (videoId), or the replies to one comment (pid). */
    private Object commentList(StubServer.Request r, String field, int pid) {
        int value = r.getInt(field, 0);
        JsonObject viewer = viewer(r);
        return page(comments.stream().filter(c -> c.get(field).getAsInt() == value && c.get("pid").getAsInt() == pid)
                .map(c -> commentView(c, viewer)).collect(Collectors.toList()), r);
    }

    private Object addComment(StubServer.Request r) throws Refusal {
        JsonObject user = me(r);
        String content = required(r, "content");
        int pid = r.getInt("pid", 0);
        int videoId = r.getInt("videoId", 0);
        composition(videoId);
        if (pid != 0 && find(comments, c -> c.get("id").getAsInt() == pid) == null) {
            throw new Refusal(1, "评论不存在");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", ++nextId);
        comment.addProperty("videoId", videoId);
        comment.addProperty("pid", pid);
        comment.addProperty("userId", user.get("id").getAsInt());
        comment.addProperty("num", Math.max(0, Math.min(5, r.getInt("num", 0))));
        comment.addProperty("content", content);
        comment.addProperty("createdAt", now());
        comments.add(comment);
        return new Done("评论成功");
    }

    // ---------------------------------------------------------------- daily shares, notices, exercises, feedback

    private List<JsonObject> shareViews(JsonObject viewer, Predicate<JsonObject> filter) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject share : list(seed.getAsJsonArray("shares"))) {
            if (filter.test(share)) {
                JsonObject view = share.deepCopy();
                view.addProperty("iscang", viewer != null && collections.contains(key(viewer.get("id").getAsInt(), 2, share.get("id").getAsInt())));
                views.add(view);
            }
        }
        views.sort(Comparator.comparing((JsonObject s) -> str(s, "createdAt")).reversed());
        return views;
    }

    private Object notices(StubServer.Request r) throws Refusal {
        JsonObject user = me(r);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject notice : notices) {
            if (notice.get("userId").getAsInt() == user.get("id").getAsInt()) {
                JsonObject view = notice.deepCopy();
                view.addProperty("typeString", notice.get("type").getAsInt() == 1 ? "批改通知" : "系统通知");
                mine.add(view);
            }
        }
        mine.sort(Comparator.comparing((JsonObject n) -> str(n, "createdAt")).reversed());
        return page(mine, r);
    }

    private Object exercises(StubServer.Request r) throws Refusal {
        JsonObject user = me(r);
        return page(exercises.stream().filter(e -> e.get("userId").getAsInt() == user.get("id").getAsInt())
                .sorted(Comparator.comparing((JsonObject e) -> str(e, "updatedAt")).reversed()).collect(Collectors.toList()), r);
    }

    private JsonObject exercise(JsonObject user, int id) throws Refusal {
        JsonObject exercise = find(exercises, e -> e.get("id").getAsInt() == id && e.get("userId").getAsInt() == user.get("id").getAsInt());
        if (exercise == null) {
            throw new Refusal(1, "练习不存在");
        }
        return exercise;
    }

    private Object addExercise(StubServer.Request r) throws Refusal {
        JsonObject user = me(r);
        JsonObject exercise = new JsonObject();
        exercise.addProperty("id", ++nextId);
        exercise.addProperty("userId", user.get("id").getAsInt());
        exercise.addProperty("name", required(r, "name"));
        exercise.addProperty("content", required(r, "content"));
        exercise.addProperty("updatedAt", now());
        exercises.add(exercise);
        return new Done("保存成功");
    }

    private Object saveExercise(StubServer.Request r, int id) throws Refusal {
        JsonObject exercise = exercise(me(r), id);
        exercise.addProperty("name", required(r, "name"));
        exercise.addProperty("content", required(r, "content"));
        exercise.addProperty("updatedAt", now());
        return new Done("保存成功");
    }

    private Object addFeedback(StubServer.Request r) throws Refusal {
        JsonObject user = me(r);
        JsonObject item = new JsonObject();
        item.addProperty("userId", user.get("id").getAsInt());
        for (String field : new String[]{"phone", "typename", "content", "img"}) {
            item.addProperty(field, field.equals("img") ? r.get(field) : required(r, field));
        }
        item.addProperty("createdAt", now());
        feedback.add(item);
        return new Done("感谢您的反馈");
    }

    /** The feedback received, as stored. */
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    // ---------------------------------------------------------------- invites, money, membership

    private Object inviteCount(JsonObject user) {
        JsonObject count = new JsonObject();
        int id = user.get("id").getAsInt();
        count.addProperty("sum", users.stream().filter(u -> u.has("inviter") && u.get("inviter").getAsInt() == id).count());
        count.addProperty("total", moneyOf(user, m -> m.has("fromUserId")).stream().mapToDouble(m -> m.get("price").getAsDouble()).sum());
        return count;
    }

    private List<JsonObject> moneyOf(JsonObject user, Predicate<JsonObject> filter) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : money) {
            if (record.get("userId").getAsInt() == user.get("id").getAsInt() && filter.test(record)) {
                JsonObject view = record.deepCopy();
                if (record.has("fromUserId")) {
                    JsonObject from = find(users, u -> u.get("id").getAsInt() == record.get("fromUserId").getAsInt());
                    view.add("user", from == null ? new JsonObject() : userView(from));
                }
                view.addProperty("updatedAt", str(record, "createdAt"));
                records.add(view);
            }
        }
        records.sort(Comparator.comparing((JsonObject m) -> str(m, "createdAt")).reversed());
        return records;
    }

    private double sumMoney(int userId) {
        return Math.round(100 * money.stream().filter(m -> m.get("userId").getAsInt() == userId)
                .mapToDouble(m -> (m.get("jia").getAsInt() == 1 ? 1 : -1) * m.get("price").getAsDouble()).sum()) / 100.0;
    }

    /** jia 1 income, 2 expense, absent for both. */
    private Object moneyRecords(StubServer.Request r) throws Refusal {
        int jia = r.getInt("jia", 0);
        return page(moneyOf(me(r), m -> jia == 0 || m.get("jia").getAsInt() == jia), r);
    }

    private void move(JsonObject user, int jia, double price, String typeName, String des) {
        JsonObject record = new JsonObject();
        record.addProperty("userId", user.get("id").getAsInt());
        record.addProperty("typeName", typeName);
        record.addProperty("des", des);
        record.addProperty("jia", jia);
        record.addProperty("price", price);
        record.addProperty("createdAt", now());
        money.add(record);
        user.addProperty("account", sumMoney(user.get("id").getAsInt()));
    }

    private Object withdrawalList(StubServer.Request r) throws Refusal {
        JsonObject user = me(r);
        int status = r.getInt("status", 0);
        return page(withdrawals.stream().filter(w -> w.get("userId").getAsInt() == user.get("id").getAsInt()
                && (status == 0 || w.get("status").getAsInt() == status)).collect(Collectors.toList()), r);
    }

    private Object withdraw(StubServer.Request r) throws Refusal {
        JsonObject user = me(r);
        String account = required(r, "account");
        double price = r.getDouble("price");
        if (price < 100) {
            throw new Refusal(1, "未满100,不可提现");
        }
        if (price > user.get("account").getAsDouble()) {
            throw new Refusal(1, "余额不足");
        }
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("id", ++nextId);
        withdrawal.addProperty("userId", user.get("id").getAsInt());
        withdrawal.addProperty("account", account);
        withdrawal.addProperty("payTrade", r.getInt("payTrade", 1));
        withdrawal.addProperty("price", price);
        withdrawal.addProperty("status", 1);
        withdrawal.addProperty("updatedAt", now());
        withdrawals.add(0, withdrawal);
        move(user, 2, price, "提现", "提现到" + (r.getInt("payTrade", 1) == 2 ? "微信" : "支付宝") + "账号" + account);
        return new Done("提现申请已提交，请等待审核");
    }

    private Object vip(JsonObject user) {
        JsonObject vip = new JsonObject();
        vip.add("vip", userView(user).get("vip"));
        return vip;
    }

    private Object membershipPrice() {
        JsonObject price = new JsonObject();
        price.add("price", seed.get("membershipPrice"));
        price.add("oldprice", seed.get("membershipOldPrice"));
        return price;
    }

    private Object singlePrice() {
        JsonObject price = new JsonObject();
        price.add("price", seed.get("singlePrice"));
        return price;
    }

    /** An order is for the membership or one correction, told apart by its price. */
    private Object commitOrder(StubServer.Request r) throws Refusal {
        JsonObject user = me(r);
        double price = r.getDouble("price");
        String kind = price == seed.get("membershipPrice").getAsDouble() ? "membership"
                : price == seed.get("singlePrice").getAsDouble() ? "single" : null;
        if (kind == null) {
            throw new Refusal(1, "订单价格有误");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", ++nextId);
        order.addProperty("userId", user.get("id").getAsInt());
        order.addProperty("payTrade", r.getInt("payTrade", 1));
        order.addProperty("price", price);
        order.addProperty("kind", kind);
        order.addProperty("status", 0);
        order.addProperty("createdAt", now());
        orders.add(order);
        return order;
    }

    /** payType 1 answers an Alipay order string, 2 WeChat's pay fields, 3 pays from the balance. */
    private Object payOrder(StubServer.Request r, int orderId, int payType) throws Refusal {
        JsonObject user = me(r);
        JsonObject order = find(orders, o -> o.get("id").getAsInt() == orderId && o.get("userId").getAsInt() == user.get("id").getAsInt());
        if (order == null) {
            throw new Refusal(1, "订单不存在");
        }
        if (order.get("status").getAsInt() == 1) {
            throw new Refusal(1, "订单已支付");
        }
        double price = order.get("price").getAsDouble();
        String subject = str(order, "kind").equals("membership") ? "开通会员" : "单次批改";
        if (payType == 1) {
            return "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + orderId
                    + "&total_amount=" + String.format(Locale.ROOT, "%.2f", price) + "&subject=" + subject;
        }
        if (payType == 2) {
            JsonObject pay = new JsonObject();
            pay.addProperty("appid", "stand-in");
            pay.addProperty("partnerid", "stand-in-partner");
            pay.addProperty("prepayid", "prepay-" + orderId);
            pay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay signs the pay request over appid, partnerid, prepayid, package, noncestr
            // and timestamp with the merchant key. This sign is only the hex hash code of the
            // prepay id, and the package field that WeChat's PayReq carries is not sent.
            pay.addProperty("sign", Integer.toHexString(("prepay-" + orderId).hashCode()));
            return pay;
        }
        if (payType != 3) {
            throw new Refusal(1, "不支持的支付方式");
        }
        if (user.get("account").getAsDouble() < price) {
            throw new Refusal(1, "余额不足");
        }
        move(user, 2, price, subject, "余额支付订单" + orderId);
        settle(user, order);
        return new Done("支付成功");
    }

    /**
     * Alipay or WeChat tells the server that an order was paid there (the stand-ins of both answer
     * unpaid, so only tests send this).
     */
    public synchronized void notifyPaid(int orderId) throws Refusal {
        JsonObject order = find(orders, o -> o.get("id").getAsInt() == orderId);
        if (order == null) {
            throw new Refusal(1, "订单不存在");
        }
        settle(user(order.get("userId").getAsInt()), order);
    }

    /** A paid membership order makes or extends the membership for a year. */
    private void settle(JsonObject user, JsonObject order) {
        order.addProperty("status", 1);
        if (str(order, "kind").equals("membership")) {
            Calendar calendar = Calendar.getInstance();
            boolean renew = user.has("overtime") && parse(str(user, "overtime")).after(calendar.getTime());
            if (renew) {
                calendar.setTime(parse(str(user, "overtime")));
            } else {
                user.addProperty("effecttime", System.currentTimeMillis());
            }
            calendar.add(Calendar.YEAR, 1);
            user.addProperty("overtime", format(calendar.getTime()));
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject page(List<JsonObject> all, StubServer.Request r) {
        JsonArray rows = new JsonArray();
        all.forEach(rows::add);
        JsonArray content = pageRows(rows, r);
        JsonObject page = new JsonObject();
        page.add("content", content);
        page.addProperty("totalElements", all.size());
        return page;
    }

    private static String required(StubServer.Request r, String key) throws Refusal {
        if (r.get(key).trim().isEmpty()) {
            throw new Refusal(1, "缺少参数" + key);
        }
        return r.get(key);
    }

    private static <T> T find(List<T> list, Predicate<T> filter) {
        for (T item : list) {
            if (filter.test(item)) {
                return item;
            }
        }
        return null;
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static String str(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? "" : object.get(key).getAsString();
    }

    private static String key(int userId, int type, int id) {
        return userId + ":" + type + ":" + id;
    }

    private static long count(Set<String> set, int type, int id) {
        String suffix = ":" + type + ":" + id;
        return set.stream().filter(k -> k.endsWith(suffix)).count();
    }

    private static String now() {
        return format(new Date());
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(date);
    }

    private static Date parse(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(date);
        } catch (java.text.ParseException e) {
            return new Date(0);
        }
    }
}
