/*
 * Tests buying a single correction or a membership from MemberPayActivity, by balance, Alipay or
 * WeChat, against a stub server, plus the membership screen's price and state. An Events
 * subscriber on the default EventBus records SinglePayEvent and UserInfoEvent posts in order for
 * each test. me() reads the balance and vip state back from the server. A Robolectric shadow of
 * PayTask, active only in the test that names it, marks the order paid on the backend and answers
 * success.
 */
package com.valvivo.writingnote.ui.mine;

import static com.valvivo.writingnote.AppTestSupport.ask;
import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.login;
import static com.valvivo.writingnote.AppTestSupport.pagerPage;
import static com.valvivo.writingnote.AppTestSupport.server;
import static com.valvivo.writingnote.AppTestSupport.service;
import static com.valvivo.writingnote.AppTestSupport.tap;
import static com.valvivo.writingnote.AppTestSupport.text;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.viewpager2.widget.ViewPager2;

import com.alipay.sdk.app.PayTask;
import com.ixbetix.lib_base.net.NetUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.valvivo.writingnote.MainActivity;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.event.SinglePayEvent;
import com.valvivo.writingnote.event.UserInfoEvent;
import com.valvivo.writingnote.pay.PayAlipayManager;
import com.valvivo.writingnote.ui.dialog.PaySuccessDialog;
import com.valvivo.writingnote.ui.mine.activity.MemberPayActivity;
import com.valvivo.writingnote.ui.mine.activity.OpenMemberActivity;
import com.valvivo.writingnote.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
    /**
     * Registered in setUp and unregistered in tearDown. JUnit makes a new test instance for each
     * test, so its list starts empty every time.
     */
    private final Events events = new Events();

    /** Alipay set to paid, by the tests alone: it takes the payment and tells the server. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) throws Exception {
            // Takes the digits after out_trade_no= in the order string as the order id and marks
            // that order paid on the server before answering.
            server().backend().notifyPaid(Integer.parseInt(orderInfo.replaceAll(".*out_trade_no=(\\d+).*", "$1")));
            Map<String, String> result = new HashMap<>();
            // 9000 is the result status the Alipay SDK uses for a successful payment.
            result.put("resultStatus", "9000");
            return result;
        }
    }

    public static class Events {
        final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void on(UserInfoEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void on(SinglePayEvent event) {
            seen.add(event);
        }
    }

    @Before
    public void setUp() {
        freshServer();
        login("13800000000", "123456");
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        System.clearProperty("wechat.account");
    }

    private static String me() {
        return ask(service().getCurrentUserInfo(NetUtil.getMap(), NetUtil.getHeadMap()));
    }

    /**
     * Launches the pay screen with a single-correction price as argument if one is given, and for
     * the membership if none is. It waits for the package price, ticks the chosen payment box and
     * taps pay.
     */
    private static MemberPayActivity buyWith(int box, String... singlePrice) {
        MemberPayActivity pay = launch(MemberPayActivity.class, singlePrice);
        waitFor(() -> text(pay, R.id.tv_pay_package_price).length() > 0);
        ((CheckBox) pay.findViewById(box)).setChecked(true);
        tap(pay.findViewById(R.id.button));
        return pay;
    }

    private static void idleOneSecond() {
        // Lets one second of wall time pass through waitFor, so callers can then check that
        // nothing finished in that time.
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void openMemberShowsTheStateAndTheServersPrice() {
        OpenMemberActivity open = launch(OpenMemberActivity.class);
        waitFor(() -> text(open, R.id.tv_member_open_price).equals("¥198.0"));
        assertEquals("原价 398.0", text(open, R.id.tv_member_open_old_price));
        assertEquals("未开通会员", text(open, R.id.tv_member_tip));
        assertEquals("立即开通会员", text(open, R.id.button));
    }

    @Test
    public void balancePaysASingleCorrectionAndIsRefusedForTheMembership() {
        MemberPayActivity single = buyWith(R.id.cb_pay_left, "10.0");
        waitFor(single::isFinishing);
        // Paying a single correction from the balance posts SinglePayEvent before UserInfoEvent,
        // and the balance goes from 120 to 110.
        assertTrue(events.seen.get(0) instanceof SinglePayEvent && events.seen.get(1) instanceof UserInfoEvent);
        assertTrue(me().contains("\"account\":110.0"));

        MemberPayActivity membership = buyWith(R.id.cb_pay_left);
        // The membership costs 198, more than the 110 left, so the balance payment is refused. The
        // screen stays open and the server is unchanged.
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(membership.isFinishing());
        assertTrue(me().contains("\"account\":110.0") && me().contains("\"vip\":0"));
    }

    @Test
    public void alipayAndWeChatComeBackUnpaid() {
        MemberPayActivity alipay = buyWith(R.id.cb_pay_ali);
        // Without the paid shadow the Alipay payment does not complete, so the screen is still
        // open after a second.
        idleOneSecond();
        assertFalse(alipay.isFinishing());

        System.setProperty("wechat.account", "xiaoming");
        MemberPayActivity weChat = buyWith(R.id.cb_pay_wx);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The entry activity is built from the intent the app sent toward WeChat. That answer is
        // not a success, so no event is posted and the balance stays at 120.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        idleOneSecond();
        assertFalse(weChat.isFinishing());
        assertTrue(events.seen.isEmpty());
        assertTrue(me().contains("\"account\":120.0") && me().contains("\"vip\":0"));
    }

    @Test
    public void alipayReportsTheAmountToTheCent() {
        double[] reported = {0};
        PayAlipayManager manager = new PayAlipayManager(Robolectric.buildActivity(Activity.class).setup().get());
        manager.setOnPayListener(new PayAlipayManager.PayListener() {
            @Override
            public void onPaySucceed(double money) {
            }

            @Override
            public void onPayAffirm(double money) {
            }

            @Override
            public void onPayFailed(double money, String errorCode, String msg) {
                reported[0] = money;
            }
        });
        // Without the paid shadow the pay call fails and passes its amount to onPayFailed. That
        // amount must equal 19.99 with zero tolerance.
        manager.pay("out_trade_no=1", 19.99);
        waitFor(() -> reported[0] != 0);
        assertEquals(19.99, reported[0], 0);
    }

    @Test
    public void aBalanceThatCoversItOpensTheMembershipShownOnTheMineTab() {
        // Switches to a second user, who has no membership yet on the mine tab.
        login("13800000002", "123456");
        MainActivity main = launch(MainActivity.class);
        ((ViewPager2) main.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        waitFor(() -> pagerPage(main, 2) != null && text(pagerPage(main, 2), R.id.tv_mine_name).equals("小红"));
        assertEquals("未开通", text(pagerPage(main, 2), R.id.tv_mine_vip_day));

        MemberPayActivity membership = buyWith(R.id.cb_pay_left);
        // Paying 198 from this user's balance leaves 2.0 and sets vip. A success dialog appears,
        // the mine tab shows the remaining days, and the screen finishes once the dialog is
        // dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaySuccessDialog);
        assertTrue(me().contains("\"account\":2.0") && me().contains("\"vip\":1"));
        waitFor(() -> text(pagerPage(main, 2), R.id.tv_mine_vip_day).startsWith("剩余 "));
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(membership::isFinishing);
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidAnswersFinishTheSinglePayment() {
        // With the PayTask shadow the Alipay payment succeeds at once, and the screen finishes
        // after posting SinglePayEvent.
        MemberPayActivity alipay = buyWith(R.id.cb_pay_ali, "10.0");
        waitFor(alipay::isFinishing);
        assertTrue(events.seen.get(0) instanceof SinglePayEvent);

        // WeChat tells the app a payment went through
        MemberPayActivity weChat = buyWith(R.id.cb_pay_wx, "10.0");
        // A WeChat pay answer with error code 0 is delivered straight to the entry activity. The
        // SinglePayEvent is looked for one from the end, which leaves room for one event posted
        // after it.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()
                .putExtra("command_type", ConstantsAPI.COMMAND_PAY_BY_WX).putExtra("err_code", 0)).setup();
        waitFor(weChat::isFinishing);
        assertTrue(events.seen.get(events.seen.size() - 2) instanceof SinglePayEvent);
    }
}
