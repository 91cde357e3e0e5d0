/*
 * Checks the composition detail screen against a seeded stub server. It shows a composition's
 * title, author and like count; likes toggle, and collects are stored on the server. The author
 * block opens the user's home page, taps made offline before any detail arrives do nothing, and a
 * screen opened by id alone can share to WeChat. One test sets the wechat.account system property,
 * and tearDown clears it so it cannot leak into other tests.
 */
package com.valvivo.writingnote.ui.home;

import static com.valvivo.writingnote.AppTestSupport.ask;
import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.login;
import static com.valvivo.writingnote.AppTestSupport.offline;
import static com.valvivo.writingnote.AppTestSupport.params;
import static com.valvivo.writingnote.AppTestSupport.service;
import static com.valvivo.writingnote.AppTestSupport.tap;
import static com.valvivo.writingnote.AppTestSupport.text;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static com.valvivo.writingnote.AppTestSupport.weChatShare;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixbetix.lib_base.net.NetUtil;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.home.activity.CompositionDetailActivity;
import com.valvivo.writingnote.ui.mine.activity.UserHomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompositionDetailTest {
    @Before
    public void setUp() {
        freshServer();
        login("13800000000", "123456");
    }

    @After
    public void tearDown() {
        System.clearProperty("wechat.account");
    }

    @Test
    public void detailShowsTheCompositionAndLikesAndCollectsReachTheServer() {
        CompositionDetailActivity detail = launch(CompositionDetailActivity.class, "{\"id\":1}");
        waitFor(() -> text(detail, R.id.tv_title_composition).equals("美丽的秋天"));
        assertEquals("小红", text(detail, R.id.iv_author_name));
        assertEquals("五年级", text(detail, R.id.iv_author_grade));
        // Seeded composition 1 starts with 2 likes.
        assertEquals("2", text(detail, R.id.tv_composition_detail_zan));

        // The first tap makes the count 3 and a second tap returns it to 2, so the like is a
        // toggle, and each step waits for the server's answer.
        tap(detail.findViewById(R.id.tv_composition_detail_zan));
        waitFor(() -> text(detail, R.id.tv_composition_detail_zan).equals("3"));
        tap(detail.findViewById(R.id.tv_composition_detail_zan));
        waitFor(() -> text(detail, R.id.tv_composition_detail_zan).equals("2"));

        tap(detail.findViewById(R.id.tv_composition_detail_collect));
        // The collect is checked on the server: its collect-or-share list of type 1 must come to
        // include this title.
        waitFor(() -> ask(service().getCollectOrShareList(params("type", 1), NetUtil.getHeadMap())).contains("美丽的秋天"));

        tap(detail.findViewById(R.id.cl_user_wrapper));
        Intent author = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserHomePageActivity.class.getName(), author.getComponent().getClassName());
        // arg0 carries the author's user id as a string, 2 for this seeded composition.
        assertEquals("2", author.getStringExtra("arg0"));
    }

    @Test
    public void tapsBeforeTheDetailArrivesDoNothing() {
        // Everything runs inside offline, so the detail request fails and the screen has no
        // composition loaded when the taps happen.
        offline(() -> {
            CompositionDetailActivity detail = launch(CompositionDetailActivity.class, "{\"id\":1}");
            waitFor(() -> System.currentTimeMillis() > 0);
            // Like, collect, comments, comment input and author block are each tapped, and none
            // may start an activity; the back button must still finish the screen with no data
            // loaded.
            for (int id : new int[]{R.id.tv_composition_detail_zan, R.id.tv_composition_detail_collect,
                    R.id.tv_composition_detail_comments, R.id.tv_detail_comment_edit, R.id.cl_user_wrapper}) {
                tap(detail.findViewById(id));
            }
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            tap(detail.findViewById(R.id.ll_title_back));
            assertTrue(detail.isFinishing());
        });
    }

    @Test
    public void openedByIdAloneAndSharedToWeChat() {
        System.setProperty("wechat.account", "xiaoming");
        // Empty JSON is passed as the first extra and id 3 as the second, so the screen must load
        // composition 3 from the id alone.
        CompositionDetailActivity detail = launch(CompositionDetailActivity.class, "", "3");
        waitFor(() -> text(detail, R.id.tv_title_composition).equals("雨中的城市"));
        tap(detail.findViewById(R.id.tv_title_right));
        // The share button opens a popup window, and its WeChat friends entry is clicked directly
        // on the popup's content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wx_friends_tv).performClick();
        // The link carried to WeChat must end with the code query value taken from the seeded
        // data.
        assertTrue(weChatShare().getStringExtra("webpageUrl").endsWith("code=WN000001"));
        // Sharing must leave the detail screen open.
        assertTrue(!detail.isFinishing());
    }
}
