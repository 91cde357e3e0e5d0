/*
 * Checks the four status lists of the user's compositions, the detail screens their rows open, and
 * how a refresh ends when it fails. One composition with an image is submitted first so it heads
 * the status 1 list and gives the detail a picture. The four list screens are kept in an array and
 * reused after the loop for row clicks. The status 4 screen is also reused for the offline refresh
 * and the refresh with an empty token.
 */
package com.valvivo.writingnote.ui.mine;

import static com.valvivo.writingnote.AppTestSupport.ask;
import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.login;
import static com.valvivo.writingnote.AppTestSupport.offline;
import static com.valvivo.writingnote.AppTestSupport.params;
import static com.valvivo.writingnote.AppTestSupport.row;
import static com.valvivo.writingnote.AppTestSupport.service;
import static com.valvivo.writingnote.AppTestSupport.text;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.net.NetUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.mine.activity.MyCompositionDetailActivity;
import com.valvivo.writingnote.ui.mine.activity.MyCompositionListActivity;
import com.valvivo.writingnote.ui.mine.activity.TeacherCorrectDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cc.shinichi.library.ImagePreviewActivity;

@RunWith(RobolectricTestRunner.class)
public class MyCompositionsTest {

    /**
     * Pops the next queued start, so each call consumes exactly one start.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachStatusListsItsCompositionsAndOpensTheRightDetail() {
        freshServer();
        login("13800000000", "123456");
        // The empty content and desc still make a valid submission. The img value is a relative
        // path that the preview later has to carry.
        ask(service().submitComposition(params("name", "带图的作文", "content", "", "img", "upload/banner1.png", "desc", ""), NetUtil.getHeadMap()));
        // Each entry holds the status passed as arg0, the expected bar title, the first row's name
        // and the word its time text ends with, e.g. status 2 shows the corrected essay ending in
        // the correction word.
        String[][] lists = {{"1", "我提交的作文", "带图的作文", "发布"}, {"2", "老师批改的作文", "一次难忘的旅行", "批改"},
                {"3", "我修改好的作文", "我家的小狗", "发布"}, {"4", "发布的作文", "春天来了", "发布"}};
        MyCompositionListActivity[] screens = new MyCompositionListActivity[4];
        for (int i = 0; i < lists.length; i++) {
            String[] expected = lists[i];
            MyCompositionListActivity mine = screens[i] = launch(MyCompositionListActivity.class, expected[0]);
            RecyclerView list = mine.findViewById(R.id.recycler_view_composition_my);
            // Rows load asynchronously after launch, so checking row 0 before any row exists would
            // fail.
            waitFor(() -> list.getAdapter().getItemCount() > 0);
            assertEquals(expected[1], text(mine, R.id.base_bar_title));
            assertEquals(expected[2], text(row(list, 0), R.id.tv_exercise_name));
            assertTrue(text(row(list, 0), R.id.tv_exercise_time).endsWith(expected[3]));
            // autoLoadMore returns false when no load can start, which here means the first page
            // already held every item.
            assertFalse("all of it fits one page", ((SmartRefreshLayout) mine.findViewById(R.id.smart_refresh)).autoLoadMore());
        }

        row((RecyclerView) screens[0].findViewById(R.id.recycler_view_composition_my), 0).performClick();
        // The popped intent is handed to launch so the detail screen receives the same extras the
        // row click put on it.
        MyCompositionDetailActivity submitted = launch(MyCompositionDetailActivity.class, nextStarted());
        assertEquals("带图的作文", text(submitted, R.id.et_book_title));
        RecyclerView pictures = submitted.findViewById(R.id.recycler_view_image);
        row(pictures, 0).performClick();
        Intent preview = nextStarted();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the image as a list of strings whose first entry ends with the stored
        // relative path.
        assertTrue(preview.getStringArrayListExtra("images").get(0).endsWith("/upload/banner1.png"));

        row((RecyclerView) screens[1].findViewById(R.id.recycler_view_composition_my), 0).performClick();
        Intent corrected = nextStarted();
        assertEquals(TeacherCorrectDetailActivity.class.getName(), corrected.getComponent().getClassName());
        // A corrected row opens the teacher detail with "1" as arg1.
        assertEquals("1", corrected.getStringExtra("arg1"));

        // a refresh that cannot connect, or that the server refuses, ends with a message
        SmartRefreshLayout refresh = screens[3].findViewById(R.id.smart_refresh);
        // Both the failed connection and the refusal below must show a toast and return the layout
        // to RefreshState.None; a layout left refreshing would fail the wait.
        offline(() -> {
            assertTrue(refresh.autoRefresh());
            waitFor(() -> "网络无法连接".equals(ShadowToast.getTextOfLatestToast()));
            waitFor(() -> refresh.getState() == RefreshState.None);
        });
        // Runs after the offline block, so the network works again. Clearing the token makes the
        // server refuse the request rather than the connection fail.
        CacheUtil.getInstance().setToken("");
        assertTrue(refresh.autoRefresh());
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> refresh.getState() == RefreshState.None);
    }
}
