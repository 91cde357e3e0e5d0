/*
 * Tests that profile edits reach both the server and the local user cache. Every successful change
 * posts a UserInfoEvent, which the registered Counter records. Pictures come from a temporary
 * folder whose path is set as the "picture.dir" system property before the picker is used. After
 * each change, me() fetches the user from the server so the test can match the stored JSON fields.
 * The name test also shows that a save which cannot connect changes nothing and posts no event.
 */
package com.valvivo.writingnote.ui.mine;

import static com.valvivo.writingnote.AppTestSupport.ask;
import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.login;
import static com.valvivo.writingnote.AppTestSupport.offline;
import static com.valvivo.writingnote.AppTestSupport.pickPicture;
import static com.valvivo.writingnote.AppTestSupport.row;
import static com.valvivo.writingnote.AppTestSupport.service;
import static com.valvivo.writingnote.AppTestSupport.tap;
import static com.valvivo.writingnote.AppTestSupport.text;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbetix.lib_base.base.CacheUtil;
import com.ixbetix.lib_base.net.NetUtil;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.event.UserInfoEvent;
import com.valvivo.writingnote.ui.mine.activity.ChangeNameActivity;
import com.valvivo.writingnote.ui.mine.activity.MyUserInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * A new folder for each test, used as the picture source.
     */
    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();
    /**
     * Its count is checked at the end of each test, one event per successful change.
     */
    private final Counter userEvents = new Counter();

    public static class Counter {
        int count;

        @Subscribe
        public void on(UserInfoEvent event) {
            count++;
        }
    }

    @Before
    public void setUp() {
        freshServer();
        login("13800000000", "123456");
        // Registered on the shared default bus after login. It is unregistered in tearDown, so a
        // test's counter never receives another test's events.
        EventBus.getDefault().register(userEvents);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(userEvents);
        // Cleared so a later test does not pick pictures from a deleted folder.
        System.clearProperty("picture.dir");
    }

    private static String me() {
        // Returns the current user as the server reports it, so contains checks match raw JSON
        // fields.
        return ask(service().getCurrentUserInfo(NetUtil.getMap(), NetUtil.getHeadMap()));
    }

    @Test
    public void headSexAndGradeChangeOnTheServerAndInTheCache() throws Exception {
        // The picture must be in the folder before the property points there and the picker runs.
        Files.copy(getClass().getResourceAsStream("/server/banner2.png"), new File(gallery.getRoot(), "me.png").toPath());
        System.setProperty("picture.dir", gallery.getRoot().getPath());
        MyUserInfoActivity profile = launch(MyUserInfoActivity.class);
        assertEquals("小学  五年级", text(profile, R.id.tv_user_info_grade));

        tap(profile.findViewById(R.id.iv_user_info_head));
        pickPicture(profile);
        // The new head path shows in the cache asynchronously; the server record is checked right
        // after.
        waitFor(() -> CacheUtil.getInstance().getUserInfo().getHeadImg().startsWith("upload/1-"));
        assertTrue(me().contains("\"headImg\":\"upload/1-"));

        tap(profile.findViewById(R.id.cl_user_info_sex));
        // The sex choice is a popup window, not a dialog, so it is found through the application
        // shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_sex_female).performClick();
        waitFor(() -> text(profile, R.id.tv_user_info_sex).equals("女"));
        // Choosing the female option is stored on the server as sex 2.
        assertTrue(me().contains("\"sex\":2"));

        tap(profile.findViewById(R.id.cl_user_info_grade));
        RecyclerView levels = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // The grade dialog lists three levels, each with a nested grade list.
        waitFor(() -> levels.getAdapter().getItemCount() == 3);
        // 初中, its second grade 初二
        row((RecyclerView) row(levels, 1).findViewById(R.id.recycler_view_grade), 1).performClick();
        waitFor(() -> text(profile, R.id.tv_user_info_grade).equals("初中  初二"));
        // The second grade of the second level is saved as storeid 22.
        assertTrue(me().contains("\"storeid\":22"));
        // Head, sex and grade each posted one event.
        assertEquals(3, userEvents.count);
    }

    @Test
    public void nameIsRequiredThenSaved() {
        // Opened with type "1", the screen edits the name.
        ChangeNameActivity change = launch(ChangeNameActivity.class, new Intent().putExtra("type", "1"));
        tap(change.findViewById(R.id.base_bar_right));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.tv_user_info_name)).setText("明明");
        // a save that cannot connect closes its dialog and says so
        offline(() -> {
            tap(change.findViewById(R.id.base_bar_right));
            waitFor(() -> "网络无法连接".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The failed save must close its progress dialog instead of leaving it shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(change.findViewById(R.id.base_bar_right));
        waitFor(change::isFinishing);
        // Only the successful online save finishes the screen with RESULT_OK and updates the
        // cached name.
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("明明", CacheUtil.getInstance().getUserInfo().getName());
        assertTrue(me().contains("\"name\":\"明明\""));
        // One event: the offline attempt posted none.
        assertEquals(1, userEvents.count);
    }
}
