/*
 * Exercises the comment screens of a composition against a fresh stub server with a logged-in
 * user: the list screen with its like and reply navigation, the writing screen with its empty-text
 * check and star rating, and the reply thread screen. Each test drives the UI and then reads the
 * server's comment list through commentsOf, which confirms that the change reached the backend and
 * not only the view. setUp runs before every test, so counts such as one comment and zero likes
 * start from the same seeded state.
 */
package com.valvivo.writingnote.ui.home;

import static com.valvivo.writingnote.AppTestSupport.ask;
import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.login;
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
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.ixbetix.lib_base.net.NetUtil;
import com.ixbetix.lib_base.widgets.RatingBars;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.home.activity.CommentListActivity;
import com.valvivo.writingnote.ui.home.activity.CommentReplayActivity;
import com.valvivo.writingnote.ui.home.activity.CommentWritingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Before
    public void setUp() {
        // Each test gets a new server, so likes and comments added by one test do not show in the
        // next; login comes second so it is made against the server just created.
        freshServer();
        login("13800000000", "123456");
    }

    /**
     * Asks the service directly for page 1, with up to 20 comments, for the given composition id,
     * using the same header map the app uses. It returns the response text from ask, which the
     * tests search for JSON fragments, so they depend on field order such as znum before iszan.
     */
    private static String commentsOf(int compositionId) {
        return ask(service().getCommentList(params("pageNum", 1, "pageSize", 20, "videoId", compositionId), NetUtil.getHeadMap()));
    }

    @Test
    public void listCountsTheCommentsAndLikesOneAndOpensItsReplies() {
        // The extra is the composition as JSON with only its id, 1, which selects the seeded
        // composition whose single comment the list must show.
        CommentListActivity comments = launch(CommentListActivity.class, "{\"id\":1}");
        RecyclerView list = comments.findViewById(R.id.recycler_view_comments);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("评论1条", text(comments, R.id.base_bar_title));
        assertEquals("写得真好，比喻很生动！", text(row(list, 0), R.id.iv_comment_content));

        // The like count changes only after the server answers, so the test waits for the row text
        // to become 1 instead of checking at once.
        tap(row(list, 0).findViewById(R.id.tv_comment_zan));
        waitFor(() -> text(row(list, 0), R.id.tv_comment_zan).equals("1"));
        // znum and iszan must sit together in this order in the server's JSON, so a like that
        // changed only the local row fails here.
        assertTrue(commentsOf(1).contains("\"znum\":1,\"iszan\":true"));

        // Tapping the row body, not its like button, starts the reply screen;
        // getNextStartedActivity takes the intent that Robolectric recorded for that start.
        tap(row(list, 0));
        Intent replies = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommentReplayActivity.class.getName(), replies.getComponent().getClassName());
        // The reply screen receives the whole comment as a string in arg0, so its text appears in
        // the extra.
        assertTrue(replies.getStringExtra("arg0").contains("写得真好"));
    }

    @Test
    public void writingRefusesAnEmptyTextThenSendsTheTextAndStars() {
        CommentWritingActivity writing = launch(CommentWritingActivity.class, "{\"id\":3}");
        // The first tap has no text and no stars set, and the toast is the only expected outcome.
        tap(writing.findViewById(R.id.button));
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());

        ((RatingBars) writing.findViewById(R.id.rating_bar)).getChildAt(3).performClick();
        ((EditText) writing.findViewById(R.id.et_comment_content)).setText("结尾很有力量");
        // The star clicked above is child index 3, which gives a rating of 4; the server stores
        // this as num beside the content.
        tap(writing.findViewById(R.id.button));
        // After a successful send the screen finishes itself and reports RESULT_OK to its caller.
        waitFor(writing::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(writing).getResultCode());
        assertTrue(commentsOf(3).contains("\"num\":4,\"content\":\"结尾很有力量\""));
    }

    @Test
    public void replyShowsTheThreadAndAddsAReply() {
        // The response text has two space-separated parts before the JSON body, so a split with
        // limit 3 keeps the body whole even though it contains spaces. The first element of its
        // content array is the seeded comment, which is passed to the reply screen as JSON.
        String first = JsonParser.parseString(commentsOf(1).split(" ", 3)[2]).getAsJsonObject()
                .getAsJsonArray("content").get(0).toString();
        CommentReplayActivity replay = launch(CommentReplayActivity.class, first);
        RecyclerView list = replay.findViewById(R.id.recycler_view_replay);
        // the thread's comment heads the list, its reply follows
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("谢谢！", text(row(list, 1), R.id.iv_comment_content));

        ((EditText) replay.findViewById(R.id.tv_detail_comment_edit)).setText("不客气");
        tap(replay.findViewById(R.id.tv_comment_replay_btn));
        // Sending the reply grows the list from 2 rows to 3, and the server listing for
        // composition 1 then carries the reply text.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(commentsOf(1).contains("不客气"));
    }
}
