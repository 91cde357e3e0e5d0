package com.valvivo.writingnote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixbetix.lib_base.base.ActivityTack;
import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.bean.LoginInfo;
import com.ixbetix.lib_base.net.BusinessRetrofitWrapper;
import com.ixbetix.lib_base.net.BusinessService;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.GsonUtil;

import com.valvivo.writingnote.wxapi.WXEntryActivity;
import com.wildma.pictureselector.PictureSelectActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The stand-in server, started once for the whole run (the app reads its address once), and the
 * waiting and looking that the screen tests share.
 */
public final class AppTestSupport {
    private static StubServer server;
    private static final List<Activity> launched = new ArrayList<>();

    private AppTestSupport() {
    }

    /**
     * The server, started on first use and reset to its seed for each test.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.start();
            System.setProperty("writingnote.base_url", server.url());
        }
        return server;
    }

    /**
     * A server back at its seed and no screen left open by an earlier test.
     */
    public static StubServer freshServer() {
        server().reset();
        // the screens of an earlier test stop listening, as their onDestroy would have made them
        for (Activity earlier : launched) {
            if (EventBus.getDefault().isRegistered(earlier)) {
                EventBus.getDefault().unregister(earlier);
            }
        }
        launched.clear();
        for (Activity top; (top = ActivityTack.getInstance().getTopActivity()) != null; ) {
            ActivityTack.getInstance().finishActivity(top);
        }
        return server;
    }

    public static BusinessService service() {
        server();
        return BusinessRetrofitWrapper.getInstance().getService();
    }

    /**
     * Runs the steps with the network down: each call the app makes in them fails to connect, as
     * at a port where nothing listens.
     */
    public static void offline(Runnable steps) {
        server();
        try {
            Field instance = BusinessRetrofitWrapper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            Object online = instance.get(null);
            int port;
            try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                port = closed.getLocalPort();
            }
            instance.set(null, new BusinessRetrofitWrapper("http://127.0.0.1:" + port + "/", BusinessService.class));
            try {
                steps.run();
            } finally {
                instance.set(null, online);
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs in as the app does and keeps the token and user as the app keeps them.
     */
    public static LoginInfo login(String phone, String password) {
        Map<String, Object> map = NetUtil.getMap();
        map.put("account", phone);
        map.put("password", password);
        HttpResult result = service().login(map).blockingFirst();
        LoginInfo info = GsonUtil.gsonToBean(result.getData(), LoginInfo.class);
        CacheUtil.getInstance().setToken(info.getToken());
        CacheUtil.getInstance().setUserInfo(info.getUser());
        return info;
    }

    /**
     * Request parameters from key, value pairs.
     */
    public static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> map = NetUtil.getMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * What the server answers now, asked as the signed-in user.
     */
    public static String ask(io.reactivex.Observable<HttpResult> call) {
        HttpResult result = call.blockingFirst();
        return result.getCode() + " " + result.getMsg() + " " + result.getData();
    }

    /**
     * Submits this many compositions as the signed-in user and returns the ids of all the user's
     * compositions awaiting correction.
     */
    public static List<Integer> submitCompositions(String name, int count) {
        for (int i = 0; i < count; i++) {
            ask(service().submitComposition(params("name", name + i, "content", "内容", "img", "", "desc", ""), NetUtil.getHeadMap()));
        }
        List<Integer> ids = new ArrayList<>();
        for (JsonElement mine : JsonParser.parseString(ask(service().getMyApply(params("pageNum", 1, "pageSize", 50, "status", 0),
                NetUtil.getHeadMap())).split(" ", 3)[2]).getAsJsonObject().getAsJsonArray("content")) {
            ids.add(mine.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }

    /**
     * Hands the gallery's newest picture back to the screen that asked for it, as the system
     * would after the picker screen closes.
     */
    public static void pickPicture(Activity screen) {
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity gallery = Robolectric.buildActivity(PictureSelectActivity.class, pick).setup().get();
        shadowOf(screen).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
    }

    /**
     * The share the app handed to WeChat; WeChat's answer that it was sent comes back to the app's
     * entry screen, which closes.
     */
    public static Intent weChatShare() {
        // the newest started first: WeChat's answer, then the share handed to it
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!"com.tencent.mm".equals(share.getPackage()) || answer.getIntExtra("err_code", -1) != 0) {
            throw new AssertionError("not shared to WeChat: " + share + " " + answer);
        }
        if (!Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing()) {
            throw new AssertionError("WeChat's answer was not taken");
        }
        return share;
    }

    /**
     * Buys the membership as Alipay would: an order, Alipay's notice that it was paid, and the
     * user read again as the app does after a payment.
     */
    public static void becomeMember() {
        HttpResult order = service().commitOrder(params("payTrade", 1, "price", 198.0), NetUtil.getHeadMap()).blockingFirst();
        try {
            server().backend().notifyPaid(order.getData().getAsJsonObject().get("id").getAsInt());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        HttpResult user = service().getCurrentUserInfo(NetUtil.getMap(), NetUtil.getHeadMap()).blockingFirst();
        CacheUtil.getInstance().setUserInfo(GsonUtil.gsonToBean(user.getData(), com.ixbetix.lib_base.bean.UserInfo.class));
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T launch(Class<T> cls, String... args) {
        Intent intent = new Intent();
        for (int i = 0; i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        return launch(cls, intent);
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        server();
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        launched.add(controller.get());
        return controller.get();
    }

    /**
     * A tap as a person makes it: after the 300 ms in which the app's single-click listeners
     * ignore a second tap.
     */
    public static void tap(View view) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
    }

    /**
     * The row view at this adapter position, laid out as the list shows it.
     */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20_000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The view of a ViewPager2 page that the activity's fragment pager made, null until it is made.
     */
    public static View pagerPage(FragmentActivity activity, int position) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + position);
        return fragment == null ? null : fragment.getView();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Every text shown under the view, in order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
