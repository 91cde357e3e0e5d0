/*
 * Tests sending a composition for teacher correction and reading a corrected one. mine(status)
 * reads the user's applications with a given status straight from the server, as response text.
 * The submit test checks the empty-title refusal, picks one picture from a temporary folder and
 * saves. It then finds the title, text and uploaded image among the status 0 entries. The detail
 * test takes the first status 3 entry as JSON, checks its two linked notes and their popup, and
 * resubmits an edited text that then appears among the status 4 entries.
 */
package com.valvivo.writingnote.ui.mine;

import static com.valvivo.writingnote.AppTestSupport.ask;
import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.login;
import static com.valvivo.writingnote.AppTestSupport.params;
import static com.valvivo.writingnote.AppTestSupport.pickPicture;
import static com.valvivo.writingnote.AppTestSupport.service;
import static com.valvivo.writingnote.AppTestSupport.tap;
import static com.valvivo.writingnote.AppTestSupport.text;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.ixbetix.lib_base.net.NetUtil;
import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.mine.activity.TeacherCorrectActivity;
import com.valvivo.writingnote.ui.mine.activity.TeacherCorrectDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TeacherCorrectTest {
    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();

    @Before
    public void setUp() {
        freshServer();
        login("13800000000", "123456");
    }

    @After
    public void tearDown() {
        // Cleared so the picture folder set by one test does not leak into the next.
        System.clearProperty("picture.dir");
    }

    private static String mine(int status) {
        // Reads the first page, at most 20 entries, of applications with the given status.
        return ask(service().getMyApply(params("pageNum", 1, "pageSize", 20, "status", status), NetUtil.getHeadMap()));
    }

    @Test
    public void submitsATitleTextAndAPickedPicture() throws Exception {
        Files.copy(getClass().getResourceAsStream("/server/banner1.png"), new File(gallery.getRoot(), "photo.png").toPath());
        System.setProperty("picture.dir", gallery.getRoot().getPath());
        TeacherCorrectActivity submit = launch(TeacherCorrectActivity.class);
        // Saving with no title only shows a message and sends nothing.
        tap(submit.findViewById(R.id.base_bar_right));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        tap(submit.findViewById(R.id.ll_button));
        pickPicture(submit);
        RecyclerView pictures = submit.findViewById(R.id.recycler_view_image);
        // The picked picture appears asynchronously as the only image row.
        waitFor(() -> pictures.getAdapter().getItemCount() == 1);

        ((EditText) submit.findViewById(R.id.et_book_title)).setText("我的同桌");
        ((EditText) submit.findViewById(R.id.et_book_content)).setText("我的同桌爱笑。");
        tap(submit.findViewById(R.id.base_bar_right));
        waitFor(submit::isFinishing);
        String submitted = mine(0);
        // The field order name, content, img is part of the match, and img must hold an uploaded
        // path. On failure the whole response is printed.
        assertTrue(submitted, submitted.contains("\"name\":\"我的同桌\",\"content\":\"我的同桌爱笑。\",\"img\":\"upload/"));
    }

    @Test
    public void correctedDetailLinksItsNotesAndEditsTheComposition() {
        // The response text holds two leading space-separated parts before the JSON body, so split
        // with limit 3 keeps the body whole. The first entry of its content array is passed as
        // JSON text.
        String corrected = JsonParser.parseString(mine(3).split(" ", 3)[2]).getAsJsonObject()
                .getAsJsonArray("content").get(0).toString();
        TeacherCorrectDetailActivity detail = launch(TeacherCorrectDetailActivity.class, corrected, "1");
        TextView essay = detail.findViewById(R.id.tv_detail_composition);
        // The corrected essay contains exactly two clickable notes.
        ClickableSpan[] notes = ((Spanned) essay.getText()).getSpans(0, essay.length(), ClickableSpan.class);
        assertEquals(2, notes.length);
        assertEquals("一望无际", essay.getText().subSequence(((Spanned) essay.getText()).getSpanStart(notes[0]),
                ((Spanned) essay.getText()).getSpanEnd(notes[0])).toString());
        // Calling onClick directly shows the note in a popup window, read through the application
        // shadow.
        notes[0].onClick(essay);
        TextView note = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_bottom);
        assertEquals("成语用得准确。", note.getText().toString());

        tap(detail.findViewById(R.id.button));
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The edit button starts the submit screen with the corrected composition's title and text
        // filled in.
        TeacherCorrectActivity editing = launch(TeacherCorrectActivity.class, edit);
        assertEquals("一次难忘的旅行", text(editing, R.id.et_book_title));
        assertEquals("暑假我们去了海边。", text(editing, R.id.et_book_content));
        ((EditText) editing.findViewById(R.id.et_book_content)).setText("暑假我们去了海边，我学会了游泳。");
        tap(editing.findViewById(R.id.base_bar_right));
        waitFor(editing::isFinishing);
        // After the edited submission, the new sentence is found among the status 4 entries.
        assertTrue(mine(4).contains("我学会了游泳"));
    }
}
