/*
 * Checks ActivityUtile's two start paths. With an open screen, it starts from the activity that
 * ActivityTack reports as top and puts string arguments into the extras arg0, arg1 and so on in
 * order. With no screen open, it starts from the application context with FLAG_ACTIVITY_NEW_TASK.
 * closeTopActivity is checked to start the class again with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.ixbetix.lib_base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixbetix.lib_base.base.ActivityTack;
import com.ixbetix.lib_base.base.BarPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityUtileTest {

    @Test
    public void startsFromTheTopScreenWithNumberedExtras() {
        ActivityController<BarPageActivity> controller = Robolectric.buildActivity(BarPageActivity.class).setup();
        Activity top = controller.get();
        // setup alone makes the page ActivityTack's top activity, so the starts below go through
        // it.
        assertEquals(top, ActivityTack.getInstance().getTopActivity());

        ActivityUtile.startActivity(BarPageActivity.class, "2", "");
        Intent intent = shadowOf(top).getNextStartedActivity();
        assertEquals(BarPageActivity.class.getName(), intent.getComponent().getClassName());
        // Two arguments give exactly arg0 and arg1, and an empty string is still stored as an
        // extra rather than skipped.
        assertEquals("2", intent.getStringExtra("arg0"));
        assertEquals("", intent.getStringExtra("arg1"));
        assertFalse(intent.hasExtra("arg2"));

        ActivityUtile.closeTopActivity(BarPageActivity.class);
        assertTrue((shadowOf(top).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        controller.destroy();
    }

    @Test
    public void withNoScreenOpenItStartsANewTask() {
        ActivityUtile.startActivity(BarPageActivity.class);
        // With no activity to start from, the intent is recorded on the application, which is
        // where it is read back.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
