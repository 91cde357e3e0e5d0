/*
 * Tests the invite and wallet screens for a logged-in user on a fresh stub server: the invite
 * page's code, counts, rule link, share and invite list; the money detail and withdrawal tabs with
 * their offline refreshes; the withdrawal form's refusals and one successful withdrawal;
 * recreation of the detail tabs; and two simple pages. Tabbed screens are read through pagerPage,
 * which may return null until the pager builds a page, so each wait checks for null first.
 */
package com.valvivo.writingnote.ui.mine;

import static com.valvivo.writingnote.AppTestSupport.ask;
import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.login;
import static com.valvivo.writingnote.AppTestSupport.offline;
import static com.valvivo.writingnote.AppTestSupport.pagerPage;
import static com.valvivo.writingnote.AppTestSupport.row;
import static com.valvivo.writingnote.AppTestSupport.service;
import static com.valvivo.writingnote.AppTestSupport.tap;
import static com.valvivo.writingnote.AppTestSupport.text;
import static com.valvivo.writingnote.AppTestSupport.texts;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static com.valvivo.writingnote.AppTestSupport.weChatShare;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.net.NetUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.mine.activity.CrashOutActivity;
import com.valvivo.writingnote.ui.mine.activity.InviteBackActivity;
import com.valvivo.writingnote.ui.mine.activity.InviteListActivity;
import com.valvivo.writingnote.ui.mine.activity.InviteRuleActivity;
import com.valvivo.writingnote.ui.mine.activity.MoneyAccountActivity;
import com.valvivo.writingnote.ui.mine.activity.MoneyCrashOutActivity;
import com.valvivo.writingnote.ui.mine.activity.MoneyDetailActivity;
import com.valvivo.writingnote.ui.mine.activity.QrCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteAndWalletTest {

    @Before
    public void setUp() {
        freshServer();
        login("13800000000", "123456");
    }

    @After
    public void tearDown() {
        System.clearProperty("wechat.account");
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Null until the pager has created that tab's page.
     */
    private static RecyclerView records(FragmentActivity tabs, int tab) {
        View page = pagerPage(tabs, tab);
        return page == null ? null : page.findViewById(R.id.recycler_view_money_detail);
    }

    /**
     * A refresh of the tab that cannot connect ends with a message.
     */
    private static void refreshOffline(FragmentActivity tabs, int tab) {
        SmartRefreshLayout refresh = pagerPage(tabs, tab).findViewById(R.id.smart_refresh);
        // Clears earlier toasts so the wait only matches this refresh's message.
        ShadowToast.reset();
        offline(() -> {
            assertTrue(refresh.autoRefresh());
            waitFor(() -> "网络无法连接".equals(ShadowToast.getTextOfLatestToast()));
            waitFor(() -> refresh.getState() == RefreshState.None);
        });
    }

    @Test
    public void inviteShowsTheCodeCountRewardRulesShareAndRecords() {
        System.setProperty("wechat.account", "xiaoming");
        InviteBackActivity invite = launch(InviteBackActivity.class);
        assertEquals("WN000001", text(invite, R.id.tv_invite_code));
        // The code is checked right after launch. The invite count is awaited, and the reward is
        // checked once the count is there.
        waitFor(() -> text(invite, R.id.tv_invite_people).equals("3"));
        assertEquals("120", text(invite, R.id.tv_invite_money));
        tap(invite.findViewById(R.id.tv_activity_rule));
        // The rule link starts the text page with code 7 as its argument.
        assertEquals("7", nextStarted().getStringExtra("arg0"));
        tap(invite.findViewById(R.id.button));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wx_friends_tv).performClick();
        assertTrue(weChatShare().getStringExtra("webpageUrl").endsWith("code=WN000001"));

        tap(invite.findViewById(R.id.tv_invite_detail_look));
        InviteListActivity list = launch(InviteListActivity.class, nextStarted());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("小丽", text(row(rows, 0), R.id.tv_invite_name));
        // The reward is shown with a plus sign and one decimal.
        assertEquals("+40.0", text(row(rows, 0), R.id.tv_invite_money));
        // a refresh that cannot connect, or that the server refuses, ends
        SmartRefreshLayout refresh = list.findViewById(R.id.smart_refresh);
        // The offline refresh must only end. Then an empty token makes the server refuse with a
        // login prompt, which also ends the refresh.
        offline(() -> {
            assertTrue(refresh.autoRefresh());
            waitFor(() -> refresh.getState() == RefreshState.None);
        });
        CacheUtil.getInstance().setToken("");
        assertTrue(refresh.autoRefresh());
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> refresh.getState() == RefreshState.None);
    }

    @Test
    public void walletShowsBalanceAndRecordsAndWithdrawsOnlyValidAmounts() {
        assertEquals("120.0", text(launch(MoneyAccountActivity.class), R.id.tv_account_money));
        MoneyDetailActivity details = launch(MoneyDetailActivity.class);
        waitFor(() -> records(details, 0) != null && records(details, 0).getAdapter().getItemCount() == 3);
        assertEquals("邀请奖励", text(row(records(details, 0), 0), R.id.tv_money_type));
        refreshOffline(details, 0);
        ((ViewPager2) details.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        // The third tab has no records, so its page's parent shows the empty-state text.
        waitFor(() -> records(details, 2) != null && texts((ViewGroup) pagerPage(details, 2).getParent()).contains("什么都没有发现"));

        CrashOutActivity withdraw = launch(CrashOutActivity.class);
        // Each row is account, amount and expected toast: empty account, empty amount, an amount
        // that is only a dot, more than the balance of 120, and less than 100.
        String[][] refusals = {{"", "", "请输入提现账号"}, {"xm@example.com", "", "请输入提现金额"},
                {"xm@example.com", ".", "请输入提现金额"}, {"xm@example.com", "500", "提现金额不可大于余额"},
                {"xm@example.com", "50", "未满100,不可提现"}};
        for (String[] refusal : refusals) {
            ((EditText) withdraw.findViewById(R.id.et_cash_out_account)).setText(refusal[0]);
            ((EditText) withdraw.findViewById(R.id.et_cash_out_money)).setText(refusal[1]);
            tap(withdraw.findViewById(R.id.button));
            // Nothing is awaited, so each toast must appear during the tap itself.
            assertEquals(refusal[2], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) withdraw.findViewById(R.id.et_cash_out_money)).setText("100");
        tap(withdraw.findViewById(R.id.button));
        waitFor(withdraw::isFinishing);
        // Withdrawing 100 from 120 leaves 20.0 on the server.
        assertTrue(ask(service().getCurrentUserInfo(NetUtil.getMap(), NetUtil.getHeadMap())).contains("\"account\":20.0"));

        MoneyCrashOutActivity withdrawals = launch(MoneyCrashOutActivity.class);
        waitFor(() -> records(withdrawals, 0) != null && records(withdrawals, 0).getAdapter().getItemCount() == 1);
        // The withdrawal is listed with its amount and a pending approval status.
        assertEquals("提现100.0", text(row(records(withdrawals, 0), 0), R.id.tv_money_type));
        assertEquals("审批中", text(row(records(withdrawals, 0), 0), R.id.tv_money_right));
        refreshOffline(withdrawals, 0);
    }

    @Test
    public void recordsTabsTheSystemRecreatesShowTheirRecordsAgain() {
        // A controller is used so that recreate can rebuild the activity the way the system does.
        // The rebuilt tabs must load their three records again.
        ActivityController<MoneyDetailActivity> details = Robolectric.buildActivity(MoneyDetailActivity.class).setup();
        waitFor(() -> records(details.get(), 0) != null);
        // recreate gives a new activity instance, so every lookup after it goes through
        // details.get().
        details.recreate();
        waitFor(() -> records(details.get(), 0) != null && records(details.get(), 0).getAdapter().getItemCount() == 3);
    }

    @Test
    public void qrCodeAndInviteRulePagesOpen() {
        // The rule page takes its bar title from the string argument.
        assertTrue(!launch(QrCodeActivity.class).isFinishing());
        assertEquals("返现规则", text(launch(InviteRuleActivity.class, "返现规则"), R.id.base_bar_title));
    }
}
