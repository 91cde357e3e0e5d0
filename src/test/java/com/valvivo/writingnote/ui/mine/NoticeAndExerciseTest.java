/*
 * Tests the notice list and the exercise book screens against a fresh server. Each test logs in
 * itself because the notice test switches users. The notice test reads the first user's two
 * notices, checks that an offline refresh ends with a message, and shows the empty state for a
 * user with no notices. The exercise test drives the add and edit screen through its two required
 * fields and saves. Each save result is handed back to the book list by hand, and the test then
 * waits for the list to reload.
 */
package com.valvivo.writingnote.ui.mine;

import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.login;
import static com.valvivo.writingnote.AppTestSupport.offline;
import static com.valvivo.writingnote.AppTestSupport.row;
import static com.valvivo.writingnote.AppTestSupport.tap;
import static com.valvivo.writingnote.AppTestSupport.text;
import static com.valvivo.writingnote.AppTestSupport.texts;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.mine.activity.ExerciseAddActivity;
import com.valvivo.writingnote.ui.mine.activity.ExerciseBookActivity;
import com.valvivo.writingnote.ui.mine.activity.NoticeListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticeAndExerciseTest {

    /**
     * No login here: the notice test needs two different users and logs in as each in turn.
     */
    @Before
    public void setUp() {
        freshServer();
    }

    @Test
    public void noticesListTheUsersNoticesOrTheEmptyState() {
        login("13800000000", "123456");
        NoticeListActivity notices = launch(NoticeListActivity.class);
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        // The first user has exactly two notices on a fresh server, and the correction notice is
        // first.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("批改通知", text(row(list, 0), R.id.tv_notice_type));
        assertEquals("您的作文《一次难忘的旅行》已批改完成。", text(row(list, 0), R.id.tv_notice_content));
        // a refresh that cannot connect ends with a message
        SmartRefreshLayout refresh = notices.findViewById(R.id.smart_refresh);
        offline(() -> {
            assertTrue(refresh.autoRefresh());
            waitFor(() -> "网络无法连接".equals(ShadowToast.getTextOfLatestToast()));
            waitFor(() -> refresh.getState() == RefreshState.None);
        });

        login("13800000002", "123456");
        NoticeListActivity none = launch(NoticeListActivity.class);
        // The second user has no notices, so only the empty-state text is expected anywhere in the
        // window.
        waitFor(() -> texts(none.getWindow().getDecorView()).contains("什么都没有发现"));
    }

    /** Saves the book screen's two fields and hands its result back to the list, as the system would. */
    private static void save(ExerciseBookActivity books, Intent opened, ExerciseAddActivity book, String title, String content) {
        ((EditText) book.findViewById(R.id.et_book_title)).setText(title);
        ((EditText) book.findViewById(R.id.et_book_content)).setText(content);
        // Saving goes to the server and only then finishes the screen, so the code waits for
        // isFinishing.
        tap(book.findViewById(R.id.base_bar_right));
        waitFor(book::isFinishing);
        // Robolectric does not pass a finished activity's result back on its own. The same intent
        // the list started must be given with the result code and null data, or the list never
        // learns of the save.
        shadowOf(books).receiveResult(opened, shadowOf(book).getResultCode(), null);
    }

    @Test
    public void exerciseBookAddsARequiredTitleAndTextAndSavesAChange() {
        login("13800000000", "123456");
        ExerciseBookActivity books = launch(ExerciseBookActivity.class);
        RecyclerView list = books.findViewById(R.id.recycler_view_book_exercise);
        // A fresh server gives this user one book.
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        tap(books.findViewById(R.id.iv_add_exercise));
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ExerciseAddActivity adding = launch(ExerciseAddActivity.class, add);
        // With both fields empty, only the title message appears. The content rule is checked only
        // after a title exists.
        tap(adding.findViewById(R.id.base_bar_right));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) adding.findViewById(R.id.et_book_title)).setText("摘抄");
        tap(adding.findViewById(R.id.base_bar_right));
        assertEquals("请输入练习本内容", ShadowToast.getTextOfLatestToast());
        save(books, add, adding, "摘抄", "海内存知己");
        // Only a successful save sets RESULT_OK, and that result makes the list reload to two
        // books.
        assertEquals(Activity.RESULT_OK, shadowOf(adding).getResultCode());
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        row(list, 1).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Editing reuses the add screen. The started intent identifies the book, whose title is
        // fetched asynchronously, hence the wait.
        ExerciseAddActivity editing = launch(ExerciseAddActivity.class, open);
        waitFor(() -> text(editing, R.id.et_book_title).equals("好词好句"));
        save(books, open, editing, "好词好句", "春光明媚 鸟语花香 万紫千红");
        // After a save, the edited book is expected at row 0, although it was opened from row 1.
        waitFor(() -> text(row(list, 0), R.id.tv_exercise_name).equals("好词好句"));
        // a book whose text could not be fetched is saved from what is typed
        ExerciseAddActivity[] unread = new ExerciseAddActivity[1];
        // Launched offline so the fetch of the book fails. The one-element array lets the lambda
        // hand the screen out. The save then runs online with only the typed fields.
        offline(() -> unread[0] = launch(ExerciseAddActivity.class, open));
        save(books, open, unread[0], "好词", "万紫千红");
        waitFor(() -> text(row(list, 0), R.id.tv_exercise_name).equals("好词"));
    }
}
