/*
 * Tests the collections screen, a two-tab pager of collected compositions and collected daily
 * shares, against a stub server. Items are collected through the service before launch. The first
 * test opens, taps zan on, comments on, shares and uncollects one item per tab. The second pages
 * through 22 collected compositions with a load-more that fails offline and then succeeds, and
 * runs an offline refresh of the shares tab.
 */
package com.valvivo.writingnote.ui.mine;

import static com.valvivo.writingnote.AppTestSupport.ask;
import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.login;
import static com.valvivo.writingnote.AppTestSupport.offline;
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixbetix.lib_base.net.NetUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.home.activity.CommentListActivity;
import com.valvivo.writingnote.ui.home.activity.CompositionDetailActivity;
import com.valvivo.writingnote.ui.home.activity.DailyShareDetailActivity;
import com.valvivo.writingnote.ui.mine.activity.MyCollectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    /**
     * Returns null while the pager has not yet created that page, so waits can poll it before the
     * page exists.
     */
    private static RecyclerView list(MyCollectActivity collections, int tab) {
        View page = pagerPage(collections, tab);
        return page == null ? null : page.findViewById(R.id.recycler_view_share_collect);
    }

    /**
     * Pops the next started activity and returns its class name. It fails if nothing was started,
     * so it is only called straight after a click.
     */
    private static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void collectedCompositionsAndSharesAreListedOpenedAndUncollected() {
        freshServer();
        login("13800000000", "123456");
        // The composition is collected with type as the string "1" and the share with the number
        // 2, and both show up in their tabs.
        ask(service().collect(params("id", 1, "type", "1"), NetUtil.getHeadMap()));
        ask(service().collect(params("id", 2, "type", 2), NetUtil.getHeadMap()));
        MyCollectActivity collections = launch(MyCollectActivity.class);
        waitFor(() -> list(collections, 0) != null && list(collections, 0).getAdapter().getItemCount() == 1);
        View article = row(list(collections, 0), 0);
        assertEquals("美丽的秋天", text(article, R.id.tv_assay_name));

        tap(article.findViewById(R.id.tv_item_home_page_zan));
        // Tapping the zan view updates the count in that row to 3.
        waitFor(() -> text(row(list(collections, 0), 0), R.id.tv_item_home_page_zan).equals("3"));
        row(list(collections, 0), 0).performClick();
        assertEquals(CompositionDetailActivity.class.getName(), nextStarted());
        // Rows are looked up again after each action because the list may have rebound them.
        tap(row(list(collections, 0), 0).findViewById(R.id.tv_item_home_page_comment));
        assertEquals(CommentListActivity.class.getName(), nextStarted());
        tap(row(list(collections, 0), 0).findViewById(R.id.tv_item_home_page_share));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // Uncollecting shows a success toast and empties the tab, whose parent then shows the
        // empty-state text.
        tap(row(list(collections, 0), 0).findViewById(R.id.tv_item_home_page_collect));
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // nothing collected any more: the tab shows its empty state
        waitFor(() -> texts((ViewGroup) pagerPage(collections, 0).getParent()).contains("什么都没有发现"));

        ((ViewPager2) collections.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        waitFor(() -> list(collections, 1) != null && list(collections, 1).getAdapter().getItemCount() == 1);
        assertEquals("名言—《坚持》", text(row(list(collections, 1), 0), R.id.tv_share_content));
        row(list(collections, 1), 0).performClick();
        assertEquals(DailyShareDetailActivity.class.getName(), nextStarted());
        tap(row(list(collections, 1), 0).findViewById(R.id.tv_share_collect));
        // After the share is uncollected from its own row, the server reports zero collected
        // shares.
        waitFor(() -> list(collections, 1).getAdapter().getItemCount() == 0);
        assertTrue(ask(service().getCollectOrShareList(params("type", 2), NetUtil.getHeadMap())).contains("\"totalElements\":0"));
    }

    @Test
    public void failedLoadsEndWithAMessageAndTheNextLoadMoreAsksForThatPageAgain() {
        freshServer();
        login("13800000000", "123456");
        // Collecting every new submission gives the tab more rows than one page of 20.
        for (int id : submitCompositions("练笔", 21)) {
            ask(service().collect(params("id", id, "type", "1"), NetUtil.getHeadMap()));
        }
        // 小明's 22 compositions awaiting correction, all collected
        MyCollectActivity collections = launch(MyCollectActivity.class);
        waitFor(() -> list(collections, 0) != null && list(collections, 0).getAdapter().getItemCount() == 20);
        SmartRefreshLayout articles = pagerPage(collections, 0).findViewById(R.id.smart_refresh);
        // Offline, the load-more ends with the no-connection toast and the layout goes back to
        // idle. The next load-more asks for that page again, so the list reaches 22.
        offline(() -> {
            assertTrue(articles.autoLoadMore());
            waitFor(() -> "网络无法连接".equals(ShadowToast.getTextOfLatestToast()));
            waitFor(() -> articles.getState() == RefreshState.None);
        });
        assertTrue(articles.autoLoadMore());
        waitFor(() -> list(collections, 0).getAdapter().getItemCount() == 22);

        ((ViewPager2) collections.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        waitFor(() -> list(collections, 1) != null);
        SmartRefreshLayout shares = pagerPage(collections, 1).findViewById(R.id.smart_refresh);
        // Clears the load-more's toast so the wait below only matches a message from this refresh.
        ShadowToast.reset();
        offline(() -> {
            assertTrue(shares.autoRefresh());
            waitFor(() -> "网络无法连接".equals(ShadowToast.getTextOfLatestToast()));
            waitFor(() -> shares.getState() == RefreshState.None);
        });
    }
}
