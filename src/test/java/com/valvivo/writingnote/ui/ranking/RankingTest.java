/*
 * Exercises RankingFragment hosted in a bare FragmentActivity, against the stub server after two
 * compositions are published. One test runs the steps in order, and later steps rely on earlier
 * ones: the weekly 小学 order and top-three badges, the empty 初中 page and its refresh, the level
 * tabs and pager following each other, and the 月榜 reload. It then checks a like reaching the
 * server and taps that open the detail and rules screens. Started activities are read from
 * Robolectric's queue of started intents.
 */
package com.valvivo.writingnote.ui.ranking;

import static com.valvivo.writingnote.AppTestSupport.ask;
import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.login;
import static com.valvivo.writingnote.AppTestSupport.pagerPage;
import static com.valvivo.writingnote.AppTestSupport.params;
import static com.valvivo.writingnote.AppTestSupport.row;
import static com.valvivo.writingnote.AppTestSupport.service;
import static com.valvivo.writingnote.AppTestSupport.submitCompositions;
import static com.valvivo.writingnote.AppTestSupport.tap;
import static com.valvivo.writingnote.AppTestSupport.text;
import static com.valvivo.writingnote.AppTestSupport.texts;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.CommonTabLayout;
import com.ixbetix.lib_base.net.NetUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.home.activity.CompositionDetailActivity;
import com.valvivo.writingnote.ui.login.activity.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    /** The list page of one level (0 小学, 1 初中, 2 高中), as the pager made it. */
    private static RecyclerView list(FragmentActivity host, int level) {
        // Null until the pager has made that page, so every wait checks for null before reaching
        // the adapter.
        View page = pagerPage(host, level);
        return page == null ? null : page.findViewById(R.id.recycler_view_ranking);
    }

    @Test
    public void rankingTabListsEachLevelByWeekAndMonth() throws Exception {
        StubServer server = freshServer();
        login("13800000000", "123456");
        for (int id : submitCompositions("新作", 2)) {
            server.backend().publish(id);
        }
        // A plain FragmentActivity keeps the fragment apart from the app's own screens.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist as soon as this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RankingFragment()).commitNow();

        // this week's 小学 list: the two seeded ones and 小明's three just published, most liked first
        waitFor(() -> list(host, 0) != null && list(host, 0).getAdapter().getItemCount() == 5);
        RecyclerView primary = list(host, 0);
        // Row 0 holds the most liked entry, and later steps tap this same row.
        assertEquals("美丽的秋天", text(row(primary, 0), R.id.tv_selection_name));
        // Only the first three rows show the top badge. For example, i = 2 must be VISIBLE and i =
        // 3 must be GONE.
        for (int i = 0; i < 5; i++) {
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, row(primary, i).findViewById(R.id.iv_header_top).getVisibility());
        }

        // 初中 has nothing this week: its empty state shows, and a pull to refresh comes to its end
        waitFor(() -> pagerPage(host, 1) != null && texts((ViewGroup) pagerPage(host, 1).getParent()).contains("什么都没有发现"));
        SmartRefreshLayout empty = pagerPage(host, 1).findViewById(R.id.smart_refresh);
        // true means the refresh started. Reaching None shows it finishes even with no rows to
        // load.
        assertTrue(empty.autoRefresh());
        waitFor(() -> empty.getState() == RefreshState.None);

        CommonTabLayout levels = host.findViewById(R.id.common_tab);
        ViewPager2 pager = host.findViewById(R.id.view_pager);
        ((ViewGroup) levels.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1, false);
        assertEquals(1, levels.getCurrentTab());

        // 月榜 reloads all three: 初中 now has its composition from twenty days ago
        ViewGroup segments = host.findViewById(R.id.seg_tab);
        ((ViewGroup) segments.getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> list(host, 1).getAdapter().getItemCount() == 1);
        assertEquals("我的老师", text(row(list(host, 1), 0), R.id.tv_selection_name));

        tap(row(primary, 0).findViewById(R.id.tv_selection_zan_number));
        waitFor(() -> text(row(list(host, 0), 0), R.id.tv_selection_zan_number).equals("3"));
        // Row 0 is composition 1, as the detail intent below confirms. The server must also record
        // the like, not only the row.
        assertTrue(ask(service().getCompositionDetail(params("id", 1), NetUtil.getHeadMap())).contains("\"thumbup\":3,\"iszan\":true"));

        row(list(host, 0), 0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CompositionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("arg1"));

        host.findViewById(R.id.iv_ranking_question).performClick();
        Intent rules = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("6", rules.getStringExtra("arg0"));
    }
}
