/*
 * Robolectric tests of the user home page activity, run against the stub server after a fresh
 * start and a login. The first test checks the header (name and grade) and that a composition
 * appears on both pager tabs. The second fails one load-more while offline and checks that the
 * retry still brings all 23 compositions. The third checks that the list loads again after the
 * activity is recreated.
 */
package com.valvivo.writingnote.ui.mine;

import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.login;
import static com.valvivo.writingnote.AppTestSupport.offline;
import static com.valvivo.writingnote.AppTestSupport.pagerPage;
import static com.valvivo.writingnote.AppTestSupport.submitCompositions;
import static com.valvivo.writingnote.AppTestSupport.text;
import static com.valvivo.writingnote.AppTestSupport.texts;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.mine.activity.UserHomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserHomePageTest {

    @Test
    public void showsTheUserAndTheirFeaturedAndAllCompositions() {
        freshServer();
        login("13800000000", "123456");
        // "2" picks the user whose page opens. The assertions below show the stub server's user 2
        // as 小红 of 小学五年级.
        UserHomePageActivity page = launch(UserHomePageActivity.class, "2");
        waitFor(() -> text(page, R.id.tv_home_page_name).equals("小红"));
        assertEquals("小学五年级", text(page, R.id.tv_user_page_grade));
        waitFor(() -> texts(page.getWindow().getDecorView()).contains("美丽的秋天"));

        ((ViewPager2) page.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        waitFor(() -> texts(page.getWindow().getDecorView()).contains("美丽的秋天"));
    }

    @Test
    public void aFailedLoadMoreEndsAndTheNextAsksForThatPageAgain() throws Exception {
        StubServer server = freshServer();
        login("13800000000", "123456");
        for (int id : submitCompositions("练笔", 21)) {
            server.backend().publish(id);
        }
        // 小明's published composition and his 22 awaiting correction, published now, on the tab of all
        UserHomePageActivity page = launch(UserHomePageActivity.class, "1");
        ((ViewPager2) page.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // The pager builds page 1 lazily, so the null check comes before its list is touched. The
        // first page of results holds 20 of the 23 compositions.
        waitFor(() -> pagerPage(page, 1) != null
                && ((RecyclerView) pagerPage(page, 1).findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 20);
        SmartRefreshLayout refresh = pagerPage(page, 1).findViewById(R.id.smart_refresh);
        // The load-more must be accepted (true) and then settle back to None. A failed load that
        // hung in Loading would time out this wait.
        offline(() -> {
            assertTrue(refresh.autoLoadMore());
            waitFor(() -> refresh.getState() == RefreshState.None);
        });
        // Back online, the retry must fetch the page that failed. 20 + 3 = 23 holds only then: had
        // the failure moved on the page number, this request would skip the last 3 rows and the
        // count would stay at 20.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> ((RecyclerView) pagerPage(page, 1).findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 23);
    }

    @Test
    public void aPageTheSystemRecreatesShowsTheCompositionsAgain() {
        freshServer();
        login("13800000000", "123456");
        // The controller is built directly rather than through launch, so the test keeps it for
        // recreate() below.
        ActivityController<UserHomePageActivity> page = Robolectric.buildActivity(UserHomePageActivity.class,
                new Intent().putExtra("arg0", "2")).setup();
        waitFor(() -> texts(page.get().getWindow().getDecorView()).contains("美丽的秋天"));
        // recreate() replaces the activity instance. That is why the wait below calls page.get()
        // again instead of reusing the first activity.
        page.recreate();
        waitFor(() -> texts(page.get().getWindow().getDecorView()).contains("美丽的秋天"));
    }
}
