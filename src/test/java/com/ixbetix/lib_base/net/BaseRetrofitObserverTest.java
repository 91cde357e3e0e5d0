/*
 * Each test starts a MockWebServer on loopback, builds the service against the server's root URL,
 * queues one canned answer, then checks either what the request carried or which observer callback
 * fired. callCurrentUser subscribes a BaseRetrofitObserver that writes its routed result into
 * outcome. It then pumps the main looper until that value appears or ten seconds pass. JUnit makes
 * a new instance for each test, so outcome starts as null every time. The last tests cover the
 * form body of a password change and the progress dialog's timing.
 */
package com.ixbetix.lib_base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.ixbetix.lib_base.base.CacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A call as every screen makes it: BusinessService through the Retrofit wrapper, NetUtil's
 * parameters, headers and threads, and a BaseRetrofitObserver that routes the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRetrofitObserverTest {
    private MockWebServer server;
    private BusinessService service;
    /**
     * Holds the routed result as one string, or null until a callback runs; the wait loop in
     * callCurrentUser polls it to know when to stop.
     */
    private final AtomicReference<String> outcome = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port; server.url then reports the port actually
        // bound.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        service = new BusinessRetrofitWrapper(server.url("/").toString(), BusinessService.class).getService();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void callCurrentUser() throws InterruptedException {
        service.getCurrentUserInfo(NetUtil.getMap(), NetUtil.getHeadMap())
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(RuntimeEnvironment.getApplication()) {
                    @Override
                    protected void onSuccess(HttpResult value) {
                        outcome.set("success " + value.getData().getAsJsonObject().get("name").getAsString());
                    }

                    @Override
                    protected void onCodeError(HttpResult value) {
                        outcome.set("code " + value.getCode() + " " + value.getMsg());
                    }

                    @Override
                    protected void onNetError(String value) {
                        outcome.set("net " + value);
                    }
                });
        // Results handed to the main looper are delivered only when the loop idles it, and the
        // sleep gives the network thread time. If nothing arrives within ten seconds, the method
        // returns with outcome still null and the caller's assertion fails.
        long deadline = System.currentTimeMillis() + 10_000;
        while (outcome.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void answer(String body) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(body));
    }

    @Test
    public void codeZeroIsSuccessAndCarriesTheToken() throws Exception {
        // The token put in the cache is expected to travel as the token request header, which is
        // checked after the call.
        CacheUtil.getInstance().setToken("t-123");
        answer("{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"小明\"}}");
        callCurrentUser();
        assertEquals("success 小明", outcome.get());
        RecordedRequest request = server.takeRequest();
        assertEquals("/app/frontUser/getCurrent", request.getPath());
        assertEquals("t-123", request.getHeader("token"));
    }

    @Test
    public void otherCodeIsARefusalWithItsMessage() throws Exception {
        answer("{\"code\":401,\"msg\":\"请先登录\",\"data\":null}");
        callCurrentUser();
        assertEquals("code 401 请先登录", outcome.get());
        assertNull(server.takeRequest().getHeader("token"));
    }

    @Test
    public void passwordsTravelInTheBodyNotTheAddress() throws Exception {
        answer("{\"code\":0,\"msg\":\"ok\",\"data\":null}");
        Map<String, String> map = new HashMap<>();
        map.put("password", "old-secret");
        // blockingFirst waits on the test thread itself, so this call needs no looper pumping and
        // no observer.
        service.modifyPassword(map, NetUtil.getHeadMap()).blockingFirst();
        RecordedRequest request = server.takeRequest();
        assertEquals("/user_center/modifyPassword", request.getPath());
        // The password map is sent form-encoded in the body as key=value, while the path stays
        // free of query parameters.
        assertEquals("password=old-secret", request.getBody().readUtf8());
    }

    @Test
    public void aLoadingDialogShownAgainAfterItsTimeoutErrorStaysOpen() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BaseRetrofitObserver observer = new BaseRetrofitObserver(screen, true) {
            @Override
            protected void onSuccess(HttpResult value) {
            }

            @Override
            protected void onCodeError(HttpResult value) {
            }

            @Override
            protected void onNetError(String value) {
            }
        };
        // The dialog shown here is kept, and the final assertion is made on that same instance
        // after it is dismissed and shown again.
        observer.showProgressDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the request runs past the timeout, whose error then closes after two seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        observer.dismissProgressDialog();
        observer.showProgressDialog();
        // Two seconds covers the close scheduled by the timeout error; the dialog shown again
        // after it must still be open once that time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void transportFailureIsANetError() throws Exception {
        // A 500 reply with no JSON body is routed to onNetError with the fixed connection-failure
        // message, not to onCodeError.
        server.enqueue(new MockResponse().setResponseCode(500));
        callCurrentUser();
        assertEquals("net 网络无法连接", outcome.get());
    }
}
