/*
 * Checks the home tab fragment hosted in a bare FragmentActivity. Once its banners, category
 * types, featured compositions and worked examples have loaded, the test taps each banner, type
 * row, featured like and shortcut and compares the activity it starts as text. nextStarted writes
 * a started intent as the simple class name followed by each argN extra in order, so a wrong
 * argument shows in the assertion. The test ends with an offline pull to refresh, which must
 * return to idle and show a connection message.
 */
package com.valvivo.writingnote.ui.home;

import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.login;
import static com.valvivo.writingnote.AppTestSupport.offline;
import static com.valvivo.writingnote.AppTestSupport.row;
import static com.valvivo.writingnote.AppTestSupport.tap;
import static com.valvivo.writingnote.AppTestSupport.text;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.home.activity.CompositionListActivity;
import com.valvivo.writingnote.ui.home.activity.DailyShareActivity;
import com.valvivo.writingnote.ui.home.activity.SearchActivity;
import com.valvivo.writingnote.ui.home.activity.TeacherCorrectExampleActivity;
import com.valvivo.writingnote.ui.login.activity.AgreementActivity;
import com.valvivo.writingnote.ui.mine.activity.ExerciseBookActivity;
import com.valvivo.writingnote.ui.mine.activity.NoticeListActivity;
import com.valvivo.writingnote.ui.mine.activity.OpenMemberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Strips everything up to the last dot of the short class name, then appends arg0, arg1 and so
     * on until the first missing index; for example, arg0 初中作文, arg1 option and arg2 2 give
     * "CompositionListActivity 初中作文 option 2".
     */
    private static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        StringBuilder started = new StringBuilder(intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        for (int i = 0; intent.hasExtra("arg" + i); i++) {
            started.append(' ').append(intent.getStringExtra("arg" + i));
        }
        return started.toString();
    }

    @Test
    public void homeTabShowsBannersTypesFeaturedAndExamplesAndItsShortcuts() {
        freshServer();
        login("13800000000", "123456");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist before the findViewById
        // calls below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        RecyclerView types = host.findViewById(R.id.recycler_view_option);
        RecyclerView featured = host.findViewById(R.id.recycler_view_selection);
        RecyclerView examples = host.findViewById(R.id.recycler_view_assay);
        // The banner pager's RecyclerView is reached as the first child of the first child of
        // cb_view_pager. Its adapter can still be null when the wait starts, hence the null check
        // in the condition.
        RecyclerView banners = (RecyclerView) ((ViewGroup) ((ViewGroup) host.findViewById(R.id.cb_view_pager)).getChildAt(0)).getChildAt(0);
        // the one worked example with the "no more" footer under it
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getItemCount() == 2 && types.getAdapter().getItemCount() == 6
                && featured.getAdapter().getItemCount() == 2 && examples.getAdapter().getItemCount() == 2);

        row(banners, 0).performClick();
        // A banner opens the agreement screen with arg0 100 and its HTML body as arg1.
        assertEquals("AgreementActivity 100 <h3>春季作文大赛</h3><p>提交作文，赢取老师一对一批改。</p>", nextStarted());
        row(types, 1).performClick();
        assertEquals("CompositionListActivity 初中作文 option 2", nextStarted());
        assertEquals("例文：我的妈妈", text(row(examples, 0), R.id.tv_assay_name));
        // autoLoadMore returning false means the layout knows there are no more pages.
        assertFalse("the examples list is at its end", ((SmartRefreshLayout) host.findViewById(R.id.smart_refresh)).autoLoadMore());

        assertEquals("美丽的秋天", text(row(featured, 0), R.id.tv_selection_name));
        tap(row(featured, 0).findViewById(R.id.tv_selection_zan));
        // The featured composition starts at 2 likes; one tap makes it 3 and the next returns it
        // to 2.
        waitFor(() -> text(row(featured, 0), R.id.tv_selection_zan).equals("3"));
        tap(row(featured, 0).findViewById(R.id.tv_selection_zan));
        waitFor(() -> text(row(featured, 0), R.id.tv_selection_zan).equals("2"));

        // Each shortcut is tapped and its started intent is taken at once, so every tap must start
        // one activity, in this order, for the lists to line up.
        int[] shortcuts = {R.id.ll_search, R.id.iv_home_notice, R.id.iv_home_exercise, R.id.iv_home_teacher,
                R.id.iv_home_member_go, R.id.iv_home_daily_share, R.id.cl_jingxuan_home, R.id.cl_liwen_header};
        String[] opened = new String[shortcuts.length];
        for (int i = 0; i < shortcuts.length; i++) {
            tap(host.findViewById(shortcuts[i]));
            opened[i] = nextStarted();
        }
        assertEquals(Arrays.asList(SearchActivity.class.getSimpleName(), NoticeListActivity.class.getSimpleName(),
                ExerciseBookActivity.class.getSimpleName(), TeacherCorrectExampleActivity.class.getSimpleName(),
                OpenMemberActivity.class.getSimpleName(), DailyShareActivity.class.getSimpleName(),
                "CompositionListActivity 精选作文 option 4", "CompositionListActivity 例文解析 option 6"), Arrays.asList(opened));

        // a pull to refresh that cannot connect comes to its end with a message
        SmartRefreshLayout refresh = host.findViewById(R.id.smart_refresh);
        offline(() -> {
            // autoRefresh returns true when a refresh starts, and the failed request must still
            // bring the layout back to None.
            assertTrue(refresh.autoRefresh());
            waitFor(() -> refresh.getState() == RefreshState.None);
        });
        // The toast is read after leaving offline, as the latest toast shown.
        assertEquals("网络无法连接", ShadowToast.getTextOfLatestToast());
    }
}
