/*
 * Robolectric tests for the mine tab and the account screens it leads to, run against a fresh
 * StubServer with one user logged in. Each test launches a screen, taps its entries in a fixed
 * order and records every activity start through started(). It then compares the whole recorded
 * sequence with one expected list, so both the targets and their order are checked. The tests also
 * cover logging out, where the token is cleared and the next WelcomeActivity start goes to login,
 * and deleting the account, after which the server no longer accepts that user's login.
 */
package com.valvivo.writingnote.ui.mine;

import static com.valvivo.writingnote.AppTestSupport.ask;
import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.login;
import static com.valvivo.writingnote.AppTestSupport.pagerPage;
import static com.valvivo.writingnote.AppTestSupport.params;
import static com.valvivo.writingnote.AppTestSupport.row;
import static com.valvivo.writingnote.AppTestSupport.service;
import static com.valvivo.writingnote.AppTestSupport.tap;
import static com.valvivo.writingnote.AppTestSupport.text;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixbetix.lib_base.base.CacheUtil;
import com.valvivo.writingnote.MainActivity;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.WelcomeActivity;
import com.valvivo.writingnote.ui.mine.activity.AccountSafeActivity;
import com.valvivo.writingnote.ui.mine.activity.AccountUnregisterActivity;
import com.valvivo.writingnote.ui.mine.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * The server is reset before logging in, so the login and every later request reach the new
     * server. Each test starts as user 13800000000.
     */
    @Before
    public void setUp() {
        freshServer();
        login("13800000000", "123456");
    }

    /**
     * Waits until some activity start is queued, then takes it with getNextStartedActivity, which
     * removes it from the queue. Because of that, each call returns exactly one start, and calling
     * it once after every tap keeps the recorded list aligned with the taps.
     */
    private static String started() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An explicit intent becomes its short class name with everything up to the last dot
        // removed by the greedy regex, e.g. ".ui.mine.activity.SettingActivity" gives
        // "SettingActivity". An implicit intent becomes its action and data, e.g.
        // "android.intent.action.DIAL tel:13800000001".
        String name = intent.getComponent() == null ? intent.getAction() + " " + intent.getData()
                : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
        // An "arg0" extra is appended after a space, which is how the same activity opened with
        // different arguments stays distinguishable, e.g. "MyCompositionListActivity 3".
        return intent.hasExtra("arg0") ? name + " " + intent.getStringExtra("arg0") : name;
    }

    @Test
    public void mineTabShowsTheUserAndOpensEveryEntry() {
        MainActivity main = launch(MainActivity.class);
        ((ViewPager2) main.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        // The page view is created lazily and the user name arrives from the server
        // asynchronously, so the test waits for both before reading any text.
        waitFor(() -> pagerPage(main, 2) != null && text(pagerPage(main, 2), R.id.tv_mine_name).equals("小明"));
        View mine = pagerPage(main, 2);
        assertEquals("余额 120.0", text(mine, R.id.tv_mine_money));
        assertEquals("未开通", text(mine, R.id.tv_mine_vip_day));

        List<String> opened = new ArrayList<>();
        // Six header entries. Each tap is followed by exactly one started() call, so each entry
        // must start exactly one activity.
        for (int id : new int[]{R.id.iv_mine_writing_back, R.id.iv_mine_invite, R.id.iv_mine_info,
                R.id.cl_mine_account_money, R.id.cl_mine_account_member, R.id.iv_mine_notice}) {
            tap(mine.findViewById(id));
            opened.add(started());
        }
        RecyclerView compositions = mine.findViewById(R.id.recycler_view_mine);
        RecyclerView tools = mine.findViewById(R.id.recycler_view_setting);
        // The four composition rows open the same list screen with arg0 "1" to "4".
        for (int i = 0; i < 4; i++) {
            row(compositions, i).performClick();
            opened.add(started());
        }
        // Eight tool rows. Only row 4 does not start an activity by itself; it shows a sheet
        // instead.
        for (int i = 0; i < 8; i++) {
            row(tools, i).performClick();
            // The view path into the sheet is fixed by the sheet's layout: content child 0, its
            // child 0, then that group's child 1 starts the dial. A layout change would move the
            // clicked view.
            if (i == 4) {
                // customer service: the sheet dials the number picked
                ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView()
                        .findViewById(android.R.id.content)).getChildAt(0);
                ((ViewGroup) sheet.getChildAt(0)).getChildAt(1).performClick();
            }
            // For row 4 this records the DIAL intent from the sheet click, not a screen.
            opened.add(started());
        }
        // 6 header taps, 4 composition rows and 8 tool rows give 18 entries. InviteBackActivity
        // appears twice because both the header icon and tool row 3 open it.
        assertEquals(Arrays.asList("WritingBackActivity", "InviteBackActivity", "MyUserInfoActivity", "MoneyAccountActivity",
                "OpenMemberActivity", "NoticeListActivity", "MyCompositionListActivity 1", "MyCompositionListActivity 2",
                "MyCompositionListActivity 3", "MyCompositionListActivity 4", "ExerciseBookActivity", "AccountSafeActivity",
                "MyCollectActivity", "InviteBackActivity", "android.intent.action.DIAL tel:13800000001", "FeedBackActivity",
                "AboutActivity", "SettingActivity"), opened);
    }

    @Test
    public void settingsShowTheTextsAndLogOutAfterConfirming() {
        // The account screen shows the logged-in phone number taken from the setUp login.
        AccountSafeActivity safe = launch(AccountSafeActivity.class);
        assertEquals("13800000000", text(safe, R.id.tv_account_phone));
        List<String> opened = new ArrayList<>();
        for (int id : new int[]{R.id.cl_safe_account, R.id.cl_safe_password, R.id.cl_safe_un_register}) {
            tap(safe.findViewById(id));
            opened.add(started());
        }
        assertEquals(Arrays.asList("ModifyAccountActivity", "ModifyPasswordActivity", "AccountUnregisterActivity"), opened);

        // MainActivity is launched first so the test can check that logging out finishes it as
        // well as the settings screen.
        MainActivity main = launch(MainActivity.class);
        SettingActivity settings = launch(SettingActivity.class);
        opened.clear();
        for (int id : new int[]{R.id.cl_xieyi, R.id.cl_yinsi, R.id.cl_question}) {
            tap(settings.findViewById(id));
            opened.add(started());
        }
        // The three settings rows open one agreement screen, told apart only by arg0 "2", "3" and
        // "4".
        assertEquals(Arrays.asList("AgreementActivity 2", "AgreementActivity 3", "AgreementActivity 4"), opened);
        // The logout button only shows a confirm dialog; nothing happens until its sure button is
        // clicked.
        tap(settings.findViewById(R.id.button));
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_double_sure).performClick();
        assertEquals("AccountLoginActivity", started());
        assertTrue(settings.isFinishing() && main.isFinishing());
        // Logging out resets the cached token time to 0.
        assertEquals(0, CacheUtil.getInstance().getTokenTime());
        // a new start, the consent given long ago, asks to log in again
        CacheUtil.getInstance().setAgreement("1");
        // With the consent flag set and no valid token left, WelcomeActivity goes straight to the
        // login screen.
        launch(WelcomeActivity.class);
        assertEquals("AccountLoginActivity", started());
    }

    @Test
    public void deletingTheAccountMakesTheServerForgetTheUser() {
        AccountUnregisterActivity delete = launch(AccountUnregisterActivity.class);
        // Tapping the unregister view deletes the account, finishes the screen and opens login.
        tap(delete.findViewById(R.id.tv_un_register));
        assertEquals("AccountLoginActivity", started());
        assertTrue(delete.isFinishing());
        // Logging in directly through the service with the old credentials now returns the
        // account-missing message instead of a token.
        assertTrue(ask(service().login(params("account", "13800000000", "password", "123456"))).contains("账号不存在"));
    }
}
