/*
 * Drives the app's screens against the server from AppTestSupport, which freshServer puts back at
 * its seed before each test. The first test follows a new QQ user through grade selection and
 * checks each refusal in turn, a failed submit while offline, and the move to MainActivity. It
 * then confirms the choices were saved on the server. The second test changes the user's balance
 * on the server after login. It checks that MainActivity refetches the user into the cache, that
 * the mine tab shows the new balance, and that a second back press is needed to leave.
 */
package com.valvivo.writingnote;

import static com.valvivo.writingnote.AppTestSupport.ask;
import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.login;
import static com.valvivo.writingnote.AppTestSupport.offline;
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

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.bean.UserInfo;
import com.ixbetix.lib_base.net.HttpResult;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.utils.GsonUtil;
import com.valvivo.writingnote.ui.login.activity.SelectGradeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = freshServer();
    }

    /**
     * Returns the simple name of the next started screen, waiting for it because screens are
     * started only after an asynchronous answer.
     */
    private static String started() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The greedy pattern drops everything up to the last dot, so either ".MainActivity" or a
        // fully qualified name becomes "MainActivity".
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void aNewUserPicksGradeSchoolAndPhoneThenReachesTheMainScreen() {
        // a first QQ login makes a user with no grade yet
        HttpResult first = service().loginQQ(params("openId", "qq-openid-new")).blockingFirst();
        // Keeping the token and user as a login would means the grade screen's requests are made
        // as this new user.
        CacheUtil.getInstance().setToken(first.getData().getAsJsonObject().get("token").getAsString());
        CacheUtil.getInstance().setUserInfo(GsonUtil.gsonToBean(first.getData().getAsJsonObject().get("user"), UserInfo.class));
        SelectGradeActivity grades = launch(SelectGradeActivity.class);
        RecyclerView middle = grades.findViewById(R.id.recycler_view_grade_middle);
        // Waits until the grade lists have loaded from the server; the middle-school list then
        // holds three grades.
        waitFor(() -> middle.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, grades.findViewById(R.id.cl_middle).getVisibility());

        String[] refusals = {"请选择年级", "请输入学校", "请输入电话"};
        // Each tap is refused for the first field still missing, then the loop fills that field so
        // the next tap reaches the next check; the phone is filled after the loop because its
        // refusal is the last.
        for (String refusal : refusals) {
            tap(grades.findViewById(R.id.button));
            assertEquals(refusal, ShadowToast.getTextOfLatestToast());
            if (refusal.equals("请选择年级")) {
                // row lays out the list first, so the view holder at position 0 exists before it
                // is clicked.
                row(middle, 0).performClick();
            } else if (refusal.equals("请输入学校")) {
                ((EditText) grades.findViewById(R.id.et_school)).setText("第二中学");
            }
        }
        ((EditText) grades.findViewById(R.id.et_tel)).setText("13600000000");
        // While offline, the submit fails with the connection-failure toast and no screen is
        // started; the online wrapper is restored afterwards.
        offline(() -> {
            tap(grades.findViewById(R.id.button));
            waitFor(() -> "网络无法连接".equals(ShadowToast.getTextOfLatestToast()));
        });
        // tap waits past the 300 ms guard, so this submit is not ignored as a repeat of the
        // offline one.
        tap(grades.findViewById(R.id.button));
        assertEquals("MainActivity", started());
        String me = ask(service().getCurrentUserInfo(NetUtil.getMap(), NetUtil.getHeadMap()));
        assertTrue(me.contains("\"storeid\":21") && me.contains("\"school\":\"第二中学\""));
    }

    @Test
    public void mainScreenHasThreeTabsFetchesTheUserAndLeavesOnASecondBack() throws Exception {
        login("13800000000", "123456");
        // the user's balance moved on the server since the login
        ask(service().addTiXian(params("account", "xm@example.com", "payTrade", 1, "price", 100.0, "remark", ""), NetUtil.getHeadMap()));
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> CacheUtil.getInstance().getUserInfo().getAccount() == 20.0);
        // The navigation bar's second child holds the tab buttons, and there are three of them.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.navigationBar)).getChildAt(1);
        assertEquals(3, tabs.getChildCount());
        ViewPager2 pages = main.findViewById(R.id.view_pager);
        tabs.getChildAt(2).performClick();
        assertEquals(2, pages.getCurrentItem());
        // ViewPager2 makes its fragment pages only when needed, so the mine page is polled until
        // it exists and shows the refetched balance.
        waitFor(() -> pagerPage(main, 2) != null && text(pagerPage(main, 2), R.id.tv_mine_money).equals("余额 20.0"));

        // The first back press only shows the exit hint, and the second finishes the screen.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
