/*
 * Drives WelcomeActivity's start routing: a splash, then a consent dialog on a first start, then
 * the carrier's one-key login using the number in the carrier.phone system property. Depending on
 * the result and the cached token, the flow reaches MainActivity, SelectGradeActivity or
 * AccountLoginActivity. tearDown clears the property so a number set in one test does not reach
 * the next. started reports the full class name of the next screen the app starts.
 */
package com.valvivo.writingnote;

import static com.valvivo.writingnote.AppTestSupport.freshServer;
import static com.valvivo.writingnote.AppTestSupport.launch;
import static com.valvivo.writingnote.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.ixbetix.lib_base.base.CacheUtil;
import com.valvivo.writingnote.ui.login.activity.AccountLoginActivity;
import com.valvivo.writingnote.ui.login.activity.SelectGradeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Before
    public void setUp() {
        freshServer();
    }

    @After
    public void tearDown() {
        System.clearProperty("carrier.phone");
    }

    /** The splash's two seconds, then the consent dialog of a first start. */
    private static Dialog consent() {
        launch(WelcomeActivity.class);
        // waitFor runs the looper through the splash delay until the consent dialog is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String started() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void refusingTheConsentClosesTheApp() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void theDevicesNumberLogsInAndALaterStartGoesStraightIn() {
        System.setProperty("carrier.phone", "13800000000");
        // Agreeing starts the one-key login with the property's number, which belongs to a seeded
        // user, so the app goes to the main screen and caches that user and a token.
        consent().findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), started());
        assertEquals("小明", CacheUtil.getInstance().getUserInfo().getName());
        assertNotNull(CacheUtil.getInstance().getToken());

        // Consent is already given and a token is cached, so a later start goes straight to the
        // main screen without a dialog and closes the welcome screen.
        WelcomeActivity later = launch(WelcomeActivity.class);
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(later.isFinishing());
    }

    @Test
    public void aNewNumberChoosesAGradeAndNoNumberFallsBackToTheLoginScreen() {
        // An unknown number logs in as a new user who has no grade yet, so grade selection comes
        // next.
        System.setProperty("carrier.phone", "13700000009");
        consent().findViewById(R.id.btn_login).performClick();
        assertEquals(SelectGradeActivity.class.getName(), started());

        System.clearProperty("carrier.phone");
        // With no device number and an empty token, there is nothing to log in with, so the
        // welcome screen falls back to the account login screen.
        CacheUtil.getInstance().setToken("");
        launch(WelcomeActivity.class);
        assertEquals(AccountLoginActivity.class.getName(), started());
    }

    @Test
    public void aTokenOlderThanThirtyDaysMeansLoggingInAgain() {
        // Consent already given skips the dialog; a token dated 31 days back is over the 30-day
        // limit, so the user must log in again.
        CacheUtil.getInstance().setAgreement("1");
        CacheUtil.getInstance().setToken("old-token");
        CacheUtil.getInstance().setTokenTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31));
        launch(WelcomeActivity.class);
        assertEquals(AccountLoginActivity.class.getName(), started());
    }
}
