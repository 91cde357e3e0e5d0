/*
 * Covers the composition list screen in the two modes chosen by its second extra. In search mode
 * the page is titled with the query and a hit count and shows an empty state when nothing matches.
 * In option mode it pages through one category 20 rows at a time. The stub server returned by
 * freshServer is kept in a field so a test can publish compositions it has submitted, which grows
 * the category past one page.
 */
package com.valvivo.writingnote.ui.home;

import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.login;
import static com.valvivo.writingnote.AppTestSupport.offline;
import static com.valvivo.writingnote.AppTestSupport.row;
import static com.valvivo.writingnote.AppTestSupport.submitCompositions;
import static com.valvivo.writingnote.AppTestSupport.tap;
import static com.valvivo.writingnote.AppTestSupport.text;
import static com.valvivo.writingnote.AppTestSupport.texts;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.home.activity.CompositionListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CompositionListTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = freshServer();
        login("13800000000", "123456");
    }

    @Test
    public void searchShowsTheCountAndAnEmptySearchItsEmptyState() {
        // In search mode the first extra is the query; 秋天 matches one seeded composition.
        CompositionListActivity found = launch(CompositionListActivity.class, "秋天", "search");
        RecyclerView list = found.findViewById(R.id.recycler_view_composition);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("“秋天”共1条", text(found, R.id.base_bar_title));
        assertEquals("美丽的秋天", text(row(list, 0), R.id.tv_assay_name));

        // A query with no matches must show the empty-state text somewhere in the window's view
        // tree.
        CompositionListActivity none = launch(CompositionListActivity.class, "没有这篇", "search");
        waitFor(() -> texts(none.getWindow().getDecorView()).contains("什么都没有发现"));
    }

    @Test
    public void optionListLoadsPagesToTheEndAndLikesARow() throws Exception {
        // Each composition submitted here is published on the backend so that it appears in the
        // category list, not only in the user's own submissions.
        for (int id : submitCompositions("练笔", 21)) {
            server.backend().publish(id);
        }
        // the two seeded 小学 compositions and 小明's 22 submitted ones, published now
        CompositionListActivity page = launch(CompositionListActivity.class, "小学作文", "option", "1");
        RecyclerView list = page.findViewById(R.id.recycler_view_composition);
        SmartRefreshLayout refresh = page.findViewById(R.id.smart_refresh);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // a load-more that cannot connect ends with a message, and the next one asks for that page
        offline(() -> {
            // autoLoadMore returns true when it starts a load; the failed load must still bring
            // the layout back to None so that the next autoLoadMore can start.
            assertTrue(refresh.autoLoadMore());
            waitFor(() -> "网络无法连接".equals(ShadowToast.getTextOfLatestToast()));
            waitFor(() -> refresh.getState() == RefreshState.None);
        });
        // Back online, the same second page is requested again and brings the remaining 4 rows,
        // for 20 + 4 = 24.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> list.getAdapter().getItemCount() == 24);
        assertFalse("no more pages once all are shown", refresh.autoLoadMore());

        View first = row(list, 0);
        // The like count is read before tapping, so the check holds whatever the seeded count is:
        // the first tap adds 1 and the second returns to the starting text.
        String likes = text(first, R.id.tv_selection_zan_number);
        tap(first.findViewById(R.id.tv_selection_zan_number));
        waitFor(() -> text(row(list, 0), R.id.tv_selection_zan_number).equals(String.valueOf(Integer.parseInt(likes) + 1)));
        tap(row(list, 0).findViewById(R.id.tv_selection_zan_number));
        waitFor(() -> text(row(list, 0), R.id.tv_selection_zan_number).equals(likes));
    }
}
