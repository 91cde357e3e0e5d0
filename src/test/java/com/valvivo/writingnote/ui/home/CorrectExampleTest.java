/*
 * Tests the teacher-correction example screen and the writing-back screen with a logged-in user
 * who is not a member until becomeMember is called. The example essay's clickable note spans must
 * each open a popup and match the list of notes. The submit entry routes by membership: a
 * non-member gets a dialog of payment choices, and a member goes straight to the correction form.
 * nextStarted turns each started activity into one string, so the target and its first argument
 * are checked together.
 */
package com.valvivo.writingnote.ui.home;

import static com.valvivo.writingnote.AppTestSupport.becomeMember;
import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.login;
import static com.valvivo.writingnote.AppTestSupport.tap;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivo.writingnote.R;
import com.valvivo.writingnote.ui.home.activity.TeacherCorrectExampleActivity;
import com.valvivo.writingnote.ui.login.activity.AgreementActivity;
import com.valvivo.writingnote.ui.mine.activity.MemberPayActivity;
import com.valvivo.writingnote.ui.mine.activity.OpenMemberActivity;
import com.valvivo.writingnote.ui.mine.activity.TeacherCorrectActivity;
import com.valvivo.writingnote.ui.mine.activity.WritingBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CorrectExampleTest {

    @Before
    public void setUp() {
        freshServer();
        login("13800000000", "123456");
    }

    /**
     * Takes the next started intent and returns its class name, followed by a space and arg0 when
     * that extra exists. Robolectric returns null when no activity was started, so the call then
     * throws and the test fails.
     */
    private static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getComponent().getClassName() + (intent.hasExtra("arg0") ? " " + intent.getStringExtra("arg0") : "");
    }

    @Test
    public void theTwelveNotesOpenTheirPopupAndAreListed() {
        TeacherCorrectExampleActivity example = launch(TeacherCorrectExampleActivity.class);
        TextView essay = example.findViewById(R.id.tv_detail_composition);
        // The essay text is a Spanned whose ClickableSpans are the notes, and there must be
        // exactly 12 of them.
        ClickableSpan[] notes = ((Spanned) essay.getText()).getSpans(0, essay.length(), ClickableSpan.class);
        assertEquals(12, notes.length);
        // Clicking the last span, index 11, must show a popup headed with the twelfth marker.
        notes[11].onClick(essay);
        TextView marker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_top);
        assertEquals("[注12]", marker.getText().toString());
        // the twelve notes with the overall comment above and the footer below
        assertEquals(14, ((RecyclerView) example.findViewById(R.id.recycler_view_correct)).getAdapter().getItemCount());
    }

    @Test
    public void aNonMemberChoosesHowToPayAMemberGoesToSubmit() {
        TeacherCorrectExampleActivity example = launch(TeacherCorrectExampleActivity.class);
        tap(example.findViewById(R.id.ll_submit_composition));
        Dialog choice = ShadowDialog.getLatestDialog();
        // The test waits until the dialog's option label shows the single-correction price of 10
        // before tapping it.
        waitFor(() -> ((TextView) choice.findViewById(R.id.eight)).getText().toString().equals("单次批改 10元一次"));
        tap(choice.findViewById(R.id.eight));
        // That option opens the pay screen with the price as arg0, written from a double as 10.0.
        assertEquals(MemberPayActivity.class.getName() + " 10.0", nextStarted());
        tap(example.findViewById(R.id.ll_submit_composition));
        // The other option opens the membership screen with no arg0.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ten));
        assertEquals(OpenMemberActivity.class.getName(), nextStarted());

        // After the user becomes a member, a new example screen is launched, and the same entry
        // skips the dialog.
        becomeMember();
        tap(launch(TeacherCorrectExampleActivity.class).findViewById(R.id.ll_submit_composition));
        assertEquals(TeacherCorrectActivity.class.getName(), nextStarted());
    }

    @Test
    public void writingBackShowsItsRulesAndLetsOnlyMembersSubmit() {
        WritingBackActivity back = launch(WritingBackActivity.class);
        tap(back.findViewById(R.id.tv_activity_rule));
        // The rules link opens the agreement screen with arg0 8.
        assertEquals(AgreementActivity.class.getName() + " 8", nextStarted());
        tap(back.findViewById(R.id.button));
        // A non-member who taps submit gets a toast and is also sent to the membership screen.
        assertEquals("请先开通会员!", ShadowToast.getTextOfLatestToast());
        assertEquals(OpenMemberActivity.class.getName(), nextStarted());

        becomeMember();
        // The same screen, not relaunched, now lets the member through, so membership is checked
        // when the button is tapped.
        tap(back.findViewById(R.id.button));
        assertEquals(TeacherCorrectActivity.class.getName(), nextStarted());
    }
}
